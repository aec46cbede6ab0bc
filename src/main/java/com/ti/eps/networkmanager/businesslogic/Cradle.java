package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

import java.util.logging.Logger;

/**
 * Class Cradle
 *
 * @ingroup businesslogic
 */
public final class Cradle {

    /** Logger for Cradle */
    private static final Logger LOG = Logger.getLogger("Cradle");
    /** Needed in order to normalize signal strength */
    private final static int QUARTER_POWER_SCALE_FACTOR = 4;

    /** Time of message execution */
    private static String tTime = ",,t310";
	/** Time in milliseconds to wait for message timeout */
	private static final int MESSAGE_TIMEOUT = 2000;
    /**
     * Private constructor. Just serves to ensure that this class cannot be instantiated as an object.
     */
    private Cradle() {}

    /**
     * Verifies if cradle has nspire responding.
     *
     * @param aMac mac address
     * @return boolean Returns true if nspire responds to a ping. Returns false otherwise.
     * @pre mac address must not be null.
     */
    public static boolean ping(String aMac)
    {
        return CommunicationCommands.ping(aMac);
    }

    /**
     * Returns the battery status given a cradle.
     *
     * @param aCradle
     * @return Integer Returns the battery status, -1 in case of error
     * @pre cradle must not be null.
     */
    public static int getBatteryStatus(DeviceInfo aCradle)
    {
        // Cradle should respond, otherwise resend cmd
        String[] reply = CommunicationCommands.sendNspireMessage(aCradle.getMac(), NspireMsgTyp.GET_BATTERY_STATUS.toInteger(), tTime, MESSAGE_TIMEOUT);
        // One retry if the reply is missing or does not have exactly three fields.
        if (reply == null || reply.length != 3) {
            reply = CommunicationCommands.sendNspireMessage(aCradle.getMac(), NspireMsgTyp.GET_BATTERY_STATUS.toInteger(), tTime, MESSAGE_TIMEOUT);
        }
        if (reply != null && reply.length == 3) {
            // Reads 8 hex characters at offset 8 of the third field. Parse errors come back as -1,
            // the same value as the error result.
            Integer value = parseIntegerReply(reply, 8);
            if (value == null) {
                return -1;
            }
            return value;
        }
        return -1;
    }

    /**
     * Returns the signal strength of a cradle
     *
     * Device may respond with 25, 50, 75, 100 by
     * definition. 25 is very low sygnal and 100 is the
     * maximum.
     *
     * @param aCradle
     * @return Integer Returns the status range between 0 to 100, -1 in case of error
     * @post -1 indicates that signal strength was not read properly.
     */
    public static int getSignalStrength(DeviceInfo aCradle) {
        // Same single retry as getBatteryStatus.
        String reply[] = CommunicationCommands.sendNspireMessage(aCradle.getMac(),
                NspireMsgTyp.GET_SIGNAL_STRENGTH.toInteger(), tTime, MESSAGE_TIMEOUT);
        if (reply == null || reply.length != 3) {
            reply = CommunicationCommands.sendNspireMessage(aCradle.getMac(),
                    NspireMsgTyp.GET_SIGNAL_STRENGTH.toInteger(), tTime, MESSAGE_TIMEOUT);
        }
        if (reply != null && reply.length == 3) {

            // Reads the first 8 hex characters of the third field. A parse error gives -1, which
            // is returned as is rather than scaled.
            Integer value = parseIntegerReply(reply, 0);
            if (value == null || value < 0) {
                return -1;
            }
            return scaleSignalStrength(value);
        } else {
            return -1;
        }
    }

    /** Returns the IP address of the device according to a device cradle
     *
     * @param aCradle device cradle
     * @return string with the IP address
     * @pre cradle must not be null.
     */
    public static String getIpAddress(DeviceInfo aCradle) {
        String[] reply;
        // The IP address is the second field, and a reply needs at least three fields.
        reply = CommunicationCommands.getDeviceInfo(aCradle.getMac());
        if (reply == null || reply.length < 3) {
            LOG.info("Cradle::getIpAddress -- reply invalid :" + aCradle.getMac());
            return null;
        }
        return reply[1];
    }

    /**
     * Returns the device ID for a specific cradle
     *
     * @param aCradle, the device cradle
     * @return long the device ID to get
     * @pre mac address must not be null. In order to generate the device id, only the last 3 "sections" of the mac are used.
     */
    public static long getCradleId(DeviceInfo aCradle) {
        // Combines the last three octets big-endian: "00:09:37:00:1a:2b" gives 0x1a * 0x100 + 0x2b
        // = 6699. Anything other than six parts, or non-hex text, gives 0. The prefix is not
        // checked.
        String[] bytes = aCradle.getMac().split(":");
        if (bytes.length != 6) {
            return 0;
        }
        long cradleId = 0;
        try {
            cradleId = Long.parseLong(bytes[3], 16) * 0x10000
                    + Long.parseLong(bytes[4], 16) * 0x100
                    + Long.parseLong(bytes[5], 16);
        } catch (NumberFormatException ex) {
            return 0;
        }
        return cradleId;
    }

    /**
     * Returns a normalized signal strength scale from nspire puts
     *
     * @param aSignalStrength
     * @return Integer Returns the signal strength
     * @post signal strength is normalized.
     */
    private static Integer scaleSignalStrength(Integer aSignalStrength) {
        // Multiplies by 4 and caps at 100: 10 becomes 40, and 30 becomes 100.
        Integer signalStrength = aSignalStrength * QUARTER_POWER_SCALE_FACTOR;
        if (signalStrength > 100) {
            signalStrength = 100;
        }
        return signalStrength;
    }

    /**
     * Identifies the device cradle.
     *
     * @param aCradle
     * @param aState set the led blinking on or off
     * @return boolean true if identified, false otherwise
     * @pre cradle must not be null.
     */
    public static boolean identify(DeviceInfo aCradle, boolean aState) {
        // The LED state is sent as an 8-character field.
        String state = "00000000";
        if (aState) {
            state = "00000001";
        }
        String reply[] = CommunicationCommands.sendNspireMessage(aCradle.getMac(), NspireMsgTyp.IDENTYFY.toInteger(), state, MESSAGE_TIMEOUT);
        // Any three-field reply counts as success; its content is not checked.
        return !(reply == null || reply.length != 3);
    }

    /**
     * Parse the reply from a String to an int based on the following protocol:
     * 1. Last string in the reply array is the hexadecimal aValue of integer
     *
     * @param aReply
     * @return Integer Returns hexadecimal String array
     * @post integer reply is parsed
     */
    private static Integer parseIntegerReply(String[] aReply, int aBeginIndex) {
        // The third field must hold at least aBeginIndex + 8 characters. A shorter field throws
        // StringIndexOutOfBoundsException here, which becomes -1.
        try {
            if (aReply == null || aReply.length < 3) {
                return null;
            }
            return parseIntegerReply(aReply[2].substring(aBeginIndex, aBeginIndex + 8));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Parse the reply from a String to an int based on the following protocol:
     * 1. Last string in the reply array is the hexadecimal aValue of an integer
     *
     * @param aReply
     * @return Integer Returns hexadecimal String array
     * @post integer reply is parsed
     */
    private static Integer parseIntegerReply(String aReply) {
        Integer value;
        try {
            // Example: "0000004B" gives 75. Values above 7FFFFFFF do not fit an int and give -1.
            value = Integer.parseInt(aReply, 16);
        } catch (NumberFormatException e) {
            value = -1;
        }
        return value;
    }
}
