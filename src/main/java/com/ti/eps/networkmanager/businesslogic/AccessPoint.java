package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.SoftwareVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * <p>Modes defined:
 * <ul>
 * <li> Cradle mode.
 * <li> Hub mode.
 *
 */
public final class AccessPoint {

    @SuppressWarnings ("unused")
    private static final Logger log = Logger.getLogger(AccessPoint.class.getName());

    /**
     * Current access point device status.
     */
    public static final int AP_STATUS_UNINITIALIZED = -1;
    /**
     * Current access point device status: The bridge is physically connected
     * to the host, but there is no communication yet.
     */
    public static final int AP_STATUS_DISCONNECTED = 0;
    /**
     * Current access point device status: The bridge is connected.
     */
    public static final int AP_STATUS_CONNECTED = 1;
    /**
     * Current access point device status: Failure communicating with the
     * bridge.
     */
    public static final int AP_STATUS_FAILURE = 2;

    /**
     * Access Point bridge firmware version separator.
     */
    public static final String AP_FIRMWARE_SEPARATOR = ".";
    /**
     * Acess Point bridge number of firmware version tokens.
     */
    public static final int AP_FIRMWARE_TOKENS = 4;

    /**
     * Access Point bridge hardware code name index, 0 based, from end to start
     */
    public static final int HW_IDENTIFIER_INDEX = 3;

    /**
     * Most up to date NETGEAR bridge firmware version.
     * See the "%[property_name]%" format.
     */
    private static String netgearUp2dateFirmwareVersion ="%NETGEAR_FIRMWARE_VERSION%";

    /**
     * Most up to date KAPNG bridge firmware version.
     * See the "%[property_name]%" format.
     */
    private static String kapangUp2dateFirmwareVersion ="%KAPANG_FIRMWARE_VERSION%";

    /**
     * Most up to date Lap5 bridge firmware version.
     * See the "%[property_name]%" format.
     */
    private static String lap5Up2dateFirmwareVersion ="%LAP5_FIRMWARE_VERSION%";
    
    /**
     * Regular expression that the name of the network of a UNIH node must contains in
     * order to be identified as a UNIH node network.
     */
    public static final String NETWORK_NAME_REGEX_PREFIX="TI-NAV-.-";

    /**
     * Access Point bridge firmware updated.
     */
    @SuppressWarnings("all")
    public static boolean firmwareUpdated =false;

    /**
     * Access Point bridge firmware update attempted (tried).
     */
    @SuppressWarnings("all")
    public static boolean firmwareUpdateTried =false;

    /**
     * Access Point bridge firmware updating (in progress).
     */
    @SuppressWarnings("all")
    public static boolean firmwareUpdating = false;
    
    /**
     * Indicates if a refresh of the device list is in progress or not.
     */
    private static boolean doingRefresh = false;
    
    /**
     * Set by terminateRefresh and cleared when each cradle loop starts.
     */
    private static boolean breakRefresh = false;

    /**
     * Constant used to identify WEP Key Nº1.
     */
    private static final int WEP_KEY_1 = 1;
    /**
     * Constant used to identify WEP Key Nº4.
     */
    private static final int WEP_KEY_4 = 4;

    /**
     * Constant used to assign default value to iniConfig variable.
     */
    private static final int USE_INI_DEFAULT = 0;
    /**
     * Constant used to assign value to iniConfig variable.
     */
    private static final int USE_INI_VALUE = 1;

    /**
     * Current access point device status.
     */
    public static int status = AP_STATUS_UNINITIALIZED;
    /**
     * Use settings specified in nn.ini file.
     */
    private static int iniConfig = USE_INI_DEFAULT;
    /**
     * Current Access Point channel.
     */
    private static AccessPointChannel channel = AccessPointChannel.UNKNOWN;
    /**
     * Current Access Point country.
     */
    private static AccessPointCountry country = AccessPointCountry.UNKNOWN;
    /**
     * Current Access Point type.
     */
    private static String apType = " ";
    /**
     * Access Point hardware device type has been configured for the 
     * Network Manager.
     */
    private static AccessPointHardwareDevice apHardwareDeviceType =
            AccessPointHardwareDevice.UNKNOWN;
    /**
     * Current Access Point bridge firmware version.
     */
    private static String firmwareVersion = " ";
    /**
     * Current Access Point network name.
     */
    private static String networkName = " ";
    /**
     * Current Access Point MAC address.
     */
    private static String macAddress = " ";
    /**
     * WEP Key Values for keys Nº1 to Nº4.
     */
    private static String[] wepKey = new String[4];
    /**
     * True if checkStatus is in progress.
     */
    private static boolean isBusy = false;
    /**
     * Current Access Point Mode defaulted to Hub Mode.
     */
    private static AccessPointMode apMode = AccessPointMode.HUBS;
    /**
     * Current access point mode at start-up time.
     */
    private static AccessPointMode startupAPMode = AccessPointMode.UNKONWN;
    
    /**
     * Access point mode determined during parameters detection. 
     */
    private static AccessPointMode defaultAPMode = AccessPointMode.HUBS;

    /**
     * Nm config manager key referring to the last channel set.
     */
    private static final String AP_CHANNEL_PREFERENCE = "AP_CHANNEL";

    /**
     * Nm config manager key referring to the last country set.
     */
    private static final String AP_COUNTRY = "AP_COUNTRY";

    /**
     * Nm config manager key referring to flag indicating if we use settings
     * from nn.ini.
     */
    private static final String AP_USE_INI = "USE_INI";

    /**
     * Hubs and Cradles data model.
     */
    private static HubsCradlesDataModel dataModel = new HubsCradlesDataModel();
    /**
     * Check new bridge status thread.
     */
    private static CheckStatusThread checkStatusThread = new CheckStatusThread();
    /**
     * Check new USB connection thread.
     */
    private static USBConnectionThread checkUSBConnectionThread;
    /**
     * Holds the list of Access Point status listeners.
     */
    private static ArrayList<AccessPointStatusListener> statusListeners =
            new ArrayList<AccessPointStatusListener>();
    /**
     * Holds the list of Access Point information listeners.
     */
    private static ArrayList<AccessPointInfoListener> infoListeners =
            new ArrayList<AccessPointInfoListener>();
    /**
     * Holds the list of Access Point hardware mode listeners.
     */
    private static ArrayList<AccessPointHardwareModeListener> hwModeListeners =
            new ArrayList<AccessPointHardwareModeListener>();

    /**
     * Set the most up to date NETGEAR bridge firmware version.
     * 
     * @param firmwareVersion new firmware version
     */
    @SuppressWarnings("unused")
    public static void setNetgearUptodateFirmwareVersion(String firmwareVersion) {
        AccessPoint.netgearUp2dateFirmwareVersion = firmwareVersion;
    }

    /**
     * Set the most up to date KAPNG bridge firmware version.
     *
     * @param firmwareVersion new firmware version
     */
    @SuppressWarnings("unused")
    public static void setKapangUptodateFirmwareVersion(String firmwareVersion) {
        AccessPoint.kapangUp2dateFirmwareVersion = firmwareVersion;
    }

    /**
     * Set the most up to date LAP5 bridge firmware version.
     *
     * @param firmwareVersion new firmware version
     */
    @SuppressWarnings("unused")
    public static void setLap5UptodateFirmwareVersion(String firmwareVersion) {
        AccessPoint.lap5Up2dateFirmwareVersion = firmwareVersion;
    }
    
    /**
     * Manually set the AP firmware version.
     * 
     * @param firmwareVersion new firmware version
     */
    @SuppressWarnings("unused")
    static void setAPFirmwareVerion (String firmwareVersion) {
        AccessPoint.firmwareVersion = firmwareVersion;
    }

    /**
     * Avoid creating an AP instance.
     */
    private AccessPoint() {
        // Hidden
    }
    
    /**
     * Attempts to start a refresh of the device list in a separate thread.
     * The refresh is not started if another one is currently executing or if
     * auto refresh has been interrupted, so that multiple refresh operations
     * never execute at the same time.
     * 
     * @param updateAPSettings Whether the AP mode, status and WEP keys are
     * read again before the device list
     * @param clearUIDeviceList Whether the device list shown in the UI is
     * cleared first
     * 
     */
    public static void refresh(final boolean updateAPSettings, final boolean clearUIDeviceList) {
        
        // The check of doingRefresh and breakAutoRefresh and the set of doingRefresh happen under
        // the class lock. interruptAutoRefresh and resumeAutoRefresh are static synchronized and
        // take the same lock, so two callers cannot both start a refresh, and an interrupt cannot
        // slip in between the check and the set.
        synchronized (AccessPoint.class) {
            
            if(doingRefresh) {
                log.log(Level.INFO, NetworkManager.formatMessageToLog("Refresh not started, another one is currently executing"));
                return;
            } else if (breakAutoRefresh) {
                log.log(Level.INFO, NetworkManager.formatMessageToLog("Refresh not started, another action is in place"));
                return; 
            }
            
            GlobalCursor.waitCursorEnabled(true);
            NetworkManager.showDoingRefreshLegend(true);
            
            doingRefresh = true;
            
        }
        
        new Thread("Refresh Thread") {
            @Override
            public void run() {
                try {
                    AccessPoint.doRefresh(updateAPSettings, clearUIDeviceList);
                } finally {
                    // This runs in finally, so the legend, the wait cursor and doingRefresh are
                    // reset even when doRefresh throws. Without it every later refresh would be
                    // refused. The same class lock as the start keeps the reset atomic with a new
                    // refresh check.
                    synchronized (AccessPoint.class) {
                        NetworkManager.showDoingRefreshLegend(false);
                        doingRefresh = false;
                        GlobalCursor.waitCursorEnabled(false);
                    }
                }
            }
        }.start();
        
    }
    
    /**
     * Returns true if a refresh of the device list is in progress.
     * 
     * @return true if a refresh is in progress
     */
    public static boolean isDoingRefresh() {
        return doingRefresh;
    }
    
    /**
     * This method must only be invoked from a refresh call, never directly.
     * 
     * @param doingFullRefresh Whether the AP settings are read again
     * @param clearUIDeviceList Whether the UI device list is cleared first
     */
    private static void doRefresh(boolean doingFullRefresh, boolean clearUIDeviceList) {
        
        // The mode is read first because refreshDevicesStatus runs the cradle refresh only in
        // CRADLES mode. checkStatusBlock clears and then refills the cached AP values.
        if (doingFullRefresh) {
            checkMode();
            checkStatusBlock();
            getWepKeys();
        }

        getDeviceList(clearUIDeviceList);

        refreshDevicesStatus();
        
    }

    /**
     * Checks the Country and Channel settings under nn.ini against the AP
     * and then sets the start-up mode of the AP.
     */
    public static void initialize() {
        try {
            if (initializeCountryChannelState() < 0) {

                setMode(AccessPointMode.CRADLES);

                return;
            }

            checkMode();

            // Force AP mode to Cradles
            if (apMode.equals(AccessPointMode.DETECT_CRADLES)
                    && startupAPMode.equals(AccessPointMode.UNKONWN)) {
                setMode(AccessPointMode.CRADLES);
            } else if (!startupAPMode.equals(AccessPointMode.UNKONWN)) {
                setMode(startupAPMode);
            }

        } catch (AccessPointException ex) {
            // setMode throws before assigning apMode, so after a failure apMode falls back to
            // defaultAPMode. That equals the start-up mode when one was set.
            apMode = defaultAPMode;
        }
    }

    /**
     * Gets the status of the Access Point.
     * @return The status of the Access Point.
     */
    public static int getAccessPointStatus() {
        return status;
    }

    /**
     * Gets the bridge version of the Access Point.
     * @return The bridge version of the Access Point.
     */
    public static String getBridgeVersion() {
        return firmwareVersion;
    }

    /**
     * Gets the MAC address of the Access Point.
     * @return The MAC address of the Access Point.
     */
    public static String getMacAddress() {
        return macAddress;
    }

    /**
     * Gets the country of the Access Point.
     * @return The country of the Access Point.
     */
    public static AccessPointCountry getCountry() {
        return country;
    }

    /**
     * Gets the type of the Access Point.
     * @return The type of the Access Point.
     */
    public static String getType() {
        return apType;
    }

    /**
     * Returns the hardware device type of the Access Point. This  is how the 
     * Network Manager is configured to see the Access Point.
     * 
     * @return Hardware device type of the Access Point.
     */
    public static AccessPointHardwareDevice getHardwareDeviceType() {
        return apHardwareDeviceType;
    }

    /**
     * Sets the hardware device that the Network Manager is configured to see
     * as the Access Point.
     * 
     * @param apHardwareDeviceType Hardware device type of the Access Point.
     */
    public static void setHardwareDeviceType(AccessPointHardwareDevice 
            apHardwareDeviceType) {
        AccessPoint.apHardwareDeviceType = apHardwareDeviceType;
    }

    /**
     * Gets the network name of the Access Point.
     * @return the network name of the Access Point.
     */
    public static String getNetworkName() {
        return networkName;
    }

    /**
     * Gets the WEP key with the given number of the Access Point.
     * @param keyNumber The key number (between 1 to 4).
     * @return The WEP key with the given number of the Access Point. Otherwise, returns a single space.
     */
    public static String getWepKey(int keyNumber) {
        // A key number outside 1 to 4 gives a single space instead of an exception. A key number
        // in range can still return null after a failed getWepKeys.
        if ((keyNumber < WEP_KEY_1) || (keyNumber > WEP_KEY_4)) {
            return " ";
        }
        return wepKey[keyNumber - 1];
    }

    /**
     * Updates the WEP Key with the given number of Access Point.
     * @param keyNumber The key number (between 1 to 4).
     * @param keyValue The value of the key.
     * @return True if the operation succeeded. Otherwise, returns false.
     */
    public static boolean setWepKey(int keyNumber, String keyValue) {
        // The cache slot keyNumber - 1 is written only after the AP accepts the key, so callers
        // must pass 1 to 4.
        if (CommunicationCommands.setWEPKey(keyNumber, keyValue)) {
            wepKey[keyNumber - 1] = keyValue;
            return true;
        }
        return false;
    }

    /**
     * Restarts Access Point bridge.
     * @return true if restarting succeeded.
     */
    public static boolean restart() {
        return CommunicationCommands.restartAP();
    }

    /**
     * Updates the working channel of the Access Point.
     * @param channelValue The new channel value of the Access Point.
     * @return true if updating succeeded.
     */
    public static boolean setChannel(AccessPointChannel channelValue) {
        channel = channelValue;
        if (!CommunicationCommands.setAPChannel(channel)) {
            return false;
        }

        // Store the new settings value if the application is configured to
        // use INI file settings
        if (iniConfig == USE_INI_VALUE) {
            PersistantData.setProperty(AP_CHANNEL_PREFERENCE,
                    channel.toInt());
        }

        return true;
    }

    /**
     * Gets the channel of the Access Point.
     * @return The channel of the Access Point.
     */
    public static AccessPointChannel getChannel() {
        return channel;
    }

    /**
     * Updates the network name of the Access Point.
     * @param networkNameValue The new network name of the Access Point.
     * @return true if updating succeeded.
     */
    public static boolean updateNetworkName(String networkNameValue) {
        // An unchanged name returns true without contacting the AP. After a successful change, the
        // cached name is taken from entry 1 of a fresh AP info array with at least four entries,
        // not from the argument.
        if (networkName.equals(networkNameValue)) {
            return true;
        }

        if (CommunicationCommands.updateNetworkName(networkNameValue)) {
            String[] apInfo = CommunicationCommands.getAPInfo();
            if (apInfo != null && apInfo.length >= 4) {
                networkName = apInfo[1];
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the country of the Access Point.
     * @param countryValue The new country of the Access Point.
     * @return true if updating succeeded.
     */
    public static boolean setCountry(AccessPointCountry countryValue) {
        country = countryValue;
        if (!CommunicationCommands.setAPCountry(country)) {
            return false;
        }

        // Store the new settings value if the application is configured to
        // use INI file settings
        if (iniConfig == USE_INI_VALUE) {
            PersistantData.setProperty(AP_COUNTRY, country.getAPCountryName());
        }

        return true;
    }

    /**
     * Updates the mode of the Access Point.
     * @param modeValue The new mode of the Access Point.
     * @throws AccessPointException If mode failed.
     */
    public static void setMode(AccessPointMode modeValue) {

        // Listeners see acquiring=true before the AP command and acquiring=false on both success
        // and failure, so the busy state is cleared before the exception leaves. apMode changes
        // only when the AP accepts the mode. setMode declares no throws clause, so
        // AccessPointException is unchecked.
        updateListeners(true);
        log.log(Level.INFO, NetworkManager.formatMessageToLog("setMode: Setting mode to ", modeValue.toString(), "..."));
        if (!CommunicationCommands.setAPMode(modeValue)) {
            log.log(Level.INFO, NetworkManager.formatMessageToLog("setMode: Failure setting mode to ", modeValue.toString()));
            updateListeners(false);
            throw new AccessPointException("Setting mode failed.");
        }
        apMode = modeValue;
        log.log(Level.INFO, NetworkManager.formatMessageToLog("setMode: Mode has been set to ", modeValue.toString()));
        updateListeners(false);

    }

    /**
     * Defines the mode the AP is in when the Network Manager starts
     * @param mode start-up mode, also used as the default mode
     */
    public static void setStartupMode(AccessPointMode mode) {
        startupAPMode = mode;
        defaultAPMode = mode;
    }

    /**
     * Gets hardware protocol between AP and devices.
     * @return Hardware type.
     */
    public static String getHwType() {
        // The "WPA2" returned here is the same tag that identify and updateUIFromDeviceList use to
        // recognise cradles.
        if (apMode == AccessPointMode.CRADLES
                || apMode == AccessPointMode.DETECT_CRADLES) {
            return "WPA2";
        } else {
            return "WEP";
        }
    }

    /**
     * Gets Ap mode.
     * @return Ap mode.
     */
    public static AccessPointMode getMode() {
        return apMode;
    }

    /**
     * Gets Ap default mode.
     * @return Ap default mode.
     */
    public static AccessPointMode getDefaultAPMode() {
        return defaultAPMode;
    }

    /**
     * Updates the identify state of the Access Point.
     * @param myCradle The Cradle need identifying or not identifying.
     * @param state 0 to set identify. Any other value to unset.
     * @return True if action succeeded. Otherwise, return false.
     */
    public static boolean identify(DeviceInfo myCradle, int state) {

        // Only WPA2 devices are cradles, and others return false without contacting anything. A
        // state of 0 turns identification on, and any other value turns it off.
        if (myCradle.getHwType().equalsIgnoreCase("WPA2")) { // Cradle
            boolean myState = false;
            if (state == 0) {
                myState = true;
            }
            return Cradle.identify(myCradle, myState);
        } else {
            return false;
        }

    }

    /**
     * Gets the WEP Key values of the Access Point.
     * @return true if all keys got successfully.
     */
    public static boolean getWepKeys() {
        // Keys 1 to 4 are stored at indexes 0 to 3. At the first null answer, that slot and every
        // later slot are set to null and the method returns false. For example, if key 2 fails,
        // slot 0 keeps the fresh key 1 and slots 1 to 3 become null.
        for (int i = 0; i < 4; i++) {
            wepKey[i] = CommunicationCommands.getWEPKey(i + 1);
            if (wepKey[i] == null) {
                i++;
                while (i < 4) {
                    wepKey[i] = null;
                    i++;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Get current mode of the Access Point.
     * @return The Access Point mode.
     */
    public static AccessPointMode checkMode() {
        updateListeners(true);

        // An UNKONWN answer from the AP is replaced by defaultAPMode. apMode is UNKONWN afterwards
        // only if defaultAPMode itself is UNKONWN.
        apMode = CommunicationCommands.getAPMode();
        if (apMode == AccessPointMode.UNKONWN) {
            apMode = defaultAPMode;
        }

        log.log(Level.INFO, NetworkManager.formatMessageToLog("Checking mode ", apMode.toString()));
        updateListeners(false);

        return apMode;
    }

    /**
     * Starts a thread to check current status of the Access Point.
     */
    public static void checkStatus() {
        // The busy flag is set before the thread starts, and checkStatusBlock clears it at its
        // end, so repeated calls during a check start nothing.
        if (!isBusy) {
            isBusy = true;
            checkStatusThread = new CheckStatusThread();
            checkStatusThread.start();
        }
    }

    /**
     * Starts a thread to control USB connection.
     * @param start If true the thread will start. If false it will be terminated.
     * @param action The action that will be executed when a new Access Point is connected.
     */
    public static void monitorUSB(boolean start, AbstractAction action) {
        if (start) {
            // An existing monitor thread is reused. Stopping finishes it, drops it and clears the
            // cached AP values, so the next start builds a new thread.
            if (checkUSBConnectionThread == null) {
                checkUSBConnectionThread = new USBConnectionThread(action);
            }
            if (!checkUSBConnectionThread.isAlive()) {
                checkUSBConnectionThread.start();
            }
        } else {
            if (checkUSBConnectionThread != null) {
                checkUSBConnectionThread.finish();
                checkUSBConnectionThread = null;
                clearValues();
            }
        }
    }

    /**
     * Returns the monitor USB thread created by the access point.
     * 
     * @return the monitor USB thread, or null if none is running
     */
    public static Thread getMonitorUsbThread() {
        return checkUSBConnectionThread;
    }
    
    /**
     * Do the check status for USB connection. This is a block operation.
     */
    public static void checkStatusBlock() {
        isBusy = true;

        clearValues();
        // Values are cleared first, so a failure at any later step leaves blanks and UNKNOWN, not
        // stale data. A null firmware version or a null apInfo leaves the status DISCONNECTED.
        status = AP_STATUS_DISCONNECTED;
        firmwareVersion = CommunicationCommands.getFirmwareVersion();
        if (firmwareVersion == null) {

            status = AP_STATUS_DISCONNECTED;
            firmwareVersion = " ";
            apHardwareDeviceType = AccessPointHardwareDevice.UNKNOWN;

        } else {
            StringTokenizer st = new StringTokenizer(firmwareVersion, AP_FIRMWARE_SEPARATOR);
            
            // Check if the bridge version has more that 4 tokens (i.e. 123.xxx.yyy.4.1234)
            if (st.countTokens() > AP_FIRMWARE_TOKENS) {
                log.warning("Bridge version contains more than 4 tokens. Removing extra tokens...");
                firmwareVersion = new StringBuffer(st.nextToken()).append(AP_FIRMWARE_SEPARATOR).
                        append(st.nextToken()).append(AP_FIRMWARE_SEPARATOR).
                        append(st.nextToken()).append(AP_FIRMWARE_SEPARATOR).
                        append(st.nextToken()).
                        toString();                                                     
            }
            
            try {
                // Entries used: 0 is the link state, 1 the network name, 2 the MAC address and 3
                // the hardware identifier. Any exception here, including a short array, sets
                // FAILURE, and fields assigned before the exception keep their values.
                String[] apInfo = CommunicationCommands.getAPInfo();
                if (apInfo != null) {
                    status = AP_STATUS_CONNECTED;
                    // The network name prefix is removed using the regular expression from the
                    // resource bundle, so callers see only the user part of the name.
                    networkName = apInfo[1].replaceAll(ResourceManager.getString("Wizard.NetworkName.Prefix.Regex"), "");
                    macAddress = apInfo[2];
                    channel = CommunicationCommands.getAPChannel();
                    country = CommunicationCommands.getAPCountry();

                    apHardwareDeviceType =
                            CommunicationCommands.getAPHardwareType();

                    // A "DISCONNECTED" link state turns the status into FAILURE even though the
                    // other fields were filled.
                    if (apInfo[0].equalsIgnoreCase("DISCONNECTED")) {
                        status = AP_STATUS_FAILURE;
                    }
                    if (apInfo[HW_IDENTIFIER_INDEX].contains("NA")) {
                        apType = "US";
                    } else {
                        apType = "WW";
                    }
                    // This replaces the hardware type read from getAPHardwareType with the one
                    // derived from the identifier entry.
                    assignHardwareDeviceType (apInfo[HW_IDENTIFIER_INDEX]);
                }
            } catch (Exception ex) {
                log.warning("ERROR while retrieving Access Point parameteres\n" + ex.getMessage());
                status = AP_STATUS_FAILURE;
            }
        }

        // Only acquiring=false is sent here. No acquiring=true notification comes before it.
        updateListeners(false);
        isBusy = false;
    }

    /** 
     * Parse Access Point bridge hardware code name and assign the
     * corresponding hardware device type supported by the Network Manager.
     *
     * @param hwCodeName Access Point bridge hardware code name.
     */
    public static void assignHardwareDeviceType (String hwCodeName) {

        // Set Access Point hardware device type (i.e. NAV, LAP5 or KAP)
        setHardwareDeviceType(AccessPointHardwareDevice.determineHardwareType(
                hwCodeName));

        log.log(Level.INFO,
                NetworkManager.formatMessageToLog(
                        "Access Point hardware detected is a ",
                        getHardwareDeviceType().toString()));
    }


    /**
     * Get Ap type and country from Access Point.
     * @throws AccessPointException If Access Point are not found.
     */
    public static void getApTypeAndCountryFromAP() throws AccessPointException {
        // Channel and country read from the AP are written back through the setters. With the
        // configuration enabled, this also persists them.
        getApTypeFromAP();
        setChannel(CommunicationCommands.getAPChannel());
        setCountry(CommunicationCommands.getAPCountry());
    }

    /**
     * Get Ap type from Access Point.
     * @throws AccessPointException If Access Point are not found.
     */
    public static void getApTypeFromAP() throws AccessPointException {
        String[] apInfo = CommunicationCommands.getAPInfo();
        if (apInfo != null) {
            if (apInfo[HW_IDENTIFIER_INDEX].contains("NA")) {
                apType = "US";
            } else {
                apType = "WW";
            }
        } else {
            throw new AccessPointException("AP not found");
        }
    }

    /**
     * Checks if a status check of the Access Point is in progress.
     * @return True if a status check is running. Otherwise, false.
     */
    public static boolean isBusy() {
        return isBusy;
    }

    /**
     * Invoke methods on listeners.
     * @param acquring is acquring action.
     */
    public static void updateListeners(boolean acquring) {

        // Listeners are called on the caller's thread, often the refresh thread, not on the event
        // dispatch thread. The band is derived from the current channel.
        for (int i = 0; i < infoListeners.size(); i++) {
            infoListeners.get(i).acquiringUpdated(acquring);
            infoListeners.get(i).apStatusUpdated(status);
            infoListeners.get(i).apMacAddressUpdated(macAddress);
            infoListeners.get(i).apChannelUpdated(channel.toString());
            infoListeners.get(i).apBandUpdated(
                    AccessPointBand.getWorkingBandForChannel(getChannel()).
                    toString());
            infoListeners.get(i).apCountryUpdated(country.getCanonicalName());
            infoListeners.get(i).networkNameUpdated(networkName);
            infoListeners.get(i).firmwareVersionUpdated(firmwareVersion);
            infoListeners.get(i).hwTypeUpdated(apMode);
        }

        for (int i = 0; i < statusListeners.size(); i++) {
            statusListeners.get(i).acquiringUpdated(acquring);
            statusListeners.get(i).apStatusUpdated(status);
            statusListeners.get(i).hwTypeUpdated(apMode);
        }

        for (int i = 0; i < hwModeListeners.size(); i++) {
            hwModeListeners.get(i).hwTypeUpdated(apMode);
        }
    }

    /**
     * Adds an Access Point status listener.
     * @param listener Access Point status listener.
     */
    public static void addListener(AccessPointStatusListener listener) {
        statusListeners.add(listener);
    }

    /**
     * Adds an Access Point information listener.
     * @param listener Access Point information listener.
     */
    public static void addListener(AccessPointInfoListener listener) {
        infoListeners.add(listener);
    }

    /**
     * Adds an Access Point hardware mode listener.
     * @param listener Access Point hardware mode listener.
     */
    public static void addListener(AccessPointHardwareModeListener listener) {
        hwModeListeners.add(listener);
    }

    /**
     * Removes an Access Point status listener.
     * @param listener Access Point status listener.
     */
    public static void removeListener(AccessPointStatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Removes an Access Point information listener.
     * @param listener Access Point information listener.
     */
    public static void removeListener(AccessPointInfoListener listener) {
        infoListeners.remove(listener);
    }

    /**
     * Removes an Access Point hardware mode listener.
     * @param listener Access Point hardware mode listener.
     */
    public static void removeListener(AccessPointHardwareModeListener listener) {
        hwModeListeners.remove(listener);
    }

    /**
     * Gets the data model used by Hubs And Cradles table.
     * @return the data model used by Hubs And Cradles table.
     */
    public static HubsCradlesDataModel getDataModel() {
        return dataModel;
    }

    /**
     * Removes Hubs and Cradles.
     * @param devices The devises that need removing.
     */
    public static void removeDevices(Object[] devices) {
        dataModel.removeNodes(devices);
    }

    /**
     * Updates new name of the device.
     * @param myDevice The device info of the device that need updating name.
     * @return True if operation succeeded. Otherwise, return false.
     */
    public static boolean setDeviceName(DeviceInfo myDevice) {
        return CommunicationCommands.setDeviceName(
                myDevice.getMac(), myDevice.getName());
    }
    
    /**
     * Attempts to add the given device to the AP.
     * @param device device to add
     * @return true if the device was added
     */
    public static boolean addToDeviceList(DeviceInfo device) {
        return CommunicationCommands.addDevice(device.getMac(), device.getHwType(), device.getName());
    }

    /**
     * Attempts to remove the given device from the AP.
     * @param device device to remove
     * @return true if the device was removed
     */
    public static boolean removeFromDeviceList(DeviceInfo device) {
        return CommunicationCommands.removeDevice(device.getMac());
    }

    /**
     * Makes sure the AP and the nn.ini are in sync. After running this we
     * know we have the correct channel and country set either in AP and 
     * nn.ini or taken from nn.ini. If the stored country is not recognized
     * a wizard is presented to the user.
     * 
     * @return 1
     */
    private static int initializeCountryChannelState() {
        log.log(Level.INFO, "Initializing country/channel state");
        
        // iniConfig is loaded here before setChannel and setCountry use it. Only when it is
        // USE_INI_VALUE are their results written back to the configuration.
        iniConfig = PersistantData.getProperty(AP_USE_INI, USE_INI_DEFAULT);
        if (iniConfig == USE_INI_VALUE) {
            if (!NetworkManager.isCountrySettingValidated()) {
                log.log(Level.INFO, "Comparing AP settings against configuration file");
                String storedCountry = PersistantData.getProperty(AP_COUNTRY, " ");
                int storedChannel = PersistantData.getProperty(AP_CHANNEL_PREFERENCE,
                    AccessPointChannel.getDefaultChannel().toInt());

                //First initialize current channel to be the set in the AP.
                getApTypeAndCountryFromAP();
                // The stored country may be either the AP country name or the canonical name. A
                // country unknown to both parsers opens the name and channel wizard instead of
                // changing the AP.
                if (!storedCountry.equalsIgnoreCase(getCountry().getAPCountryName()) || storedChannel != getChannel().toInt()) {
                    //If channel and country in AP mismatch with values in nn.ini
                    if (AccessPointCountry.parseAPCountryString(storedCountry) == AccessPointCountry.UNKNOWN
                            && AccessPointCountry.parseCanonicalCountryString(storedCountry) == AccessPointCountry.UNKNOWN) {
                        //If country in nn.ini is not recognized, open new name and channel wizard.
                        NetworkManager.getINSTANCE().startChangeNameAndChannelWizard();
                    } else {
                        //Else try to set the country and channel stored.
                        if (getHardwareDeviceType() == AccessPointHardwareDevice.NAVAP){
                            // The country is set only on NAVAP hardware. The AP-name form is tried
                            // first, then the canonical form. A rejected stored channel falls back
                            // to the default channel.
                            if (!setCountry(AccessPointCountry.parseAPCountryString(storedCountry))) {
                                setCountry(AccessPointCountry.parseCanonicalCountryString(storedCountry));
                            }
                        }
                        if (!setChannel(AccessPointChannel.parseChannelInt(storedChannel))) {
                            setChannel(AccessPointChannel.getDefaultChannel());
                        }
                    }
                }
                // Whatever the AP now reports is persisted, so the configuration and the AP agree
                // afterwards.
                PersistantData.setProperty(AP_COUNTRY, getCountry().getAPCountryName());
                PersistantData.setProperty(AP_CHANNEL_PREFERENCE, getChannel().toInt());
            }
        }
        // The validation flag is set even when the configuration is not used, so later calls skip
        // the comparison.
        NetworkManager.setCountrySettingValidated(true);
        return 1;
    }

    /**
     * Clears current values of the Access Point.
     */
    private static void clearValues() {
        // apType, the WEP keys and the mode are not reset here.
        status = AP_STATUS_UNINITIALIZED;
        channel = AccessPointChannel.UNKNOWN;
        country = AccessPointCountry.UNKNOWN;
        firmwareVersion = " ";
        networkName = " ";
        macAddress = " ";
        apHardwareDeviceType = AccessPointHardwareDevice.UNKNOWN;
    }

    /**
     * Verify if the bridge software version is updated.
     * 
     * @return TRUE if the bridge software version is updated and FALSE otherwise.
     * @throws AccessPointException 
     */
    public static boolean isBridgeUpdated() throws AccessPointException {

        // Throws unless the hardware type is known and the firmware version is not blank. LAP5
        // always counts as current. KAPNG and NAVAP are compared with their latest version, and
        // any other known type is reported as needing an upgrade.
        if ((getHardwareDeviceType() != AccessPointHardwareDevice.UNKNOWN) &&
            (firmwareVersion != null) && !firmwareVersion.trim().isEmpty()) {

            boolean isUpdated = false;
            if (getHardwareDeviceType() == AccessPointHardwareDevice.LAP5) {
                isUpdated = true;
                log.info("LAP5 does not need manual firmware update");
            } else if (getHardwareDeviceType() == AccessPointHardwareDevice.KAPNG) {
                isUpdated = isBridgeUpdated(kapangUp2dateFirmwareVersion);
            } else if (getHardwareDeviceType() == AccessPointHardwareDevice.NAVAP) {
                isUpdated = isBridgeUpdated(netgearUp2dateFirmwareVersion);
            }

            if (isUpdated) {
                log.log(Level.INFO, NetworkManager.formatMessageToLog
                ("Bridge firmware version is current: ", firmwareVersion));
            } else {
                log.log(Level.INFO, NetworkManager.formatMessageToLog
                ("Bridge firmware version needs to be upgraded: ", firmwareVersion));
            }

            return isUpdated;

        } else {
            throw new AccessPointException("Not able to determine if bridge version '" +
                    firmwareVersion + "' is updated for Access Point of type '" +
                    getHardwareDeviceType() + "'");
        }
    }

    /**
     * Verify if the given bridge version is up to date.
     *
     * @param latestVersion Latest version available.
     * @return TRUE if the bridge firmware is updated and FALSE otherwise.
     * @throws AccessPointException
     */
    private static boolean isBridgeUpdated(String latestVersion) throws AccessPointException {

        // Verify that the last available bridge version is valid
        if ((null  != latestVersion) && !latestVersion.trim().isEmpty()) {

            // Verify that the current bridge version is valid
            if ((firmwareVersion != null) && !firmwareVersion.trim().isEmpty()) {

                // Compare latest version with the current bridge version
                return isAPVersionUpdated(latestVersion, firmwareVersion);

            } else {
                throw new AccessPointException("Error getting Bridge firmware version. " +
                        "Received value: " + firmwareVersion);
            }

        } else {
            throw new AccessPointException("Cannot compare to a null/empty version: " +
                    firmwareVersion);
        }
    }

    /**
     * Verify if the bridge software version is updated. Compare the given bridge version
     * with the latest available version.
     *
     * @param latestVersion Last available bridge version.
     * @param bridgeVersion Bridge version.
     * @return TRUE if the bridge software version is updated and FALSE otherwise.
     */    
    private static boolean isAPVersionUpdated (String latestVersion, String bridgeVersion)
            throws AccessPointException {

        // Compare the latest available version with the given bridge version
        log.log(Level.INFO,"Bridge firmware version: "+ bridgeVersion);
        log.log(Level.INFO,"Last available firmware version: "+ latestVersion);

        int i = 0;
        try {
            SoftwareVersion bridge = 
                    new SoftwareVersion(bridgeVersion);

            SoftwareVersion latest = 
                    new SoftwareVersion(latestVersion);

            // The firmware counts as current when the bridge version compares equal to or above
            // the latest version. A version string SoftwareVersion cannot parse becomes an
            // AccessPointException.
            i = bridge.compareTo(latest);
        } catch (Exception ex) {
            throw new AccessPointException("Unable to create version objects", ex);
        }

        return i >= 0;
    }

    /**
     * Refresh status of devices available in the table.
     */
    private static void refreshDevicesStatus() {
        DeviceInfo[] cradles = dataModel.getCradles();
        if (apMode.equals(AccessPointMode.CRADLES)) {
            refreshCradleMode(cradles);
        }
    }
    
    /**
     * Quick refresh of cradle list.
     * @param cradles cradles to query
     */
    private static void refreshCradleMode(final DeviceInfo[] cradles) {
        
        if (cradles == null || cradles.length == 0) {
            return;
        }
        
        // This array is allocated again for every cradle loop, with one slot per cradle. Each
        // query thread writes only its own index. The main loop reads the flags only after join,
        // and join makes those writes visible.
        cradleConnected = new boolean[cradles.length];
        
        for (int i=0; i<cradles.length; i++) {
            cradles[i].setStatus(false);
            cradles[i].setBatteryValue(DeviceInfo.BATTERY_LEVEL_UNDEFINED);
            cradles[i].setSignalValue(DeviceInfo.SIGNAL_STRENGTH_UNDEFINED);
        }
        
        // There are up to 15 rounds with a 300 ms pause after each one that does not end early.
        // That gives 15 × 300 = 4500 ms of sleeping, plus the time the queries take.
        final int attempts = 15;
        final int delay   = 300;
        
        List<Thread> queryList = new ArrayList<Thread>();
        
        log.log(Level.INFO, NetworkManager.formatMessageToLog("############## Start refresh loop..."));
        
        // This flag is cleared at the start of each cradle loop, so a terminateRefresh from an
        // earlier run does not stop this one. A terminateRefresh called before this line has no
        // effect on this loop.
        breakRefresh = false;
        
        // ~4.5 seconds total. Break the loop if all cradles are already connected
        for (int a=1; a<=attempts; a++) {

            // Both flags are checked once per round, before new threads are spawned. Cradles that
            // have not answered by then keep status false and battery and signal -1.
            if (breakAutoRefresh) {
                
                log.log(Level.INFO, NetworkManager.formatMessageToLog("Terminating current auto refresh!"));
                break;
                
            } else if (breakRefresh) {
                
                log.log(Level.INFO, NetworkManager.formatMessageToLog("Forcing to terminate refresh process!"));
                break;
                
            }
            
            queryList.clear();
            
            log.log(Level.FINE, NetworkManager.formatMessageToLog("Going for iteration ", Integer.toString(a)));
            
            // Spawn a separated thread for each pending cradle
            for (int i=0; i<cradles.length; i++) {
                if (!cradleConnected[i]) {
                    final int x = i;
                    // The last constructor argument asks for a 262144-byte (256 KiB) stack for
                    // each query thread. The platform may ignore it.
                    queryList.add( new Thread( null, new Runnable() {
                        @Override
                        public void run() {
                        
                            // A battery value of -1 means the cradle did not answer. It stays
                            // pending and gets a new thread in the next round. Once the battery
                            // answers, the cradle counts as connected even if all three signal
                            // attempts, 50 ms apart, return -1.
                            int s = Cradle.getBatteryStatus(cradles[x]);
                            if (s != -1) {
                                
                                cradleConnected[x] = true;

                                cradles[x].setStatus(true);
                                cradles[x].setBatteryValue(s);
                                
                                s = -1;
                                for (int i=1; i<=3; i++) {
                                    s = Cradle.getSignalStrength(cradles[x]);
                                    if (s != -1) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException ex) {
                                        // Nothing for now
                                    }
                                }
                                cradles[x].setSignalValue(s);
                            }
                        }
                    }, "Checking cradle status " + cradles[i].getMac(), 262144));
                }
            }
            
            log.fine("Running refresh threads...");
            // Run spawned threads and wait until they finish
            CommunicationCommands.enableLogs(false);
            try {
                for (Thread thread: queryList) {
                    thread.start();
                }
                for (Thread thread: queryList) {
                    try {
                        thread.join();
                    } catch (InterruptedException ex) {
                        // Nothing...
                    }
                }
            } finally {
                CommunicationCommands.enableLogs(true);
            }        

            // Break if we already get data from all cradles
            if (dataModel.getCradlesCount(true) >= cradles.length) {
                log.log(Level.INFO, NetworkManager.formatMessageToLog("Breaking refresh loop on iteration: " + a));
                break;
            }
            
            log.log(Level.FINE, NetworkManager.formatMessageToLog("Connected cradles so far: ", Integer.toString(dataModel.getCradlesCount(true))));
            
            // Wait a bit
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ex) {
                // Nothing for now
            }
        }
        // The table update is posted to the event dispatch thread. Selected rows are remembered
        // before the update event and restored after it, so the user's selection survives the
        // redraw.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                NetworkManager.rememberSelectedRows();
                dataModel.fireUpdateEvent();
                NetworkManager.setRememberedSelectedRows();
            }          
        });
        
        log.log(Level.INFO, NetworkManager.formatMessageToLog("############## End refresh loop..."));
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Total connected cradles: ", Integer.toString(dataModel.getCradlesCount(true))));
        
    }
    
    private static boolean cradleConnected[];
    /**
     * While set, new refreshes are refused and a running cradle loop stops at its next round,
     * until resumeAutoRefresh clears it.
     */
    private static boolean breakAutoRefresh = false;
    
    /**
     * Enabling/disabling auto refresh
     */
    public static synchronized void interruptAutoRefresh() {
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting flag to interrupt auto refresh"));        
        AccessPoint.breakAutoRefresh = true;
    }
    /**
     * This only clears the flag. It does not start a refresh.
     */
    public static synchronized void resumeAutoRefresh() {
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting flag to resume auto refresh"));        
        AccessPoint.breakAutoRefresh = false;
    }

    /**
     * Terminate refresh operation.
     * 
     */
    public static void terminateRefresh() {
        // This stops the current cradle loop at its next round. Queries already running finish
        // first, and the next loop resets the flag.
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting flag to terminate refresh process"));
        breakRefresh = true;
    }
    
    /**
     * Computes then fills the information in the device list and returns a snapshot of the
     * devices data.
     * 
     * @param clearUIDeviceList Whether the UI device list is cleared first
     * @return an array containing data of each device in the list
     */
    public static Object[] getDeviceList(boolean clearUIDeviceList) {

        // The AP is queried before any UI work, so when this runs on a worker thread the event
        // dispatch thread is not held during communication.
        final DeviceInfo[] deviceList = computeDeviceList();
        
        // SwingUtilities.invokeAndWait throws an Error when called on the event dispatch thread,
        // so that case updates directly. Other threads block until the UI has the new list.
        if (SwingUtilities.isEventDispatchThread()) {
            updateUIFromDeviceList(deviceList, clearUIDeviceList);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        updateUIFromDeviceList(deviceList, clearUIDeviceList);
                    }
                });
            } catch (Exception ex) {
                updateUIFromDeviceList(deviceList, clearUIDeviceList);
                log.log(Level.INFO, NetworkManager.formatMessageToLog(ex.getCause().toString()));
            }
        }
        return deviceList;
    }
    
    /**
     * Queries the AP for devices and creates device info data structures
     * @return the devices known by the AP, never null
     */
    public static DeviceInfo[] computeDeviceList() {
        // List all connected devices
        List<String[]> data = CommunicationCommands.getDeviceList();
        // A null answer gives an empty array. Entries that parseArray rejects are skipped, and
        // every device starts disconnected until the cradle loop answers.
        if (data == null) {
            return new DeviceInfo[0];
        }

        ArrayList<DeviceInfo> tempList = new ArrayList<DeviceInfo>();
        for (int i = 0; i < data.size(); i++) {
            DeviceInfo device = DeviceInfo.parseArray(data.get(i));
            if (device != null) {
                device.setStatus(false);
                tempList.add(device);
            }
        }
        if (!tempList.isEmpty()) {
            return tempList.toArray(new DeviceInfo[0]);
        } else {
            return new DeviceInfo[0];
        }
    }
    
    private static void updateUIFromDeviceList(DeviceInfo[] deviceList, boolean clearDeviceList) {
        
        // Only WPA2 entries are added, as cradles. Other device types are dropped from the model.
        if (clearDeviceList) {
            dataModel.clear();
        }

        // Update UI
        if (deviceList != null) {
            for (DeviceInfo device : deviceList) {
                // Add device info element into HubsCradlesDataModel
                if (device.getHwType().equalsIgnoreCase("WPA2")) {
                    dataModel.addCradle(device);
                }
            }
        }
    }

    /**
     * Thread to retrieve information from Access Point.
     */
    static private class CheckStatusThread extends Thread {

        CheckStatusThread() {
            super();
        }

        @Override
        public void run() {
            // isBusy was already set by checkStatus before this thread started.
            AccessPoint.checkStatusBlock();
        }
    }
}
