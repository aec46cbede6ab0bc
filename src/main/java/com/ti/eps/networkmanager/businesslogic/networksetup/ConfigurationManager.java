/*
 * Saves the access point's current settings to an XML properties file and applies such a file back
 * to the access point. saveNetworkSetup asks the user for a file in the platform folder, then
 * storeAPConfiguration reads the live settings through CommunicationCommands and writes them under
 * the keys below. applyNetworkSetup asks for a file and runs a worker thread through
 * CouldTakeAwhile. That worker calls loadAPConfiguration, removes the current cradles, pushes
 * network name, channel, country and devices to AccessPoint, and restarts it. The platform helper
 * is chosen once in the static initializer, and the worker's failure is handed back through the
 * shared configEx field.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.CouldTakeAwhile;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.eps.networkmanager.utils.TextFormat;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * <p>
 * Description: This class is responsible for handling AccessPoint Configuration Settings, such as SaveNetworkSetup and
 * ApplyNetworkSetup.
 * </p>
 * 
 */
public abstract class ConfigurationManager
{
    private static final Logger    log                    = Logger.getLogger("ConfigurationManager");

    /**
     * Name proposed in the save dialog; saveNetworkSetup fills the bracketed placeholders from the
     * current date.
     */
    public static final String     DEFAULT_FILE_NAME      = "Navigator Network [mm]_[dd]_[yyyy].xml";

    public static final String     NETWORK_NAME_PROPERTY  = "AccessPoint.NetworkName";
    public static final String     CHANNEL_PROPERTY       = "AccessPoint.Channel";
    public static final String     COUNTRY_PROPERTY       = "AccessPoint.Country";
    /**
     * Prefix rather than a full key: each device entry appends its padded device ID, and
     * loadAPConfiguration strips the prefix again.
     */
    public static final String     ASSOCIATED_DEVICE_PROPERTY = "AccessPoint.AssociatedDevice.";

    /**
     * Chosen once from os.name; the factory gives null for an OS that is neither Windows nor Mac,
     * and both public methods need it to be non-null.
     */
    private static IConfigurationManagement configMan = null;

    /**
     * Failure raised inside the apply worker thread; volatile so the calling thread sees the
     * worker's write after the worker has ended.
     */
    private static volatile Throwable configEx;

    static
    {
        final String osName = System.getProperty("os.name");
        configMan = ConfigurationManagementFactory.getInstance(osName);
    }

    /**
     * Shows a save dialog in the platform folder with a dated default name and writes the current
     * access point settings there. Cancelling returns without error, and any failure while
     * creating or writing the file is wrapped in APConfigurationException.
     */
    public static void saveNetworkSetup(final Window window) throws APConfigurationException
    {
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Saving network configuration..."));

        final File defaultFolderLocation = configMan.getPathToStoreConfigFile();
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Network setup file to be saved on: ", defaultFolderLocation.getAbsolutePath()));

        if (!defaultFolderLocation.exists())
        {
            log.log(Level.INFO, NetworkManager.formatMessageToLog("Default dir does not exist, creating it"));
            // mkdirs also creates missing parent folders, so the chooser can open here; its result
            // is not checked.
            defaultFolderLocation.mkdirs();
        }

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: a MONTH of 2 and a day of 5 give "03" and
        // "05" in the name.
        final File defaultFileName = new File(DEFAULT_FILE_NAME.replace("[mm]", TextFormat.completeWithZeros(c.get(Calendar.MONTH) + 1, 2)).replace("[dd]", TextFormat.completeWithZeros(c.get(Calendar.DAY_OF_MONTH), 2)).replace("[yyyy]", Integer.toString(c.get(Calendar.YEAR))));
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Default file name to be saved: ", defaultFileName.getName()));

        final JFileChooser fc = new JFileChooser(defaultFolderLocation);
        fc.setSelectedFile(defaultFileName);

        // Show file dialog; this method does not return until the dialog is
        // dismissed:
        final int returnVal = fc.showDialog(window, ResourceManager.getString("NetworkSetup.SaveWindow.Title"));

        // Any other return value, such as cancel, ends the method without writing anything.
        if (JFileChooser.APPROVE_OPTION == returnVal)
        {
            final File file = fc.getSelectedFile();
            log.log(Level.INFO, NetworkManager.formatMessageToLog("File selected by user to be saved: ", file.getName()));

            try
            {
                // For a new file, a lost connection short-circuits the && so createNewFile is
                // never called, and the same IOException is thrown as when creation fails.
                if (!file.exists())
                {
                    // Only store while still connected to the access point
                    if (CommunicationCommands.isConnected() && file.createNewFile())
                    {
                        storeAPConfiguration(file);
                    }
                    else
                    {
                        throw new IOException("'createNewFile' failed! File not created");
                    }
                }
                else
                {
                    // For an existing file, declining the overwrite or a lost connection leaves
                    // the file untouched and returns without error.
                    final int overwriteDialogReturnValue = JOptionPane.showConfirmDialog(window,
                                                                                ResourceManager.getString("NetworkSetup.SaveWindow.Override.Instructions1"),
                                                                                ResourceManager.getString("NetworkSetup.SaveWindow.Override.Title"),
                                                                                JOptionPane.OK_CANCEL_OPTION);

                    // Only store while still connected to the access point
                    if (overwriteDialogReturnValue == JOptionPane.OK_OPTION  && CommunicationCommands.isConnected())
                    {
                        storeAPConfiguration(file);
                    }
                }
            }
            catch (final Throwable e)
            {
                throw new APConfigurationException(e);
            }
        }
    }

    /**
     * Reads the live settings from the access point and writes them as XML properties, replacing
     * any earlier content of the file. A missing channel or country falls back to the defaults.
     * The network name is taken from apInfo[1] only when getAPInfo returns at least four entries;
     * otherwise the empty string is formatted.
     */
    private static void storeAPConfiguration(final File config2Save) throws IOException
    {
        final String[] apInfo = CommunicationCommands.getAPInfo();
        final AccessPointChannel apChannel = CommunicationCommands.getAPChannel();
        final AccessPointCountry apCountryName = CommunicationCommands.getAPCountry();
        final List<String[]> apDevices = CommunicationCommands.getDeviceList();

        final Properties apProperties = new Properties();

        apProperties.setProperty(NETWORK_NAME_PROPERTY, TextFormat.formatNetworkName((apInfo != null) && (apInfo.length >= 4) ? apInfo[1] : ""));
        apProperties.setProperty(CHANNEL_PROPERTY, apChannel != null ?
                                                        apChannel.toString() :
                                                            AccessPointChannel.getDefaultChannel().toString());
        apProperties.setProperty(COUNTRY_PROPERTY, apCountryName != null ?
                                                        apCountryName.getAPCountryName() :
                                                            AccessPointCountry.getDefaultCountry().getAPCountryName());

        // With a null device list, only the three access point keys are written.
        if (apDevices != null)
        {
            for (String[] device : apDevices)
            {
                // device[0] holds the MAC address, device[2] the nickname. The ID is written with
                // at least six digits, as isValidDeviceID expects when the file is applied.
                apProperties.setProperty(ASSOCIATED_DEVICE_PROPERTY + TextFormat.completeWithZeros(ConfigurationSettingsValidator.convertMacToDeviceID(device[0]), 6),
                                         device[2]);
            }
        }

        // try-with-resources closes the stream even when storeToXML fails; every exception is
        // rewrapped as IOException for saveNetworkSetup.
        try (final FileOutputStream out = new FileOutputStream(config2Save))
        {
            apProperties.storeToXML(out, "Network Configuration");

            log.log(Level.INFO, NetworkManager.formatMessageToLog("Network setup file created successfully!"));
        }
        catch (final Exception ioe)
        {
            throw new IOException(ioe);
        }
    }

    /**
     * Returns false if the user cancels or the access point is not connected. Returns true once the
     * apply work has run; its failure is thrown as APConfigurationException.
     */
    public static boolean applyNetworkSetup(final Container parentWindow) throws APConfigurationException
    {
        log.log(Level.INFO, NetworkManager.formatMessageToLog("Applying saved network configuration..."));

        final File defaultFolderLocation = configMan.getPathToStoreConfigFile();

        // Unlike saving, a missing folder is not created here; the chooser opens in the user home
        // folder instead.
        final JFileChooser fc = defaultFolderLocation.exists() ?
                                                                 new JFileChooser(defaultFolderLocation) :
                                                                     new JFileChooser(configMan.getDefaultUserHomeFolder());

        // Show file dialog; this method does not return until the
        // dialog is dismissed:
        final int returnVal = fc.showDialog(parentWindow, ResourceManager.getString("NetworkSetup.ApplyWindow.Title"));
        if (JFileChooser.APPROVE_OPTION == returnVal)
        {
            final File toRead = fc.getSelectedFile();

            log.log(Level.INFO, NetworkManager.formatMessageToLog("Applying configuration from file: ", toRead.getAbsolutePath()));

            // Cleared before the worker is built so that only a failure of this run is thrown
            // below.
            configEx = null;

            // Built here but started only when the access point is connected; every exception
            // inside run ends up in configEx.
            final Thread applyNetworkThread = new Thread("Apply Network Setup")
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A missing file fails before any cradle is removed.
                        if (!toRead.exists())
                        {
                            throw new Exception("Specified file does NOT exist");
                        }

                        // Obtain the settings from the selected file
                        final Map<String, String> deviceMapping = loadAPConfiguration(toRead);

                        // Cradles are fetched and removed only after loadAPConfiguration succeeds,
                        // so an unreadable file leaves the current ones in place.
                        final DeviceInfo[] cradles = AccessPoint.getDataModel().getCradles();
                        // Existing cradles are removed once the file is read, so the devices in
                        // the file replace them instead of being merged.
                        AccessPoint.getDataModel().removeNodes(cradles);

                        // The map is a HashMap, so keys come in no fixed order; invalid values are
                        // logged and skipped rather than failing the apply.
                        for (Map.Entry<String, String> entry : deviceMapping.entrySet())
                        {
                            if (NETWORK_NAME_PROPERTY.equals(entry.getKey()))
                            {
                                if (ConfigurationSettingsValidator.isValidNetworkName(entry.getValue()))
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting Network Name to: ", entry.getValue()));

                                    AccessPoint.updateNetworkName(entry.getValue());
                                }
                                else
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Invalid Network Name: ", entry.getValue()));
                                }
                            }
                            else if (CHANNEL_PROPERTY.equals(entry.getKey()))
                            {
                                final AccessPointChannel apChannel = AccessPointChannel.parseChannelString(entry.getValue());

                                if (apChannel != AccessPointChannel.UNKNOWN)
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting Channel to: ", entry.getValue()));

                                    AccessPoint.setChannel(apChannel);
                                    NetworkManager.setCountrySettingValidated(true);
                                }
                                else
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Invalid Channel: ", entry.getValue()));
                                }
                            }
                            else if (COUNTRY_PROPERTY.equals(entry.getKey()))
                            {
                                // The first parse matches the form storeAPConfiguration writes
                                // through getAPCountryName; the canonical parse is tried only when
                                // that yields UNKNOWN.
                                AccessPointCountry apCountry = AccessPointCountry.parseAPCountryString(entry.getValue());

                                // Fallback: Try again to parse the country
                                if (apCountry == AccessPointCountry.UNKNOWN)
                                {
                                    apCountry = AccessPointCountry.parseCanonicalCountryString(entry.getValue());
                                }

                                if (apCountry != AccessPointCountry.UNKNOWN)
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Setting Country to: ", entry.getValue()));

                                    AccessPoint.setCountry(apCountry);
                                    NetworkManager.setCountrySettingValidated(true);
                                }
                                else
                                {
                                    log.log(Level.INFO, NetworkManager.formatMessageToLog("Invalid Country: ", entry.getValue()));
                                }
                            }
                            else if (ConfigurationSettingsValidator.isValidDeviceID(entry.getKey()))
                            {
                                log.log(Level.INFO, NetworkManager.formatMessageToLog("Adding device: ", entry.getKey(), ", with value: ", entry.getValue()));

                                final DeviceInfo di = new DeviceInfo();
                                di.setMac(ConfigurationSettingsValidator.convertDeviceIDToMac(Integer.parseInt(entry.getKey())));
                                di.setConfigured(true);

                                // A null or empty nickname gets the default cradle nickname.
                                if ((entry.getValue() != null) && !"".equals(entry.getValue()))
                                {
                                    di.setName(entry.getValue());
                                }
                                else
                                {
                                    di.setName(ResourceManager.getString("defaultNickname.cradles"));
                                }

                                di.setSignalValue(DeviceInfo.SIGNAL_STRENGTH_UNDEFINED);
                                di.setBatteryValue(DeviceInfo.BATTERY_LEVEL_UNDEFINED);

                                // Only CRADLES mode gets a hardware type; every other mode leaves
                                // it null.
                                switch (AccessPoint.getMode())
                                {
                                    case CRADLES:
                                        di.setHwType("WPA2");
                                        break;

                                    default:
                                        di.setHwType(null);
                                        break;
                                }

                                //  The node is off by default
                                di.setStatus(false);
                                AccessPoint.addToDeviceList(di);
                            }
                        }

                        // Restart the access point
                        CommunicationCommands.restartAP();

                        // Update view
                        if (NetworkManager.isNetworkManagerRunning())
                        {
                            NetworkManager.getINSTANCE().updateSidePanel();
                            AccessPoint.refresh(true, true);
                        }

                        // Shown only when the whole apply succeeded; on failure it is skipped and
                        // the caller reports the error instead.
                        JOptionPane.showMessageDialog(parentWindow, ResourceManager.getString("Message.DefaultFactorySettingsDone"));
                    }
                    catch (final Throwable e)
                    {
                        configEx = e;
                    }
                }
            };

            // Run the apply network setup only when the access point is connected
            if (AccessPoint.getAccessPointStatus() == AccessPoint.AP_STATUS_CONNECTED)
            {
                new CouldTakeAwhile(parentWindow, 0, applyNetworkThread).start();

                // start() returns once the thread has finished, so its failure is known here.
                if (configEx != null)
                {
                    throw new APConfigurationException(configEx);
                }
            }
            else
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Reads the XML properties file into a plain map, stripping the device prefix so that device
     * entries are keyed by their ID alone. For example, "AccessPoint.AssociatedDevice.000042"
     * becomes "000042", while other keys are kept as written. Malformed XML surfaces as an
     * IOException subtype.
     */
    private static Map<String, String> loadAPConfiguration(final File loadFrom) throws IOException
    {
        final Map<String, String> config = new HashMap<String, String>();
        final Properties apProperties = new Properties();

        String name;

        apProperties.loadFromXML(new FileInputStream(loadFrom));

        for (final Enumeration<?> enu = apProperties.propertyNames(); enu.hasMoreElements();)
        {
            name = enu.nextElement().toString();

            if (name.contains(ASSOCIATED_DEVICE_PROPERTY))
            {
                config.put(name.replace(ASSOCIATED_DEVICE_PROPERTY, ""), apProperties.getProperty(name));
            }
            else
            {
                config.put(name, apProperties.getProperty(name));
            }
        }

        return config;
    }
}
