package com.ti.eps.networkmanager.comm.commands;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;
import com.ti.eps.networkmanager.utils.LogUtils;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This abstract class defines all the available commands required to operate
 * and configure the Access Point.
 */
abstract class AccessPointCommands {

	private static final Logger LOG = Logger.getLogger("AccessPointCommands");


	abstract void initialize();

	abstract boolean isInitialized();

	abstract boolean isConnected();

	abstract String getFirmwareVersion();

	abstract boolean setAPMode(AccessPointMode mode);

	abstract AccessPointMode getAPMode();

	abstract String[] getAPInfo();

	abstract List<AccessPointChannel> getAPValidChannels();

	abstract boolean setAPChannel(AccessPointChannel channel);

	abstract AccessPointChannel getAPChannel();

	abstract boolean updateNetworkName(String name);

	abstract boolean setAPCountry(AccessPointCountry country);

	abstract AccessPointCountry getAPCountry();

	abstract String getWEPKey(int keyIndex);

	abstract boolean setWEPKey(int keyIndex, String key);

	abstract boolean clearDeviceList();

	abstract boolean addDevice(String mac, String type, String name);

	abstract boolean removeDevice(String mac);

	abstract String[] getDeviceInfo(String mac);
	
	abstract boolean ping(String destIP);

	abstract boolean doPing (String destIP, int count, int delay);

	abstract boolean setDeviceName(String mac, String name);

	abstract String[] getSNMPValue(String ip, String community, String oid);

	abstract boolean setSNMPValue(String ip, String community, String oid, String value);

	abstract boolean setSNMPValue(String ip, String community, String oid, int value);

	abstract String[] sendNspireMessage(String ip, Integer port, String payload, int timeout);

	abstract boolean sendNspireMessageNoReply(String ip, Integer port, String payload);

	abstract boolean radiusServer(AccessPointRadiusServer radiusServer);

	abstract boolean restartAP();

	abstract boolean downloadFile(String fileName);

	abstract boolean updateFirmware();
	
	public abstract void setFirmwareVersion (String firmwareVersion);
	
	public abstract void enableLogs (boolean enable);

	abstract List<String[]> getDeviceList();

	abstract boolean sendMessage(String message);

	abstract boolean sendMessage(AccessPointMessage command, String argument);

	/**
	 * Wait for a reply and return it if arrives, otherwise return <code>null</code> if timeout.
	 * @param timeoutMs maximum time to wait for reply.
	 * @return received reply, <code>null</code> if input stream is not available or timeout elapsed waiting for data.
	 */
	abstract String getReply(int timeoutMs);

	abstract String[] sendMessageGetReply(AccessPointMessage command, String argument);

	abstract String sendMessageGetUnTokenizedReply(AccessPointMessage command, String argument);

	abstract boolean checkAck(String[] reply, String arg1, AccessPointMessage command);

	/**
	 * Tokenize reply message.
	 * @param command Access Point command.
	 * @param expectedNumberTokens expected number of tokens if command is successful.
	 * @param expectedAlternativeNumberTokens alternative number of tokens (can be useful to check NACK).
	 * @param string String to tokenize.
	 * @return Splitted string, <code>null</code> if incorrect parameters or unexpected number of tokens.
	 */
	static String[] tokenizeReply(AccessPointMessage command, int expectedNumberTokens, int expectedAlternativeNumberTokens, String string) {
		if (string == null) {
			return null;
		}
		// A limit of -1 keeps trailing empty fields, so the token count stays fixed when the last
		// values are blank: "CMD,a,," gives four tokens, not two.
		String[] ret = string.split(",", -1);

		if (ret == null) {
			return null;
		}

		// The count is checked before the message name, so a reply with the wrong number of fields
		// returns null without being logged. Either count is accepted, so callers must tell an OK
		// reply from an error reply by its length.
		if (ret.length != expectedNumberTokens && ret.length != expectedAlternativeNumberTokens) {
			return null;
		}

		// The first token only has to contain the command name, so extra characters around it are
		// accepted.
		if (!ret[0].contains(command.toString())) {
			LOG.log(Level.INFO,
					LogUtils.formatMessageToLog(
							"ERROR: First token does not match message-name: ", command.toString(), " != ", ret[0],
							"\r\n"));
			return null;
		}

		// The command name is removed from the first token and whatever else it held is kept, so
		// ret[0] may end up empty.
		ret[0] = ret[0].replaceFirst(command.toString(), "");

		// Trimming happens after the name is removed, so spaces and line endings around every
		// field, including the last, are dropped.
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ret[i].trim();
		}
		return ret;

	}

	/**
	 * Tokenize reply message.
	 * @param command Access Point command.
	 * @param string String to tokenize.
	 * @return Splitted string, <code>null</code> if incorrect parameters or unexpected number of tokens.
	 */
	static String[] tokenizeReply(AccessPointMessage command, String string) {
		// Both expected counts come from the command itself, so a reply matching either the OK or
		// the error layout is returned.
		return tokenizeReply(command, command.getReplyTokensCountOk(), command.getReplyTokensCountError(), string);
	}
}
