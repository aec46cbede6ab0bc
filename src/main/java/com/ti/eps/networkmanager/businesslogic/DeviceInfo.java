package com.ti.eps.networkmanager.businesslogic;

import com.ti.et.education.commproxy.INodeID;

import java.util.ArrayList;

/**
 * Class that hold all the important information about devices.
 * 
 */
public class DeviceInfo {
    /**
     * Long version of WPA2 encription. Used in cradles
     */
    public static final String CRADLE = "WPA2";
    /**
     * Tag to identify a hub
     */
    public static final String HUB = "WEP";
    /**
     * Use this constant to identify a device that has been connected through a wireless
     * connection
     */
    public static final String WIRELESS = "wireless";
    /**
     * Use this constant to identify a device that has been connected through a USB
     * connection
     */
    public static final String USB = "usb";
    /**
     * Signal values below zero are only these two sentinels. getSignal shows them, and any other
     * value outside 0 to 100, as an empty string.
     */
    public static final int SIGNAL_STRENGTH_UNDEFINED = -1;
    public static final int SIGNAL_STRENGTH_NOT_APPLICABLE = -2;
    private static final int MIN_SIGNAL_VALUE = 0;
    private static final int MAX_SIGNAL_VALUE = 100;
    /**
     * Battery follows the same scheme: -1, or any value outside 0 to 100, makes getBattery return
     * an empty string.
     */
    public static final int BATTERY_LEVEL_UNDEFINED = -1;
    private static final int MIN_BATTERY_VALUE = 0;
    private static final int MAX_BATTERY_VALUE = 100;
    
    /**
     * Method to parse cradle info from a String array. This method checks the size of
     * the array and returns the cradle info filled with the values contained in the
     * Array
     * 
     * @param fields
     *            the array with the cradle information
     * @return the cradle info
     */
    public static DeviceInfo parseArray(String[] fields) {
        // Only a three-element array of MAC, hardware type and name, in that order, is accepted.
        // Any other length, or an empty field, yields null rather than a partial device.
        if (fields.length == 3) {
            DeviceInfo deviceInfo = new DeviceInfo();
            String field = fields[0];
            if (field.length() > 0) {
                deviceInfo.setMac(field);
            } else {
                return null;
            }
            field = fields[1];
            if (field.length() > 0) {
                deviceInfo.setHwType(field);
            } else {
                return null;
            }
            field = fields[2];
            if (field.length() > 0) {
                // setName throws RuntimeException for names over 64 characters, so an overlong
                // name aborts parsing instead of returning null.
                deviceInfo.setName(field);
            } else {
                return null;
            }
            // Parsed entries carry no live readings, so battery and signal start undefined and the
            // device starts unassociated.
            deviceInfo.setBatteryValue(DeviceInfo.BATTERY_LEVEL_UNDEFINED);
            deviceInfo.setSignalValue(DeviceInfo.SIGNAL_STRENGTH_UNDEFINED);
            deviceInfo.setStatus(false);
            return deviceInfo;
        }
        return null;
    }
    
    /**
     * Method to filter an array of cradle info to only return the devices with the
     * given hardware type
     * 
     * @param devices
     *            Array of cradle info with all the devices
     * @param type
     *            The hardware type to be filtered
     * @return an array with cradle info of the devices with the desired hardware type,
     *         or null if there are none
     */
    public static DeviceInfo[] filterByHWType(DeviceInfo[] devices, String type) {
        
        ArrayList<DeviceInfo> DeviceListFiltered = new ArrayList<DeviceInfo>();
        
        if (devices == null) {
            return null;
        }
        for (int i = 0; i < devices.length; i++) {
            // Matching ignores case, so "wpa2" matches CRADLE.
            if (devices[i].getHwType().equalsIgnoreCase(type)) {
                DeviceListFiltered.add(devices[i]);
            }
        }
        // A null input and a filter with no matches both return null, never an empty array, so
        // callers must check for null.
        if (DeviceListFiltered.size() > 0) {
            return DeviceListFiltered.toArray(new DeviceInfo[0]);
        } else {
            return null;
        }
    }
    
    private boolean status;
    private String name;
    private INodeID nodeID;
    private String mac;
    private String id;
    private String hwType;
    private String connType;
    private int signal;
    private int battery;
    private boolean configured;
    
    public DeviceInfo() {
    }
    
    /**
     * A null MAC stores an empty string and leaves id untouched. Otherwise the stored MAC keeps
     * its colons; they are stripped only to derive the id.
     */
    public void setMac(String mac) {
        if (mac == null) {
            this.mac = "";
            return;
        }
        // the leading parenthesis are to force the assignment of result of the
        // method
        // and then call the comparison with null.
        String hexDigits;
        if ((hexDigits = mac.replaceAll(":", "")) == null) {
            this.mac = "";
            return;
        }
        // A 12-digit MAC gives an id from its last six hex digits: "00:11:22:AB:CD:EF" gives
        // "ABCDEF", which is 11259375. Non-hex digits there make parseInt throw
        // NumberFormatException before mac is stored.
        if (hexDigits.length() == 12) {
            hexDigits = hexDigits.substring(6, 12);
            this.id = Integer.toString(Integer.parseInt(hexDigits, 16));
            // Six hex digits top out at 16777215, which has eight decimal digits, so the padding
            // always gives a right-aligned width of 8. For example, "...:00:00:10" becomes "
            // 16". Readers trim before parsing.
            while (this.id.length() < 8) {
                this.id = " " + this.id;
            }
        } else {
            // Any other length after stripping colons leaves the non-numeric id "error".
            this.id = "error";
        }
        this.mac = mac;
    }
    
    public String getMac() {
        return mac;
    }
    
    /**
     * Set the id of the cradle.
     * 
     * @param id
     */
    protected void setId(String id) {
        this.id = id;
    }
    
    /**
     * Get the Id of the cradle
     * 
     * @return Id of the cradle
     */
    public String getId() {
        return this.id;
    }
    
    /**
     * Set the status of the cradle. This is true if the cradle is associated or false if
     * it is not
     * 
     * @param status
     *            True if the DeviceLookUp is associated or false if not
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    /**
     * Set the type of connection through which this cradle is accessible. must be
     * DeviceInfo.WIRELESS or DeviceInfo.USB
     * 
     * @param connectionType
     */
    public void setConnectionType(String connectionType) {
        this.connType = connectionType;
    }
    
    /**
     * Gets the type of connection configured for this DeviceLookUp. It can be
     * DeviceInfo.WIRELESS or DeviceInfo.USB
     * 
     * @return the type of connection configured
     */
    public String getConnectionType() {
        return connType;
    }
    
    /**
     * Get the status of the DeviceLookUp
     * 
     * @return True if the DeviceLookUp is associated or false if not
     */
    public boolean getStatus() {
        return this.status;
    }
    
    /**
     * Set the name of the cradle
     * 
     * @param name
     *            Name to be set
     */
    public void setName(String name) {
        // A null name throws NullPointerException. The limit is inclusive, so exactly 64
        // characters are accepted.
        if (name.length() <= HubsCradlesDataModel.MAX_NICKNAME_LENGTH) {
            this.name = name;
        } else {
            throw new RuntimeException("Max length exceeded");
        }
    }
    
    /**
     * Get the name of the cradle
     * 
     * @return Name of the cradle
     */
    public String getName() {
        return this.name;
    }
    
    /**
     * Sets value for DeviceInfo signal strength. Note that the only posible negative
     * values are the constants {@link #SIGNAL_STRENGTH_UNDEFINED} and
     * {@link #SIGNAL_STRENGTH_NOT_APPLICABLE}. Valid range for measured values is [0,
     * 100].
     * 
     * @param signal
     *            Value to be set
     */
    public void setSignalValue(int signal) {
        this.signal = signal;
    }
    
    /**
     * Get the signal strength of the connection to this DeviceLookUp. It is measured in
     * (per cent) and similar to the value that a mobile phone shows to indicate the
     * quality of the connection to its base station.
     * 
     * @return Signal strength in %
     */
    public String getSignal() {
        if (signal >= MIN_SIGNAL_VALUE && signal <= MAX_SIGNAL_VALUE) {
            return Integer.toString(signal) + " %";
        } else {
            return "";
        }
    }
    
    /**
     * Get the signal strength of the connection to this DeviceLookUp, represented as a
     * number without percentage symbol. It is measured in (per cent) and similar to the
     * value that a mobile phone shows to indicate the quality of the connection to its
     * base station.
     * 
     * @return Signal strength in %
     */
    public int getSignalValue() {
        return this.signal;
    }
    
    /**
     * Set the value of battery of the cradle or DeviceLookUp
     * 
     * @param battery
     */
    public void setBatteryValue(int battery) {
        this.battery = battery;
    }
    
    /**
     * Get the battery level of the cradle or DeviceLookUp
     * 
     * @return Battery in %
     */
    public String getBattery() {
        if (battery >= MIN_BATTERY_VALUE && battery <= MAX_BATTERY_VALUE) {
            return Integer.toString(battery) + " %";
        } else {
            return "";
        }
    }
    
    /**
     * Get the battery value of the cradle or DeviceLookUp, represented as a number
     * without percentage symbol.
     * 
     * @return Battery in %
     */
    public int getBatteryValue() {
        return this.battery;
    }
    
    /**
     * Set the type of hardware of the cradle or DeviceLookUp The type of hardware can be
     * {@link #CRADLE} or {@link #HUB}
     * 
     * @param type
     *            the type of hardware
     */
    public void setHwType(String type) {
        this.hwType = type;
    }
    
    /**
     * Get the type of hardware of the cradle or DeviceLookUp
     * 
     * @return the type of hardware
     */
    public String getHwType() {
        return this.hwType;
    }
    
    /**
     * Indicates whether the DeviceLookUp has been explicitly configured.
     * 
     * @return True if the DeviceLookUp has been explicitly configured.
     */
    public boolean isConfigured() {
        return configured;
    }
    
    /**
     * @param configured
     *            the configured to set
     */
    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
    
    /**
     * Shows the padded id, or "error". It is null until setMac with a non-null value or setId has
     * run.
     */
    @Override
    public String toString() {
        return id;
    }
    
    /**
     * @param nodeID
     *            the node id of the DeviceLookUp
     */
    public void setNodeID(INodeID nodeID) {
        this.nodeID = nodeID;
    }
    
    /**
     * @return the nodeID
     */
    public INodeID getNodeID() {
        return nodeID;
    }
}
