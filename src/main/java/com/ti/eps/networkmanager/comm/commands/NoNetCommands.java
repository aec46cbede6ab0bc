/*
 * Fakes an access point so the program can run without a network. Device list, channel, country,
 * mode, WEP keys and AP info live in fields, and scripted replies come from a text file named at
 * construction. The constructor parses that script into per-section lists of single messages and
 * of request/reply pairs. setAPMode() copies the current mode's section into pendingMessages, an
 * ordered queue, and heldMessages, reusable pairs. sendMessage() consumes a matching REQUEST at
 * the head of the queue or pushes a held pair's reply to the front, and getReply() then pops a
 * RESPONSE from the head.
 */
package com.ti.eps.networkmanager.comm.commands;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;
import com.ti.eps.networkmanager.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

class NoNetCommands extends AccessPointCommands {
    private static final Logger LOG = Logger.getLogger(NoNetCommands.class.getSimpleName());

    /**
     * Script headers must match these names exactly. setAPMode(int) also looks a section up by
     * AccessPointMode name, so every mode the program sets has a same-named constant.
     */
    private enum Section {
        HUBS,
        DETECT_HUBS,
        CRADLES,
        DETECT_CRADLES,
        DETECT_ASSOCIATED_CRADLES,
        OPEN
    }

    /**
     * Tag written in the script after ADD. sendMessage() consumes only REQUEST heads and
     * getReply() returns only RESPONSE heads, so an SNMP head makes getReply() return null without
     * removing it.
     */
    enum MESSAGE_TYPE {
        REQUEST,
        RESPONSE,
        SNMP
    }

    /**
     * Node handed to the next added device: 100 for the first, 101 for the second. Numbers are
     * never reused after removeDevice() or clearDeviceList().
     */
    private int nextIPNode = 100;
    private AccessPointChannel apChannel = AccessPointChannel.FIVE;
    /**
     * Built on first use by getAPValidChannels() and cached after that.
     */
    private List<AccessPointChannel> validChannels;
    private AccessPointCountry apCountry = AccessPointCountry.UNITED_STATES;
    private AccessPointMode apMode = AccessPointMode.HUBS;
    /**
     * Indexed directly by key number: keys 1 to 4 have defaults and slot 0 holds an empty string.
     * Any number outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private String[] wepKey = { "", "NoNetWEPKey1", "NoNetWEPKey2", "NoNetWEPKey3", "NoNetWEPKey4" };
    private String bridgeVersion = "NoNet";
    /**
     * Four fields, so CommunicationCommands.getAPHardwareType() accepts it and reads index 3.
     * Index 1 is the network name that updateNetworkName() rewrites.
     */
    private String[] apInfo = { "CONNECTED", "TI-NAV-FAKE", "FAKE", "Version 2.0 NA" };
    private List<NoNetDevice> devices = new ArrayList<NoNetDevice>();
    /**
     * Ordered queue for the current mode. sendMessage() matches against its head and getReply()
     * pops from it.
     */
    private List<FakeMessage> pendingMessages = new ArrayList<FakeMessage>();
    /**
     * Request/reply pairs for the current mode. They are never consumed, so one pair answers every
     * matching send.
     */
    private List<RequestResponses> heldMessages = new ArrayList<RequestResponses>();
    /**
     * Parsed script, keyed by section. setAPMode() copies out of these maps, so a section's script
     * replays in full after each mode switch.
     */
    private Map<Section, List<FakeMessage>> sectionMessages = new HashMap<Section, List<FakeMessage>>();
    private Map<Section, List<RequestResponses>> requestResponses = new HashMap<Section, List<RequestResponses>>();
    /**
     * Script lines that come before any header are filed under OPEN.
     */
    private Section currentSection = Section.OPEN;

    NoNetCommands(String scriptFileName) {
        loadScriptFile(scriptFileName);
    }

    /**
     * A path that cannot be opened, including null, is logged and leaves both section maps empty.
     * Each line is trimmed and passed to parseLine(), whose return value carries the comment-block
     * state into the next line. An IOException ends reading, and the reader is closed once it was
     * opened. Parse errors, such as an unknown section name or a non-numeric wait, are not caught
     * here and propagate out of the constructor.
     */
    private void loadScriptFile(String scriptFileName) {
        String line = null;
        BufferedReader br = null;
        boolean foundEOF = false;
        boolean inCommentBlock = false;

        try {
            br = new BufferedReader(new FileReader(scriptFileName));
        } catch (Exception ee) {
            LOG.log(Level.SEVERE, LogUtils.formatMessageToLog("Unable to open input file '", scriptFileName, "': ",
                    ee.toString()));

            return;
        }

        try {
            while (!foundEOF) {
                try {
                    line = br.readLine();

                    if (line == null) {
                        // Reached end of file
                        foundEOF = true;
                    } else {
                        //
                        // Account for
                        // line continuation. If the line ends with "\"
                        // then add the next line to the current one
                        //
                        while (line.trim().endsWith("\\")) {
                            // Cuts at the first backslash rather than the trailing one. For
                            // example, "A \ B \" followed by the line "C" becomes "A C".
                            String leftLine = line.substring(0, line.indexOf("\\"));
                            line = leftLine + br.readLine();
                        }

                        inCommentBlock = parseLine(line.trim(), inCommentBlock);
                    }
                } catch (IOException ee) {
                    LOG.log(Level.SEVERE, "", ee);
                    foundEOF = true;
                }
            }
        } finally {
            try {
                br.close();
            } catch (IOException ee) {
                LOG.log(Level.SEVERE, "", ee);
            }
        }
    }

    private boolean parseLine(String buf, boolean inCommentBlock) {
        boolean retval = false;

        if (buf.startsWith("/*")) {
            retval = true;

            return retval;
        } else if (buf.startsWith("*/")) {
            retval = false;

            return retval;
        }

        if (inCommentBlock == true) {
            retval = true;
            return retval;
        } else if (buf.length() == 0) {
            return retval;
        }

        if (buf.startsWith("[")) {
            // The text between the first "[" and the first "]" must match a Section constant
            // exactly, case included, or valueOf throws IllegalArgumentException.
            currentSection = Section.valueOf(buf.substring(buf.indexOf("[") + 1, buf.indexOf("]")));
        } else {
            processLine(buf);
        }

        return retval;
    }

    private void processLine(String line) {
        // After splitting on double quotes, even pieces are unquoted text and odd pieces are
        // quoted text.
        String[] split = line.split("\"");
        List<String> stringSet = new ArrayList<String>();
        // Unquoted pieces are split on whitespace and quoted pieces are kept whole. For example,
        // MESSAGE ADD RESPONSE "<GET_SNMP_VALUE> ok" 25 yields MESSAGE, ADD, RESPONSE,
        // <GET_SNMP_VALUE> ok, 25. An unquoted piece that trims to empty, as before a leading
        // quote or between two quoted strings, still adds one empty token and shifts later
        // indexes.
        for (int ii = 0; ii < split.length; ii += 2) {
            String tmp = split[ii].trim();
            stringSet.addAll(Arrays.asList(tmp.split("\\s+")));
            if ((ii + 1) < split.length) {
                stringSet.add(split[ii + 1].trim());
            }
        }

        String[] tokenArray = stringSet.toArray(split);

        // The current section gets its lists even when the line is neither MESSAGE nor REQRES;
        // such a line is then ignored.
        List<FakeMessage> messages = sectionMessages.get(currentSection);
        if (messages == null) {
            messages = new ArrayList<FakeMessage>();
            sectionMessages.put(currentSection, messages);
        }

        List<RequestResponses> responses = requestResponses.get(currentSection);
        if (responses == null) {
            responses = new ArrayList<RequestResponses>();
            requestResponses.put(currentSection, responses);
        }

        FakeMessage message = null;
        FakeMessage replyMessage = null;

        // MESSAGE queues one message. REQRES holds a request at tokens 1 to 4 and its reply at
        // tokens 5 to 8, as in REQRES ADD REQUEST "<X> a" 0 ADD RESPONSE "ok" 25.
        if (tokenArray[0].equals("MESSAGE")) {
            message = createMessage(tokenArray, 1);
            messages.add(message);
        } else if (tokenArray[0].equals("REQRES")) {
            message = createMessage(tokenArray, 1);
            replyMessage = createMessage(tokenArray, 5);
            responses.add(new RequestResponses(message, replyMessage));
        }
    }

    /**
     * Reads ADD, type, text and wait milliseconds starting at idx. It returns null when the token
     * at idx is not ADD, and throws on an unknown type, a non-numeric wait or too few tokens.
     */
    private FakeMessage createMessage(String[] tokenArray, int idx) {
        FakeMessage retval = null;

        if (tokenArray[idx].equals("ADD")) {
            MESSAGE_TYPE type = MESSAGE_TYPE.valueOf(tokenArray[idx + 1]);
            String token = tokenArray[idx + 2];

            retval = new FakeMessage(type, token, Integer.parseInt(tokenArray[idx + 3]));
        }

        return retval;
    }

    @Override
    void initialize() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("initialize"));
    }

    @Override
    boolean isInitialized() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("isInitialized"));
        return true;
    }

    @Override
    boolean isConnected() {
        return true;
    }

    @Override
    String getFirmwareVersion() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getBridgeVersion : ", bridgeVersion));
        return bridgeVersion;
    }

    @Override
    boolean addDevice(String mac, String type, String name) {
        // Post-increment: this device takes the current node and the next device gets one more.
        NoNetDevice device = new NoNetDevice(mac, type, name, nextIPNode++);
        devices.add(device);

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("addDevice : ", device.toString()));

        return true;
    }

    @Override
    boolean clearDeviceList() {
        devices.clear();
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("clearDeviceList"));

        return true;
    }

    @Override
    boolean restartAP() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("restartAP"));
        return true;
    }

    @Override
    AccessPointChannel getAPChannel() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getAPChannel ", apChannel.toString()));
        return apChannel;
    }

    @Override
    List<AccessPointChannel> getAPValidChannels() {
        // Rebuilt only while the list is null or empty. It holds every channel whose band is
        // TWO_DOT_FOUR, whatever the country.
        if ((validChannels == null) || (validChannels.size() == 0)) {
            validChannels = new ArrayList<AccessPointChannel>();
            for (AccessPointChannel ap_channel : AccessPointChannel.values()) {
                if (ap_channel.getBand() == AccessPointBand.TWO_DOT_FOUR) {
                    validChannels.add(ap_channel);
                }
            }
        }

        return validChannels;
    }

    @Override
    boolean setAPChannel(AccessPointChannel apChannel) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setAPChannel[", apChannel.toString(), "]"));
        this.apChannel = apChannel;

        return true;
    }

    @Override
    boolean updateNetworkName(String netname) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("updateNetworkName[", netname, "]"));
        // Writes into the same array that getAPInfo() returns, so arrays already handed out also
        // show the new name.
        apInfo[1] = "TI-NAV-N-" + netname;

        return true;
    }

    String getNetworkName() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getNetworkName ", apInfo[1]));
        return apInfo[1];
    }

    @Override
    boolean setAPCountry(AccessPointCountry country) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setAPCountry[", country.getCanonicalName(), "]"));
        apCountry = country;
        return true;
    }

    @Override
    AccessPointCountry getAPCountry() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getAPCountry ", apCountry.getCanonicalName()));
        return apCountry;
    }

    @Override
    String[] getAPInfo() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getAPInfo ", Arrays.toString(apInfo)));
        return apInfo;
    }

    @Override
    AccessPointMode getAPMode() {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getAPMode ", apMode.toString()));
        return apMode;
    }

    /**
     * Switching mode reloads the script: the mode's section replaces both pendingMessages and
     * heldMessages. The overridden setAPMode(AccessPointMode) goes through this overload.
     */
    boolean setAPMode(int value) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setAPMode[", Integer.toString(value), "]"));
        // The mode's name must match a Section constant, or the Section.valueOf calls below throw
        // IllegalArgumentException.
        apMode = AccessPointMode.getMode(value);
        // Both lists are replaced, not merged. Unconsumed messages from the previous mode are
        // dropped, and a section with no script lines leaves the lists empty.
        pendingMessages.clear();

        List<FakeMessage> fakeMsgs = sectionMessages.get(Section.valueOf(apMode.name()));
        if (fakeMsgs != null) {
            pendingMessages.addAll(fakeMsgs);
        }

        heldMessages.clear();
        List<RequestResponses> reqResp = requestResponses.get(Section.valueOf(apMode.name()));
        if (reqResp != null) {
            heldMessages.addAll(reqResp);
        }

        return true;
    }

    @Override
    boolean setAPMode(AccessPointMode mode) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setAPMode[", mode.toString(), "]"));
        // Goes through the numeric code, so both overloads reload the script the same way.
        return setAPMode(mode.getCode());
    }

    @Override
    String[] getDeviceInfo(String deviceId) {
        // The loop has no break, so if several devices share a MAC the last one is reported. When
        // nothing matches, this one-element array is returned rather than null.
        String[] result = { "Device not found!" };

        for (NoNetDevice device : devices) {
            if (device.mac.equals(deviceId)) {
                result = new String[] { device.mac, device.getIPAddress(), device.type, device.name };
            }
        }

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getDeviceInfo ", result.toString()));

        return result;
    }

    @Override
    ArrayList<String[]> getDeviceList() {
        // Three fields per device, without the IP address that getDeviceInfo() includes.
        ArrayList<String[]> result = new ArrayList<String[]>();

        for (NoNetDevice device : devices) {
            String[] info = { device.mac, device.type, device.name };
            result.add(info);
        }

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getDeviceList ", result.toString()));

        return result;
    }

    @Override
    String getWEPKey(int wepKeyNumber) {
        String retval = wepKey[wepKeyNumber];

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getWEPKey[", Integer.toString(wepKeyNumber), "]"));

        return retval;
    }

    @Override
    boolean setWEPKey(int wepKeyNumber, String key) {
        wepKey[wepKeyNumber] = key;
        LOG.log(Level.INFO,
                LogUtils.formatMessageToLog("setWEPKey[", Integer.toString(wepKeyNumber), "]"));

        return true;
    }

    @Override
    boolean ping(String deviceId) {
        // True only when a device with this exact MAC was added and not removed since.
        boolean found = false;
        for (NoNetDevice device : devices) {
            if (device.mac.equals(deviceId)) {
                found = true;
                break;
            }
        }

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("ping[", deviceId, "]=", Boolean.toString(found)));

        return found;
    }

    @Override
    boolean doPing(String deviceId, int timesToPing, int timeoutms) {
        // The ping count and timeout are ignored; the lookup is the same as in ping().
        boolean found = false;
        for (NoNetDevice device : devices) {
            if (device.mac.equals(deviceId)) {
                found = true;
                break;
            }
        }

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("doPing[", deviceId, "]=", Boolean.toString(found)));

        return found;
    }

    @Override
    boolean removeDevice(String macAddress) {
        // Only the first device with this MAC is removed. With no match, remove(null) leaves the
        // list unchanged, because addDevice() never stores null. Returns true either way.
        NoNetDevice result = null;
        for (NoNetDevice device : devices) {
            if (device.mac.equals(macAddress)) {
                result = device;
                break;

            }
        }
        devices.remove(result);

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("removeDevice[", macAddress, "]=",
                result == null ? "EMPTY" : result.toString()));

        return true;
    }

    @Override
    boolean sendMessage(String message) {
        // Raw-text sends are not scripted and always report failure.
        return false;
    }

    @Override
    boolean sendMessage(AccessPointMessage msg, String params) {
        // The script text must match this exactly. For example, GET_SNMP_VALUE with params
        // ",a,b,c" gives "<GET_SNMP_VALUE> ,a,b,c".
        String commandText = "<" + msg.name() + "> " + params;
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("sendMessage[", msg.toString(), ", ", params, "]"));

        // A matching REQUEST at the head is consumed and the method returns at once. A
        // non-matching head stays in place.
        if (pendingMessages.size() > 0) {
            FakeMessage fakeMessage = pendingMessages.get(0);
            if (fakeMessage.type == MESSAGE_TYPE.REQUEST && fakeMessage.message.equals(commandText)) {
                pendingMessages.remove(0);
                LOG.log(Level.INFO, LogUtils.formatMessageToLog("sendMessage [SEND] ", commandText));

                return true;
            }
        }

        // Every held pair whose request text matches inserts its reply at index 0, so with two
        // matches the later pair's reply ends up first. The method returns true whether or not
        // anything matched.
        for (RequestResponses messageRR : heldMessages) {
            if (messageRR.sendMessage.message.equals(commandText)) {
                pendingMessages.add(0, messageRR.replyMessage);
            }
        }

        return true;
    }

    @Override
    String getReply(int msTimeout) {
        String result = null;

        // A non-empty queue is answered at once. Otherwise the full timeout is slept, the queue is
        // checked once more, and null is returned if it is still empty.
        if (pendingMessages.size() > 0) {
            result = getFakeMessageReply();
        } else {
            try {
                // An interrupt ends the sleep early and is otherwise ignored.
                Thread.sleep(msTimeout);
            } catch (InterruptedException e) {
            }

            if (pendingMessages.size() > 0) {
                result = getFakeMessageReply();
            } else {
                LOG.log(Level.INFO, LogUtils.formatMessageToLog("getReply timeout", Integer.toString(msTimeout)));
            }
        }

        return result;
    }

    /**
     * Needs a non-empty queue. A non-RESPONSE head is left in place, so a scripted REQUEST blocks
     * later replies until sendMessage() matches it. A RESPONSE is removed, and its scripted wait
     * is slept before its text is returned.
     */
    private String getFakeMessageReply() {
        FakeMessage fakeMessage = pendingMessages.get(0);

        if (fakeMessage.type != MESSAGE_TYPE.RESPONSE) {
            return null;
        }

        pendingMessages.remove(0);

        try {
            Thread.sleep(fakeMessage.waitTime);
        } catch (InterruptedException e) {
        }

        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getReply1 ", fakeMessage.toString()));

        return fakeMessage.message;
    }

    @Override
    String[] sendMessageGetReply(AccessPointMessage msg, String params) {
        String[] reply = null;
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("sendMessageGetReply[<", msg.toString(), ">", params, "]"));

        // sendMessage(msg, params) always returns true, so a reply is always awaited. On a
        // timeout, null is passed on to tokenizeReply().
        if (sendMessage(msg, params)) {
            reply = tokenizeReply(msg, getReply(msg.getReceiveTimeout()));
        }

        return reply;
    }

    @Override
    String[] sendNspireMessage(String dstAddr, Integer nodeId, String message, int timeout) {
        LOG.log(Level.INFO,
                LogUtils.formatMessageToLog("sendNspireMessage[", dstAddr, ", ", Integer.toString(nodeId), ", ",
                        message, ",", Integer.toString(timeout), "]"));

        // An empty array rather than null, so callers get a reply with no fields.
        return new String[0];
    }

    @Override
    boolean sendNspireMessageNoReply(String dstAddr, Integer nodeId, String message) {
        LOG.log(Level.INFO,
                LogUtils.formatMessageToLog("sendNspireMessageNoReply[", dstAddr, ", ", Integer.toString(nodeId),
                        ", ", message, "]"));

        return true;
    }

    @Override
    boolean radiusServer(AccessPointRadiusServer radiusType) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("radiusService[", radiusType.getCommand(), "]").toString());

        return true;
    }

    @Override
    boolean setDeviceName(String macAddress, String text) {
        NoNetDevice result = null;
        for (NoNetDevice device : devices) {
            if (device.mac.equals(macAddress)) {
                device.name = text;
                result = device;
                break;
            }
        }
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setDeviceName[", macAddress, ", ", text, "]",
                result == null ? "EMPTY" : result.toString()));

        return true;
    }

    @Override
    boolean setSNMPValue(String deviceId, String community, String oid, String value) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setSNMPValue[", deviceId, ", ", community, ", ", oid, ", ",
                value, "]"));

        return true;

    }

    @Override
    boolean setSNMPValue(String deviceId, String community, String oid, int value) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("setSNMPValue[", deviceId, ", ", community, ", ", oid, ", ",
                Integer.toString(value), "]"));

        return true;
    }

    @Override
    String[] getSNMPValue(String deviceId, String community, String oid) {
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("getSNMPValue[", deviceId, ", ", community, ", ", oid, "]"));

        // Because of the leading comma, the script's request text must start its parameters with
        // ",".
        return sendMessageGetReply(AccessPointMessage.GET_SNMP_VALUE, "," +
                deviceId + "," +
                community + "," +
                oid);
    }

    @Override
    boolean downloadFile(String filename) {
        return true;
    }

    @Override
    boolean updateFirmware() {
        return true;
    }

    @Override
    boolean checkAck(String[] reply, String msg, AccessPointMessage command) {
        // Every reply is accepted whatever it holds.
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("checkAck[", reply.toString(), ", ", msg, ", ",
                command.toString(), "]"));

        return true;
    }

    @Override
    String sendMessageGetUnTokenizedReply(AccessPointMessage msg, String params) {
        // Same send and wait as sendMessageGetReply(), but returns the raw text, or null on a
        // timeout or a non-RESPONSE head.
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("sendMessageGetReply[<", msg.toString(), ">", params, "]"));

        String reply = null;

        if (sendMessage(msg, params)) {
            reply = getReply(msg.getReceiveTimeout());
        }

        return reply;
    }

    @Override
    public void setFirmwareVersion(String fwVersion) {
        this.bridgeVersion = fwVersion;
    }

    @Override
    public void enableLogs(boolean enable) {
        // Changes only this class's logger, not other loggers.
        if (enable) {
            LOG.setLevel(Level.ALL);
        } else {
            LOG.setLevel(Level.OFF);
        }
    }

    /**
     * The outer class reads these fields directly and writes name directly. ipNode becomes the
     * last octet of the address.
     */
    private class NoNetDevice {
        String mac;
        String type;
        String name;
        int ipNode;

        private NoNetDevice(String mac, String type, String name, int ipNode) {
            this.mac = mac;
            this.type = type;
            this.name = name;
            this.ipNode = ipNode;
        }

        private String getIPAddress() {
            return "192.168.101." + ipNode;
        }

        @Override
        public String toString() {
            return mac + "," + getIPAddress() + "," + type + "," + name;
        }
    }

    /**
     * One REQRES script line. It stays in heldMessages after use.
     */
    private class RequestResponses {
        FakeMessage sendMessage;
        FakeMessage replyMessage;

        private RequestResponses(FakeMessage sendMessage, FakeMessage replyMessage) {
            this.sendMessage = sendMessage;
            this.replyMessage = replyMessage;
        }
    }

    private class FakeMessage {
        /**
         * Milliseconds, used only by the two-argument constructor; script lines always give their
         * own wait through the three-argument one.
         */
        private static final int DEFAULT_TIMEOUT = 25;

        MESSAGE_TYPE type;
        String message;
        /**
         * getFakeMessageReply() sleeps this many milliseconds before returning a RESPONSE.
         */
        int waitTime = 0;

        private FakeMessage(MESSAGE_TYPE type, String message) {
            this(type, message, DEFAULT_TIMEOUT);
        }

        private FakeMessage(MESSAGE_TYPE type, String message, int waitTime) {
            this.type = type;
            this.message = message;
            this.waitTime = waitTime;
        }

        @Override
        public String toString() {
            return "[" + type + "]" + message;
        }
    }

}
