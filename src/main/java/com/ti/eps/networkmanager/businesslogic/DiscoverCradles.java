package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides all the logic for discovering new cradles in the same local network
 * as the plugged access point.
 * <p>
 * This class works closely with AccessPoint class in order to configure the plugged
 * access point.
 * <p>
 * To use the this class, call to the following methods:
 * <code>initializeData()</code>
 * followed by one or more calls to <code>startAutoDiscover()</code>
 * (between two calls to startAutoDiscover, either <code>cancelAutoDiscoverClient()</code> or <code>finishAndApplyAutoDiscover()</code> must be invoked).
 * <p>
 * The only fallback mode is CRADLES.
 * @see com.ti.eps.networkmanager.businesslogic.AccessPoint
 */
public final class DiscoverCradles {
    private static final Logger LOG = Logger.getLogger(DiscoverCradles.class
            .getCanonicalName());
    
    private final static int DEFAULT_TIMEOUT = 500;
    
    /**
     * Available holds cradles found but not yet bound, and associated holds those the user wants
     * bound. apClientsModel is the list read from the access point in initializeData, and the
     * apply step compares against it.
     */
    private final static CradlesDataModel AVAILABLE_CRADLES = new CradlesDataModel();
    private final static CradlesDataModel ASSOCIATED_CRADLES = new CradlesDataModel();
    private static HubsCradlesDataModel apClientsModel = new HubsCradlesDataModel();
    
    private static DiscoverCradlesThread discoverCradlesThread;
    private static ActionListener updaterListener;
    
    /**
     * Any successful add or removal sets this, so the access point restarts once after all changes
     * rather than once per device.
     */
    private static boolean needRestart;
    
    /**
     * Creates the available cradles and associated cradles data model
     * 
     */
    public static void initializeData() {
        // Clears both user lists and the snapshot, then reloads the associated list and the
        // snapshot from the access point's current device list, keeping its order.
        ASSOCIATED_CRADLES.clear();
        AVAILABLE_CRADLES.clear();
        apClientsModel.clear();
        
        for (String[] sp : CommunicationCommands.getDeviceList()) {
            DeviceInfo device = DeviceInfo.parseArray(sp);
            apClientsModel.addCradle(device);
            ASSOCIATED_CRADLES.add(ASSOCIATED_CRADLES.size(), device);
        }
    }
    
    /**
     * 
     * @return the available cradles data model.
     */
    public static CradlesDataModel getAvailableCradles() {
        return AVAILABLE_CRADLES;
    }
    
    /**
     * 
     * @return the associated cradles data model.
     */
    public static CradlesDataModel getAssociatedCradles() {
        return ASSOCIATED_CRADLES;
    }
    
    /**
     * Returns a fixed-size list representing the items of the associated cradles data model.
     * 
     * @return a fixed-size list representing the items of the associated cradles data model.
     */
    public static List<DeviceInfo> getAssociatedCradlesInfo() {
        // Arrays.asList gives a fixed-size list, so add or remove on the result throws
        // UnsupportedOperationException.
        final DeviceInfo[] di = new DeviceInfo[ASSOCIATED_CRADLES.size()];
        ASSOCIATED_CRADLES.copyInto(di);
        return Arrays.asList(di);
    }
    
    /**
     * 
     * @return the number of items in Available Cradles list.
     */
    public static int getAvailableCradlesCount() {
        return AVAILABLE_CRADLES.getSize();
    }
    
    /**
     * 
     * @return the number of items in Associated Cradles list.
     */
    public static int getAssociatedCradlesCount() {
        return ASSOCIATED_CRADLES.getSize();
    }
    
    /**
     * Adds all elements in available cradles list to the associated cradles list.
     * 
     */
    public static void addAllAvailableCradles() {
        // Takes from the front and appends to the end, so order is kept. Available is empty
        // afterwards.
        while (AVAILABLE_CRADLES.size() > 0) {
            ASSOCIATED_CRADLES.add(ASSOCIATED_CRADLES.size(), AVAILABLE_CRADLES
                    .firstElement());
            AVAILABLE_CRADLES.removeElementAt(0);
        }
    }
    
    /**
     * Adds the object from the argument to the associated cradles Data Model.
     * 
     * @param object
     *            to be added
     */
    public static void addSelectedAvailableCradles(Object[] object) {
        // A null array does nothing. Entries that are not DeviceInfo are logged and skipped, and
        // the rest are still moved.
        if (object != null) {
            for (int r = 0; r < object.length; r++) {
                if (object[r] instanceof DeviceInfo) {
                    ASSOCIATED_CRADLES.addElement((DeviceInfo) object[r]);
                    // remove the cradle if it is available
                    AVAILABLE_CRADLES.removeElement(object[r]);
                } else {
                    LOG.log(Level.WARNING,
                            "Error while adding selected Device. Error: Element is not a valid DeviceInfo");
                }
            }
        }
    }
    
    /**
     * Removes all elements in associated cradles list.
     * 
     */
    public static void removeAllAssociatedCradles() {
        while (ASSOCIATED_CRADLES.size() > 0) {
            AVAILABLE_CRADLES.add(AVAILABLE_CRADLES.size(),
                    ASSOCIATED_CRADLES.firstElement());
            ASSOCIATED_CRADLES.removeElementAt(0);
        }
    }
    
    /**
     * Removes the object from the argument from the associated cradles Data Model.
     * 
     * @param object
     *            to be removed.
     */
    public static void removeSelectedAssociatedCradles(Object[] object) {
        if (object != null) {
            for (int r = 0; r < object.length; r++) {
                if (object[r] instanceof DeviceInfo) {
                    AVAILABLE_CRADLES.addElement((DeviceInfo) object[r]);
                    ASSOCIATED_CRADLES.removeElement(object[r]);
                } else {
                    LOG.log(Level.WARNING,
                            "Error while adding selected Device. Error: Element is not a valid DeviceInfo");
                }
            }
        }
    }
    
    private static void removeCradles() throws DiscoverCradlesException {
        List<DeviceInfo> cradlesNotRemoved = new ArrayList<DeviceInfo>();
        if (apClientsModel.getCradles() != null) {
            // Only cradles that were on the access point at snapshot time and now sit in the
            // available list are removed. Cradles never in the snapshot are left untouched.
            for (DeviceInfo dInfo : apClientsModel.getCradles()) {
                if (AVAILABLE_CRADLES.hasCradle(dInfo)) {
                    if (AccessPoint.removeFromDeviceList(dInfo)) {
                        needRestart = true;
                    } else {
                        cradlesNotRemoved.add(dInfo);
                    }
                }
            }
        }
        
        if (cradlesNotRemoved.size() > 0) {
            StringBuffer cradlesString = new StringBuffer("Device(s) (");
            Iterator<DeviceInfo> iterator = cradlesNotRemoved.iterator();
            while (iterator.hasNext()) {
                cradlesString.append(iterator.next().getMac() + ",");
            }
            // The list is non-empty here, so dropping the last character removes the trailing
            // comma: "Device(s) (A,B) NOT REMOVED from plugged Access Point!".
            cradlesString.deleteCharAt(cradlesString.length() - 1);
            cradlesString.append(") NOT REMOVED from plugged Access Point!");
            throw new DiscoverCradlesException(cradlesString.toString());
        }
    }
    
    private static void addCradles() throws DiscoverCradlesException {
        List<DeviceInfo> cradlesNotAdded = new ArrayList<DeviceInfo>();
        for (int i = 0; i < ASSOCIATED_CRADLES.size(); i++) {
            DeviceInfo cradle = ASSOCIATED_CRADLES.getElementAt(i);
            // Only associated cradles missing from the snapshot are sent, so cradles already on
            // the access point are not re-added. Failures are collected and reported together
            // after every attempt.
            if (!apClientsModel.hasCradle(cradle)) {
                if (CommunicationCommands.addDevice(cradle.getMac(),
                        cradle.getHwType(), cradle.getName())) {
                    needRestart = true;
                } else {
                    cradlesNotAdded.add(cradle);
                }
            }
        }
        
        if (cradlesNotAdded.size() > 0) {
            StringBuffer cradlesString = new StringBuffer("Device(s) (");
            Iterator<DeviceInfo> iterator = cradlesNotAdded.iterator();
            while (iterator.hasNext()) {
                cradlesString.append(iterator.next().getMac() + ",");
            }
            cradlesString.deleteCharAt(cradlesString.length() - 1);
            cradlesString.append(") NOT ADDED to plugged Access Point!");
            throw new DiscoverCradlesException(cradlesString.toString());
        }
    }
    
    /**
     * Add the cradle with the corresponding macAddress, connType and nodeID to the
     * available cradles list.
     * 
     * @param macAddress
     *            Mac address of the cradle.
     * @param connType
     *            Connection type. Could be DeviceInfo.USB if it is connected to PC
     *            through USB, DeviceInfo.WIRELESS if not.
     * @param nodeID
     *            Node Id, or null in case connection type is of type DeviceInfo.WIRELESS
     */
    public static void addCradleToAvailableList(String macAddress, String connType,
            INodeID nodeID) {
        // Duplicates are detected by numeric device id across both lists. Rediscovering a known or
        // associated cradle adds nothing and fires no event.
        int cradleID = ConfigurationSettingsValidator.convertMacToDeviceID(macAddress);
        
        // checks that the device has not already been discovered
        // AND explicitly checks that the cradle is not added in the associated
        // cradles
        if (!isCradleAlreadyAdded(cradleID)) {
            LOG.fine("Adding cradle to Available Clients list: " + macAddress + " ("
                    + Integer.toString(cradleID) + ")");
            
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setMac(macAddress);
            deviceInfo.setName(ResourceManager
                    .getString("defaultNickname.cradles"));
            deviceInfo.setStatus(false);
            deviceInfo.setSignalValue(DeviceInfo.SIGNAL_STRENGTH_UNDEFINED);
            deviceInfo.setBatteryValue(DeviceInfo.BATTERY_LEVEL_UNDEFINED);
            // Discovered devices are always typed CRADLE and marked configured, with no live
            // readings yet.
            deviceInfo.setHwType(DeviceInfo.CRADLE);
            deviceInfo.setConfigured(true);
            deviceInfo.setConnectionType(connType);
            deviceInfo.setNodeID(nodeID);
            AVAILABLE_CRADLES.addCradle(deviceInfo);
            
            // The listener fires only for new entries. When reached from the discovery thread, it
            // runs on that thread.
            if (updaterListener != null) {
                updaterListener.actionPerformed(new ActionEvent(
                        DiscoverCradles.class, 0, ""));
            }
        }
    }
    
    /**
     * Check the available cradles list to see if the cradle is already added
     * 
     * @param cradleID
     *            ID of the cradle to check
     * @return True if the cradle is already added False if not
     */
    public static boolean isCradleAlreadyAdded(int cradleID) {
        boolean isFound = false;
        // check if the device is in the available cradles (on this netWork)
        for (int i = 0; i < AVAILABLE_CRADLES.size(); i++) {
            // trim removes the space padding added by setMac, which Integer.parseInt would reject.
            if (Integer.parseInt(AVAILABLE_CRADLES.getElementAt(i).getId().trim()) == cradleID) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            // check if the device is in the associated cradles (on any NetWork)
            for (int i = 0; i < ASSOCIATED_CRADLES.size(); i++) {
                if (Integer.parseInt(ASSOCIATED_CRADLES.getElementAt(i).getId().trim()) == cradleID) {
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }
    
    /**
     * Set the listener to be notified when a cradle is added to the available list.
     * 
     * @param listener
     *            listener to notify
     */
    public static void setAvailableClientsListener(ActionListener listener) {
        updaterListener = listener;
    }
    
    public static void removeAvailableClientsListener() {
        updaterListener = null;
    }
    
    /**
     * setAPMode is sent only when the mode differs. If the access point is already in the
     * requested mode, this returns true without changing it.
     */
    public static boolean changeAPMode(AccessPointMode newMode) {
        boolean operationResult = true;
        if (CommunicationCommands.getAPMode() != newMode) {
            operationResult = CommunicationCommands.setAPMode(newMode);
        }
        return operationResult;
    }
    
    /**
     * This method will notify the Access Point to keep listening for new cradles asking
     * to associate with it. It won't restart the Access Point.
     * This method must be invoked when auto-discovery is needed. Invoke followed by a call to <code>cancelAutoDiscoverClient()</code> 
     * or <code>finishAndApplyAutoDiscover()</code>.
     */
    public static void startAutoDiscover() {
        LOG.fine("startSearchMode...");
        // A Thread can be started only once. A finished thread is replaced and a running one is
        // kept, so repeat calls never start a second poller.
        if ( discoverCradlesThread == null || !discoverCradlesThread.isAlive() ){
            discoverCradlesThread = new DiscoverCradlesThread();
        }
        if (!discoverCradlesThread.isAlive()){
            discoverCradlesThread.start();
        }
    }
    
    /**
     * This method will call <code>cancelAutoDiscoverClient()</code>, it will proceed to apply all the changes
     * to the plugged Access Point by invoking <code>AccessPoint.removeFromDeviceList( DeviceInfo )</code> and <code>CommunicationCommands.addDevice( ... )</code>
     */
    public static void finishAndApplyAutoDiscover() {
        // Discovery stops first, which returns the access point to CRADLES mode before its device
        // list is changed.
        cancelAutoDiscoverClient();
        LOG.fine("finishAutoDiscover...");
        
        GlobalCursor.waitCursorEnabled( true );
        
        // Removal and addition sit in separate try blocks, so a failed removal still lets
        // additions run. Both failures are only logged.
        try {
            LOG.finer("finishAutoDiscover: removeCradles...");
            removeCradles();
        } catch (DiscoverCradlesException e) {
            LOG.log(Level.SEVERE, "There was an error applying configuration to plugged Access Point", e);
        }
        try {
            LOG.finer("finishAutoDiscover: addCradles...");
            addCradles();
        } catch (DiscoverCradlesException e) {
            LOG.log(Level.SEVERE, "There was an error applying configuration to plugged Access Point", e);
        }
        
        
        // The restart happens once, and the flag is cleared so the next apply does not restart
        // without changes.
        if (needRestart) {
            AccessPoint.restart();
            needRestart = false;
        }
        
        GlobalCursor.waitCursorEnabled( false );
        LOG.finer("finishAutoDiscover: END");
    }
    
    /**
     * This method will notify the access point to stop the autodiscovery of cradles.
     * Right now, it resets the operation mode of the Access Point to AccessPointMode.CRADLES
     */
    public static void cancelAutoDiscoverClient() {
        LOG.fine("stopSearchMode...");
        if (discoverCradlesThread != null) {
            // finishDiscovery only sets a flag, so the thread exits after its current getReply
            // call returns. Dropping the reference makes the next startAutoDiscover create a fresh
            // thread.
            discoverCradlesThread.finishDiscovery();
            discoverCradlesThread = null;
        }
        // The mode is reset even when no discovery thread was running.
        changeAPMode(AccessPointMode.CRADLES);
    }
    
    private static class DiscoverCradlesThread extends Thread {
        // Cleared once, before the thread starts, so a finish asked for before run begins holds.
        private volatile boolean finish = false;
        
        @Override
        public void run() {
            LOG.info("Starting thread to discover new cradles");
            do {
                // Each pass waits up to DEFAULT_TIMEOUT (500) ms for a reply. Replies that do not
                // tokenize as NEW_DEVICE give null and are ignored.
                String reply = CommunicationCommands.getReply(DEFAULT_TIMEOUT);
                String[] list = CommunicationCommands.tokenizeReply(
                        AccessPointMessage.NEW_DEVICE, reply);
                if (list != null) {
                    // The first token is the MAC. Cradles found this way are wireless and have no
                    // node id.
                    String macAddress = list[0];
                    
                    addCradleToAvailableList(macAddress, DeviceInfo.WIRELESS, null);
                }
            } while (!finish);
            LOG.info("Thread to discover new cradles finished");
        }
        
        public void finishDiscovery() {
            finish = true;
        }
    }
}
