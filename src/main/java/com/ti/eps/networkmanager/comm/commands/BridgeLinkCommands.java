/*
 * Sends text commands to an access point over a BridgeLinkMessageIO command channel and turns the
 * replies into results for the AccessPointCommands API. Most operations are synchronized: they
 * reopen the shared channel handle with flushIO, send the message text followed by comma-separated
 * parameters, and tokenize the reply. Several of them retry up to three times and reset the
 * channel after each failed attempt. A reply is valid when it is non-null and does not contain
 * "error", and acknowledgements are matched on the first token. Ping and nspire requests open a
 * private channel for a single exchange. Firmware upload streams a file in chunks with a CRC32
 * checksum, reading it from the directory that getAppHome resolves and caches.
 */
package com.ti.eps.networkmanager.comm.commands;

import com.ti.eps.networkmanager.bridgelinkjni.BridgeLinkMessageIO;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;
import com.ti.eps.networkmanager.utils.LogUtils;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;

/**
 * Implement the AccessPointCommands via BridgeLink Java Call
 */
class BridgeLinkCommands extends AccessPointCommands {
    /**
     * Keyed by simple class name. enableLogs sets its level, and downloadFile saves and restores
     * that level around the chunk loop.
     */
    private final static Logger LOG = Logger.getLogger(BridgeLinkCommands.class.getSimpleName());

    /** Pause in ms after reading a reply. */
    private final static int DEFAULT_SLEEP = 500;

    // Data messages of the device list consist of three tokens
    private final static int CLEAR_DEVICE_LIST_DATA_TOKENS = 3;

    /**
     * Default acknowledgement reply
     */
    private final static String DEFAULT_ACK = "ok";

    /**
     * On error
     */
    private final static String DEFAULT_ERROR = "error";

    /**
     * Optional Ack for device list
     */
    private final static String LIST_END_ACK = "end";

    /** Number of attempts per command. */
    private static final int MAX_TRIES_PER_COMMAND = 3;

    /**
     * Handle of the shared command channel, with -1 meaning not opened yet. flushIO and
     * resetCommunicationPipe replace it, and every synchronized command reads and writes through
     * it; doPing and sendNspireMessage use their own handles instead.
     */
    private long gIoRef = -1;
    /**
     * Static cache of getAppHome's result, shared by all instances. It is null until the first
     * call.
     */
    private static String appHome = null;

    @Override
    synchronized void initialize() {
        // Opens the channel only once; later calls do nothing while a handle is held. The short
        // pause follows the open, and an interrupt during it is ignored.
        if (gIoRef == -1) {
            gIoRef = BridgeLinkMessageIO.openCmdMessageIO();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ie) {}
        }
    }

    @Override
    boolean isInitialized() {
        return (gIoRef != -1);
    }

    @Override
    boolean isConnected() {
        // Every send and read checks this first. While disconnected they return false or null
        // without touching the handle.
        return BridgeLinkMessageIO.isUSBConnected();
    }

    @Override
    synchronized String getFirmwareVersion() {
        String[] response = null;
        // Up to three attempts on a fresh handle. The pipe is reset after every failed attempt,
        // including the third, and the last reply is still returned. The result can therefore be
        // an error text, and it is null only when the final attempt gave no tokens.
        flushIO();
        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            response = sendMessageGetReply(AccessPointMessage.GET_BRIDGE_VERSION, "");

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }
        }
        return response != null ? response[0] : null;
    }

    @Override
    synchronized boolean setAPMode(AccessPointMode mode) {
        String response = null;
        flushIO();

        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            // Sends and reads the raw string instead of using sendMessageGetReply, so that the
            // loop below can keep reading further replies on the same handle.
            sendMessageI(gIoRef, AccessPointMessage.SET_AP_MODE, "," + mode.getCode());

            response = getReplyI(gIoRef, AccessPointMessage.SET_AP_MODE.getReceiveTimeout());

            // short pause after reading the reply
            try {
                // Half-second pause after every reply, successful or not; an interrupt just ends
                // the pause early.
                Thread.sleep(DEFAULT_SLEEP);
            } catch (InterruptedException ex) {
            }

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }

        }
        // If the first token is not "ok", another reply is read with the same timeout and checked
        // in turn, so earlier replies queued ahead of the acknowledgement are skipped. The method
        // returns false once a read yields null through timeout, disconnection or an empty frame.
        while (response != null) {

            String[] splitedresponse = AccessPointCommands.tokenizeReply(AccessPointMessage.SET_AP_MODE, response);
            if (checkAck(splitedresponse, DEFAULT_ACK, AccessPointMessage.SET_AP_MODE)) {
                return true;
            }
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Wrong response to SET_AP_MODE message: ", response));
            response = getReplyI(gIoRef, AccessPointMessage.SET_AP_MODE.getReceiveTimeout());
        }
        return false;
    }

    @Override
    synchronized AccessPointMode getAPMode() {
        flushIO();
        String[] response = null;
        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            response = sendMessageGetReply(AccessPointMessage.GET_AP_MODE, "");

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }
        }
        // No reply, or an error reply after every attempt, gives the unknown mode.
        return isValidReply(response) ? AccessPointMode.getMode(Integer.parseInt(response[0])) : AccessPointMode.UNKONWN;
    }

    @Override
    synchronized String[] getAPInfo() {
        String[] response = null;
        flushIO();
        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            response = sendMessageGetReply(AccessPointMessage.GET_AP_INFO, "");

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }
        }
        // Returned as is, even when all three attempts ended in an error reply or null, so callers
        // must check validity themselves.
        return response;
    }

    @Override
    synchronized List<AccessPointChannel> getAPValidChannels() {
        final List<AccessPointChannel> channelList = new ArrayList<>();
        flushIO();
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("Getting valid channels for AP"));
        // The GET_AP_VALID_CHANNELS implementation can return a response our multiple ones
        if (sendMessageI(gIoRef, AccessPointMessage.GET_AP_VALID_CHANNELS, "")) {
            String line;
            // Single send with no retry. Reading stops at the first null reply, a reply containing
            // "error", or one containing "end" in any case. Lines that parse to UNKNOWN are
            // dropped rather than ending the loop.
            while (isValidReply(line = getReplyI(gIoRef, AccessPointMessage.GET_AP_VALID_CHANNELS.getReceiveTimeout()))
                && !line.toLowerCase().contains(LIST_END_ACK)) {
                AccessPointChannel currentChannel = AccessPointChannel.parseChannelString(line.trim());

                if (currentChannel != AccessPointChannel.UNKNOWN) {
                    channelList.add(currentChannel);
                }
            }
        }
        // Default to 2.4
        if (channelList.size() == 0) {
            // When nothing was collected, because the send failed, there was no reply, or every
            // line was unparseable, callers get the 2.4 band channels instead of an empty list.
            for (AccessPointChannel chan : AccessPointChannel.values()) {
                if (chan.getBand() == AccessPointBand.TWO_DOT_FOUR) {
                    channelList.add(chan);
                }
            }
        }
        return channelList;
    }

    @Override
    synchronized boolean setAPChannel(AccessPointChannel channel) {
        flushIO();
        String[] response = null;
        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            // The channel's toString text is the parameter. Acknowledgement is judged on the reply
            // from the last attempt.
            response = sendMessageGetReply(AccessPointMessage.SET_AP_CHANNEL, "," + channel.toString());

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }
        }
        return checkAck(response, DEFAULT_ACK, AccessPointMessage.SET_AP_CHANNEL);
    }

    @Override
    synchronized AccessPointChannel getAPChannel() {
        flushIO();
        // Single attempt. Only lowercase "error" is caught here, unlike isValidReply which
        // lowercases first; any other text goes to parseChannelString.
        String[] response = sendMessageGetReply(AccessPointMessage.GET_AP_CHANNEL, "");
        if (response != null) {
            if (response[0].contains(DEFAULT_ERROR)) {
                return AccessPointChannel.UNKNOWN;
            } else {
                return AccessPointChannel.parseChannelString(response[0]);
            }
        } else {
            return AccessPointChannel.UNKNOWN;
        }
    }

    @Override
    synchronized boolean updateNetworkName(String networkName) {
        flushIO();
        // Single attempt; the name is appended as is after the comma.
        return checkAck(sendMessageGetReply(AccessPointMessage.UPDATE_AP_NAME, "," + networkName), DEFAULT_ACK, AccessPointMessage.UPDATE_AP_NAME);
    }

    @Override
    synchronized boolean setAPCountry(AccessPointCountry country) {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.SET_AP_COUNTRY, "," + country.getAPCountryName()), DEFAULT_ACK, AccessPointMessage.SET_AP_COUNTRY);
    }

    @Override
    synchronized AccessPointCountry getAPCountry() {
        flushIO();
        String[] response = sendMessageGetReply(AccessPointMessage.GET_AP_COUNTRY, "");

        // Guards both a null reply and a null first token. Any other text, including an error
        // reply, is left to parseAPCountryString.
        if ((response != null) && (response[0] != null)) {
            return AccessPointCountry.parseAPCountryString(response[0]);
        } else {
            return AccessPointCountry.UNKNOWN;
        }
    }

    @Override
    synchronized String getWEPKey(int keyIndex) {
        // Indexes outside 1..4 return null without sending anything. An error reply also yields
        // null.
        if ((keyIndex >= 1) && (keyIndex <= 4)) {
            flushIO();
            String[] response = sendMessageGetReply(AccessPointMessage.GET_WEP_KEY, "," + Integer.toString(keyIndex));
            if (isValidReply(response)) {
                return response[0];
            }
        }
        return null;
    }

    @Override
    synchronized boolean setWEPKey(int keyIndex, String key) {
        // Same 1..4 range as getWEPKey; out-of-range indexes return false before anything is sent.
        if ((keyIndex >= 1) && (keyIndex <= 4)) {
            flushIO();
            return checkAck(sendMessageGetReply(AccessPointMessage.SET_WEP_KEY, "," + Integer.toString(keyIndex) + "," + key), DEFAULT_ACK, AccessPointMessage.SET_WEP_KEY);
        } else {
            return false;
        }
    }

    @Override
    synchronized boolean clearDeviceList() {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.CLEAR_DEVICE_LIST, ""), DEFAULT_ACK, AccessPointMessage.CLEAR_DEVICE_LIST);
    }

    @Override
    synchronized boolean addDevice(String mac, String type, String name) {
        flushIO();
        String[] response = null;
        for (int i = 0; i < MAX_TRIES_PER_COMMAND; i++) {
            // Parameters are joined with commas: mac "M", type "T" and name "N" give ",M,T,N".
            // Retried like the other set commands.
            response = sendMessageGetReply(AccessPointMessage.ADD_DEVICE, "," + mac + "," + type + "," + name);

            if (isValidReply(response)) {
                break;
            } else {
                // in case of bad response from AP we try closing an opening the pipe
                resetCommunicationPipe();
            }
        }
        return checkAck(response, DEFAULT_ACK, AccessPointMessage.ADD_DEVICE);
    }

    @Override
    synchronized boolean removeDevice(String mac) {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.REMOVE_DEVICE, "," + mac), DEFAULT_ACK, AccessPointMessage.REMOVE_DEVICE);
    }

    @Override
    synchronized String[] getDeviceInfo(String mac) {
        flushIO();
        // Tokenized reply is returned unchecked, so it may be null or an error reply.
        return sendMessageGetReply(AccessPointMessage.GET_DEVICE_INFO, "," + mac);
    }

    @Override
    boolean ping(String ip) {
        // First a try with id 1 and timeout 25, then, only if that fails, a second with id 0 and
        // timeout 325. Both values are sent to the device as parameters.
        boolean success = doPing(ip, 1, 25);
        if (!success) {
            success = doPing(ip, 0, 325);
        }
        return success;
    }

    @Override
    boolean doPing(String ip, int pingId, int timeout) {
        // Use a separate IO for this command
        long pingIO = BridgeLinkMessageIO.openCmdMessageIO();
        String[] response =
            sendMessageGetReplyI(pingIO, AccessPointMessage.PING, "," + ip + "," + pingId + "," + timeout, AccessPointMessage.PING.getReceiveTimeout());
        BridgeLinkMessageIO.closeCmdMessageIO(pingIO);
        return checkAck(response, DEFAULT_ACK, AccessPointMessage.PING);
    }

    @Override
    synchronized boolean setDeviceName(String mac, String name) {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.SET_DEVICE_NAME, "," + mac + "," + name), DEFAULT_ACK, AccessPointMessage.SET_DEVICE_NAME);
    }

    @Override
    synchronized String[] getSNMPValue(String ip, String community, String oid) {
        flushIO();
        return sendMessageGetReply(AccessPointMessage.GET_SNMP_VALUE, "," + ip + "," + community + "," + oid);
    }

    @Override
    synchronized boolean setSNMPValue(String ip, String community, String oid, String value) {
        flushIO();
        return checkAck(
                sendMessageGetReply(AccessPointMessage.SET_SNMP_VALUE, "," + ip + "," + community + "," + oid + ",s,\"" + value + "\""),
                DEFAULT_ACK, AccessPointMessage.SET_SNMP_VALUE);
    }

    @Override
    synchronized boolean setSNMPValue(String ip, String community, String oid, int value) {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.SET_SNMP_VALUE, "," + ip + "," + community + "," + oid + ",i," + value),
                DEFAULT_ACK, AccessPointMessage.SET_SNMP_VALUE);
    }

    @Override
    String[] sendNspireMessage(String ip, Integer port, String msg, int timeout) {
        // Use a separate IO for this command
        long nspireIO = BridgeLinkMessageIO.openCmdMessageIO();
        String[] response = sendMessageGetReplyI(nspireIO, AccessPointMessage.SEND_NSPIRE_MESSAGE, "," + ip + "," + Integer.toString(port) + "," + msg, timeout);
        BridgeLinkMessageIO.closeCmdMessageIO(nspireIO);
        return response;
    }

    @Override
    boolean sendNspireMessageNoReply(String ip, Integer port, String msg) {
        // No reply is read. flushIO and sendMessage each take the lock separately, not as a pair.
        flushIO();
        return sendMessage(AccessPointMessage.SEND_NSPIRE_MESSAGE, "," + ip + "," + Integer.toString(port) + "," + msg);
    }

    @Override
    synchronized boolean radiusServer(AccessPointRadiusServer param) {
        flushIO();
        // The RADIUS parameter text comes from param.getCommand().
        return checkAck(sendMessageGetReply(AccessPointMessage.RADIUS_SERVER, "," + param.getCommand()), DEFAULT_ACK, AccessPointMessage.RADIUS_SERVER);
    }

    @Override
    synchronized boolean restartAP() {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.RESTART_AP, ""), DEFAULT_ACK, AccessPointMessage.RESTART_AP);
    }

    @Override
    synchronized boolean downloadFile(String fileName) {
        LOG.info(LogUtils.formatMessageToLog("Sending firmware file to plugged Access Point, this might take some time..."));

        // The file is looked up under the app home directory, in its "Java/" subfolder on macOS.
        // This method does not call flushIO and works on the current gIoRef.
        String depPath = BridgeLinkCommands.getAppHome();
        final boolean isOnMac = PlatformManagement.isMac();
        if (isOnMac) {
            depPath += "Java/";
        }
        FileInputStream fis;
        String filePath = depPath + fileName;
        File file;
        try {
            file = new File(filePath);
            fis = new FileInputStream(file);
        } catch (FileNotFoundException err) {
            LOG.log(Level.SEVERE, LogUtils.formatMessageToLog("File ", filePath, " not found"));
            LOG.log(Level.SEVERE, LogUtils.formatMessageToLog("File is expected to be at ", BridgeLinkCommands.getAppHome()));
            return false;
        }
        final String createFileMessage = "file_create, " + file.getName();
        LOG.log(Level.INFO, LogUtils.formatMessageToLog(createFileMessage));
        // Written directly with writeMessage, skipping the connection check and logging in
        // sendMessageI. The 20 s read that follows gives the device time to create the file.
        BridgeLinkMessageIO.writeMessage(gIoRef, createFileMessage.getBytes(), 5000);

        String reply = getReply(20000); // This can take some time in the AP
        if (!isValidReply(reply)) {
            try {
                fis.close();
            } catch (Exception e) {}
            return false;
        } else {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog(reply));
        }
        // Each message is at most 480 bytes including the prefix. With the name "fw.bin" the
        // prefix "file_data, fw.bin," takes 18 bytes, leaving 462 bytes of file data per chunk.
        final int updateBlockSize = 480;
        byte[] chunckBuffer;

        int amountRead = 0;
        final String updateFileMessage = "file_data, " + file.getName() + ",";
        chunckBuffer = new byte[updateBlockSize];
        byte[] dataPrefix = updateFileMessage.getBytes();
        // The prefix is copied into the buffer once. Each read fills only the space after it, so
        // every chunk reuses the same prefix.
        System.arraycopy(dataPrefix, 0, chunckBuffer, 0, dataPrefix.length);


        Level initLogLevel = LOG.getLevel();
        // Logging stays off for the chunk loop. It is set back to the level saved above once the
        // loop ends, whether or not the transfer failed.
        LOG.setLevel(Level.OFF); // Shhhhh we do NOT want massive logs with every chunck written

        // Checksums only file bytes, never the prefixes; the value is sent in hex with file_end.
        final CRC32 crc32 = new CRC32();
        Integer lastPercentageLaunched = -1;
        Integer percentLoaded = 0;
        try {
            int chunckId = 0;
            // Integer division plus one, used only for the progress figure. A 1000-byte file with
            // 462-byte payloads gives 2+1=3 and is read in 3 chunks, so progress reaches 100. A
            // 924-byte file also gives 3 but needs only 2 chunks, so progress ends at 66.
            Integer chunckCount = (int) (file.length() / (updateBlockSize - dataPrefix.length)) + 1; // Count chunks for percentage loaded
            // The loop ends when read returns -1 at end of file, or 0.
            while ((amountRead = fis.read(chunckBuffer, dataPrefix.length, updateBlockSize - dataPrefix.length)) > 0) {
                if (percentLoaded != lastPercentageLaunched) {
                    LOG.log(Level.INFO, LogUtils.formatMessageToLog("File transfer progress = ", percentLoaded.toString(), "%"));
                    lastPercentageLaunched = percentLoaded;
                }
                // Copies exactly prefix plus bytes read, so the shorter last chunk carries no
                // leftover bytes from the previous read.
                byte[] filteredFileData = new byte[amountRead + dataPrefix.length];
                System.arraycopy(chunckBuffer, 0, filteredFileData, 0, filteredFileData.length);
                for (int i = dataPrefix.length; i < filteredFileData.length; i++) {
                    crc32.update(filteredFileData[i]);
                }
                BridgeLinkMessageIO.writeMessage(gIoRef, filteredFileData, 5000);
                // Every chunk needs a valid reply within 5 s. Otherwise the log level is restored,
                // the stream closed, and the transfer reported as failed.
                if (!isValidReply(getReply(5000))) {
                    LOG.setLevel(initLogLevel);
                    try {
                        fis.close();
                    } catch (Exception e) {}
                    return false;
                }
                chunckId++;
                percentLoaded = (100 * chunckId) / chunckCount;
            }
        } catch (IOException e) {
            LOG.setLevel(initLogLevel);
            LOG.log(Level.SEVERE, LogUtils.formatMessageToLog("Error reading input file: ", filePath));
            LOG.log(Level.SEVERE, LogUtils.formatMessageToLog(e.getMessage()));
            return false;
        }
        LOG.setLevel(initLogLevel);
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("File transfer progress = ", percentLoaded.toString(), "%"));

        // The CRC is written by Long.toString in lowercase hex without leading zeros; a value of
        // 0x0ABC is sent as "abc".
        final String closeFileMessage = "file_end, " + file.getName() + ", " + Long.toString(crc32.getValue(), 16);
        LOG.log(Level.INFO, LogUtils.formatMessageToLog(closeFileMessage));
        BridgeLinkMessageIO.writeMessage(gIoRef, closeFileMessage.getBytes(), 5000);
        if (!isValidReply(getReply(5000))) {
            try {
                fis.close();
            } catch (Exception e) {}
            return false;
        }
        // A failure to close the stream returns false even after the device has accepted file_end.
        try {
            fis.close();
        } catch (Exception e) {
            return false;
        }
        LOG.info(LogUtils.formatMessageToLog("Firmware file sent successfully to plugged Access Point."));
        return true;
    }

    @Override
    synchronized boolean updateFirmware() {
        flushIO();
        return checkAck(sendMessageGetReply(AccessPointMessage.UPDATE_FIRMWARE, ""), DEFAULT_ACK, AccessPointMessage.UPDATE_FIRMWARE);
    }

    @Override
    synchronized List<String[]> getDeviceList() {
        flushIO();
        String[] response;
        LOG.log(Level.INFO, LogUtils.formatMessageToLog("Getting device list"));
        // The GET_DEVICE_LIST implementation can return a response our multiple ones
        if (sendMessageI(gIoRef, AccessPointMessage.GET_DEVICE_LIST, "")) {
            List<String[]> deviceList = new ArrayList<>();
            String line;
            // Each reply is first tokenized as an ordinary reply. A non-null result is treated as
            // the list terminator: "end" returns the collected list, and anything else stops
            // reading. Only lines that the ordinary tokenizing rejects are tokenized as
            // three-token device entries.
            while (isValidReply(line = getReplyI(gIoRef, AccessPointMessage.GET_DEVICE_LIST.getReceiveTimeout()))) {
                response = AccessPointCommands.tokenizeReply(AccessPointMessage.GET_DEVICE_LIST, line);
                if (response != null) {
                    if (checkAck(response, LIST_END_ACK, AccessPointMessage.GET_DEVICE_LIST)) {
                        LOG.log(Level.INFO, LogUtils.formatMessageToLog("End of the list"));
                        return deviceList;
                    } else {
                        break;
                    }
                }
                // Data message with 3 tokens
                response = AccessPointCommands.tokenizeReply(AccessPointMessage.GET_DEVICE_LIST, CLEAR_DEVICE_LIST_DATA_TOKENS, 0, line);
                if (response != null) {
                    deviceList.add(response);
                } else {
                    break;
                }
            }
        }
        // Reached on a send failure, a null or error reply, or an unexpected line. Entries
        // collected before that point are discarded in favour of a new empty list.
        return new ArrayList<>();
    }

    @Override
    synchronized boolean sendMessage(String message) {
        // Plain-text variant. It uses a fixed 5000 send timeout instead of a per-message one.
        return sendMessageI(gIoRef, message);
    }

    private boolean sendMessageI(long currIO, String message) {
        String trimmedMessage = message.trim();
        if (isConnected()) {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Sending message: ", trimmedMessage));
            return BridgeLinkMessageIO.writeMessage(currIO, trimmedMessage.getBytes(), 5000);
        } else {
            return false;
        }
    }

    @Override
    synchronized boolean sendMessage(AccessPointMessage message, String param) {
        return sendMessageI(gIoRef, message, param);
    }

    private boolean sendMessageI(long currIO, AccessPointMessage message, String param) {
        // Trimming happens after concatenation, so trailing spaces in param are removed as well.
        // The send timeout comes from the message type.
        String trimmedMessage = (message.toString() + param).trim();
        if (isConnected()) {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Sending message: ", trimmedMessage));
            return BridgeLinkMessageIO.writeMessage(currIO, trimmedMessage.getBytes(), message.getSendTimeout());
        } else {
            return false;
        }
    }

    @Override
    synchronized String getReply(int timeout) {
        return getReplyI(gIoRef, timeout);
    }

    private String getReplyI(long currIO, int timeout) {
        if (isConnected()) {
            final byte[] reply = BridgeLinkMessageIO.readMessage(currIO, timeout);
            // A timed-out read and an empty frame both come back as null, so callers cannot tell
            // them apart.
            if (reply == null || reply.length == 0) {
                return null;
            }
            // Decoded with the platform default charset, matching the default-charset getBytes
            // used when sending.
            String returnStr = new String(reply);
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Got reply: ", returnStr));
            return returnStr;
        } else {
            return null;
        }
    }

    @Override
    String[] sendMessageGetReply(AccessPointMessage message, String param) {
        return sendMessageGetReply(message, param, message.getReceiveTimeout());
    }

    private synchronized String[] sendMessageGetReply(AccessPointMessage message, String param, int timeout) {
        return sendMessageGetReplyI(gIoRef, message, param, timeout);
    }

    private String[] sendMessageGetReplyI(long currIO, AccessPointMessage message, String param, int timeout) {
        if (sendMessageI(currIO, message, param)) {
            // The reply is tokenized even when the read returned null; what tokenizeReply does
            // then is up to that method.
            return AccessPointCommands.tokenizeReply(message, getReplyI(currIO, timeout));
        } else {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Send message failed"));
            return null;
        }
    }

    @Override
    String sendMessageGetUnTokenizedReply(AccessPointMessage message, String param) {
        return sendMessageGetUnTokenizedReply(message, param, message.getReceiveTimeout());
    }

    private synchronized String sendMessageGetUnTokenizedReply(AccessPointMessage message, String param, int timeout) {
        return sendMessageGetUnTokenizedReplyI(message, param, timeout);
    }

    /**
     * Unlike the tokenized variant, this one flushes the channel itself before sending.
     */
    private String sendMessageGetUnTokenizedReplyI(AccessPointMessage message, String param, int timeout) {
        flushIO();
        if (sendMessageI(gIoRef, message, param)) {
            return getReplyI(gIoRef, timeout);
        } else {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog("Send message failed"));
            return null;
        }
    }

    /**
     * Checks that the first token of the reply matches the expected acknowledgement.
     */
    @Override
    boolean checkAck(String[] response, String expectedResponse, AccessPointMessage message) {
        if ((response != null) && (response.length > 0)) {
            // Exact, case-insensitive comparison of the first token only: "OK" passes, while "ok
            // done" as a single token does not.
            if (response[0].equalsIgnoreCase(expectedResponse)) {
                LOG.log(Level.INFO, LogUtils.formatMessageToLog(message.toString(), " success"));
                return true;
            } else {
                LOG.log(Level.INFO, LogUtils.formatMessageToLog(message.toString(), " failed"));
                return false;
            }
        } else {
            LOG.log(Level.INFO, LogUtils.formatMessageToLog(message.toString(), " failed: reply is null"));
            return false;
        }
    }


    synchronized void flushIO() {
        // Closes the current handle if there is one, then always opens a new one. Commands
        // therefore work even when initialize was never called, and each command that calls this
        // starts on a freshly opened handle.
        if (gIoRef != -1) {
            BridgeLinkMessageIO.closeCmdMessageIO(gIoRef);
        }
        gIoRef = BridgeLinkMessageIO.openCmdMessageIO();
    }

    synchronized void resetCommunicationPipe() {
        // Closes without checking for -1, waits 100 ms, then reopens. Used between retry attempts.
        BridgeLinkMessageIO.closeCmdMessageIO(gIoRef);
        // buffer time for next io init
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        gIoRef = BridgeLinkMessageIO.openCmdMessageIO();
    }

    @Override
    public void setFirmwareVersion(String firmwareVersion) {
    }

    @Override
    public void enableLogs(boolean enable) {
        // Any level set here is saved and put back by downloadFile after its silent chunk loop.
        if (enable) {
            LOG.setLevel(Level.ALL);
        } else {
            LOG.setLevel(Level.OFF);
        }
    }

    private boolean isValidReply(String response) {
        // Case-insensitive substring test, so a reply such as "Error: busy" is invalid.
        return (response != null) && !response.toLowerCase().contains(DEFAULT_ERROR);
    }

    private boolean isValidReply(String[] response) {
        // A null or empty token array is invalid; otherwise validity is judged on the first token
        // alone.
        return (response != null) && (response.length > 0) && isValidReply(response[0]);
    }

    /**
     * Get the app home.
     *
     * @return path always ends with file separator.
     */
    public static final String getAppHome() {
        // given the assumption that this can't change
        // we cache the result!
        if (appHome != null) {
            return appHome;
        }

        // check system property
        String home = System.getProperty("nspire.app.home");

        // Without the "nspire.app.home" property, the URL-decoded location of this class's code
        // source is taken two levels up. "/opt/app/lib/x.jar" becomes "/opt/app/".
        if (home == null) {
            try {

                String temp = URLDecoder.decode(BridgeLinkCommands.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
                temp = new File(temp).getParentFile().getParentFile().getAbsolutePath() + File.separatorChar;
                home = temp;
            } catch (UnsupportedEncodingException e) {
                LOG.log(Level.SEVERE, "In this parallel universe UTF-8 doesn't exist", e);
            } finally {
                // default
                if (home == null) {
                    // Used when decoding failed and no property was set.
                    home = "./";
                }
            }
        }

        // finally resolve to absolute expression
        home = new File(home).getAbsolutePath() + File.separator;

        if (LOG.isLoggable(Level.INFO)) {
            LOG.log(Level.INFO, "AppHome='" + home + "'");
        }

        // Once cached, later calls return this value without reading the property again.
        appHome = home;
        return home;
    }

}
