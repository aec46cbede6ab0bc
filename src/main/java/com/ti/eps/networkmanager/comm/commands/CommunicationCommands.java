/*
 * Routes every network command through one shared AccessPointCommands instance kept in a static
 * field, so callers only use static methods. forceUsingDummyCommands() installs the scripted
 * NoNetCommands fake. initialize() installs BridgeLinkCommands only when nothing is installed yet,
 * then initializes whichever instance is present. Most methods pass their arguments straight to
 * that instance. getAPBand() and getAPHardwareType() derive their answer from other calls, and
 * tokenizeReply() goes to a static helper rather than the instance.
 */
package com.ti.eps.networkmanager.comm.commands;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;

import java.util.List;

public class CommunicationCommands {
	// The index for the hw type
	public static final int HW_IDENTIFIER_INDEX = 3;
	// System property holding the script file for the test commands
	private static final String FAKE_NETWORK_PROPERTY_KEY = "FakeNet";

	/**
	 * Null until forceUsingDummyCommands() or initialize() runs. Every method except the two
	 * tokenizeReply overloads dereferences it, so calling one of them first throws
	 * NullPointerException.
	 */
	private static AccessPointCommands commands;

	/**
	 * Private so the class is used only through its static members.
	 */
	private CommunicationCommands() {
	}

    /**
     * Replaces whatever instance is installed and does not initialize it. Called before
     * initialize(), it stops initialize() from creating the default bridge.
     */
    public static void forceUsingDummyCommands() {
        commands = new NoNetCommands(System.getProperty(FAKE_NETWORK_PROPERTY_KEY));
    }

    public static void initialize() {
        // The default is created only when nothing is installed, so a fake installed earlier
        // survives. The installed instance is initialized on every call.
        if (null==commands) {
            // Use the default
            commands = new BridgeLinkCommands();
        }

        commands.initialize();
    }

    public static boolean isInitialized() {
        return commands.isInitialized();
    }

    public static boolean isConnected() {
        return commands.isConnected();
    }

    public static String getFirmwareVersion() {
        return commands.getFirmwareVersion();
    }

    public static void setFirmwareVersion(String fwVersion) {
        commands.setFirmwareVersion(fwVersion);
    }

    public static boolean setAPMode(AccessPointMode apMode) {
        return commands.setAPMode(apMode);
    }

    public static AccessPointMode getAPMode() {
        return commands.getAPMode();
    }

    public static String[] getAPInfo() {
        return commands.getAPInfo();
    }

    public static List<AccessPointChannel> getAPValidChannels() {
        return commands.getAPValidChannels();
    }

    public static boolean setAPChannel(AccessPointChannel apChannel) {
        return commands.setAPChannel(apChannel);
    }

    public static AccessPointChannel getAPChannel() {
        return commands.getAPChannel();
    }

    public static AccessPointBand getAPBand() {
        // Starts at UNKNOWN so a null channel from the implementation yields UNKNOWN instead of
        // throwing.
        AccessPointBand apBand = AccessPointBand.UNKNOWN;
        AccessPointChannel apChannel = commands.getAPChannel();
        if (apChannel != null) {
            apBand = apChannel.getBand();
        }
        return apBand;
    }

    public static boolean updateNetworkName(String netName) {
        return commands.updateNetworkName(netName);
    }

    /**
     * Get the hardware type of the connected AP
     *
     * @return AccessPointHardwareDevice type of unknown
     */
    public static AccessPointHardwareDevice getAPHardwareType() {
        AccessPointHardwareDevice apHwDevice = AccessPointHardwareDevice.UNKNOWN;
        String[] apInfo = getAPInfo();
        // The identifier is read only from a reply of exactly four fields; a null or differently
        // sized array leaves UNKNOWN.
        if (apInfo != null && apInfo.length == 4) {
            apHwDevice = AccessPointHardwareDevice.determineHardwareType(apInfo[HW_IDENTIFIER_INDEX]);
        }
        return apHwDevice;
    }

    public static boolean setAPCountry(AccessPointCountry country) {
        return commands.setAPCountry(country);
    }

    public static AccessPointCountry getAPCountry() {
        return commands.getAPCountry();
    }

    public static boolean setWEPKey(int keyId, String key) {
        return commands.setWEPKey(keyId, key);
    }

    public static String getWEPKey(int keyId) {
        return commands.getWEPKey(keyId);
    }

    public static boolean clearDeviceList() {
        return commands.clearDeviceList();
    }

    public static boolean addDevice(String mac, String type, String name) {
        return commands.addDevice(mac, type, name);
    }

    public static boolean removeDevice(String macAddress) {
        return commands.removeDevice(macAddress);
    }

    public static String[] getDeviceInfo(String deviceId) {
        return commands.getDeviceInfo(deviceId);
    }

    public static boolean ping(String deviceId) {
        return commands.ping(deviceId);
    }

    /**
     * NoNetCommands ignores numPings and timeout and only checks whether the device was added.
     */
    public static boolean doPing(String deviceId, int numPings, int timeout) {
        return commands.doPing(deviceId, numPings, timeout);
    }

    public static boolean setDeviceName(String macAddress, String name) {
        return commands.setDeviceName(macAddress, name);
    }

    /**
     * With NoNetCommands this becomes a scripted GET_SNMP_VALUE exchange whose reply must have
     * been set up for the current mode.
     */
    public static String[] getSNMPValue(String deviceId, String community, String oid) {
        return commands.getSNMPValue(deviceId, community, oid);
    }

    public static boolean setSNMPValue(String deviceId, String community, String oid, String value) {
        return commands.setSNMPValue(deviceId, community, oid, value);
    }

    public static boolean setSNMPValue(String deviceId, String community, String oid, int value) {
        return commands.setSNMPValue(deviceId, community, oid, value);
    }

    public static String[] sendNspireMessage(String dstAddr, Integer nodeId, String message, int timeout) {
        return commands.sendNspireMessage(dstAddr, nodeId, message, timeout);
    }

    /**
     * A fire and forget method
     */
    public static boolean sendNspireMessageNoReply(String dstAddr, Integer nodeId, String message) {
        // Returns only whether the send succeeded; no reply is read.
        return commands.sendNspireMessageNoReply(dstAddr, nodeId, message);
    }

    public static boolean radiusServer(AccessPointRadiusServer radius) {
        return commands.radiusServer(radius);
    }

    public static boolean restartAP() {
        return commands.restartAP();
    }

    public static boolean downloadFile(String filename) {
        return commands.downloadFile(filename);
    }

    public static boolean updateFirmware() {
        return commands.updateFirmware();
    }

    public static List<String[]> getDeviceList() {
        return commands.getDeviceList();
    }

    public static boolean sendMessage(String message) {
        return commands.sendMessage(message);
    }

    public static boolean sendMessage(AccessPointMessage msg, String params) {
        return commands.sendMessage(msg, params);
    }

    /**
     * With NoNetCommands the result is null when nothing scripted is queued within msTimeout.
     */
    public static String getReply(int msTimeout) {
        return commands.getReply(msTimeout);
    }

    public static String sendMessageGetUnTokenizedReply(AccessPointMessage msg, String params) {
        return commands.sendMessageGetUnTokenizedReply(msg, params);
    }

    /**
     * Tokenizes the reply for a command based on set delimiter for command
     *
     * @param msg              The message reply is coming for
     * @param num_tokens_ok    Number of tokens expected in an ok reply
     * @param num_tokens_error Number of tokens expected in an error reply
     * @param reply            The original reply message
     * @return String array of the tokenized message, or null if error
     */
    public static String[] tokenizeReply(AccessPointMessage msg, int num_tokens_ok, int num_tokens_error,
                                         String reply) {
        // Static helper on AccessPointCommands, so tokenizing works even before any instance is
        // installed.
        return AccessPointCommands.tokenizeReply(msg, num_tokens_ok, num_tokens_error, reply);
    }

    /**
     * Tokenizes the reply for a command based on set delimiter for command.
     * Uses the token counts set for the command.
     *
     * @param msg   The message reply is coming for
     * @param reply The original reply message
     * @return String array of the tokenized message, or null if error
     */
    public static String[] tokenizeReply(AccessPointMessage msg, String reply) {
        // Takes the expected ok and error token counts from the message constant itself, so msg
        // must not be null.
        return tokenizeReply(msg, msg.getReplyTokensCountOk(), msg.getReplyTokensCountError(), reply);
    }

    public static void enableLogs(boolean enable) {
        // With NoNetCommands this changes only that class's own logger level.
        commands.enableLogs(enable);
    }
}
