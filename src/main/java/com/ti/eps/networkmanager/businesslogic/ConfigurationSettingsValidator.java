package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;

import java.util.HashSet;
import java.util.Set;

/**
 * Class ConfigurationSettingsValidator
 *
 * @ingroup businesslogic
 */
public abstract class ConfigurationSettingsValidator
{
	/** Maximum length of the network name */
	public static final int NETWORK_NAME_MAX_SIZE = 22;
	/** Invalid characters for network name */
    public static final String NETWORK_NAME_INVALID_CHARACTERS = "?\"$[\\]+";
    /** Invalid starter characters for network name */
    public static final String NETWORK_NAME_INVALID_STARTER_CHARACTERS = "!#;";
    /** Minimum value for UDP device id */
    private static final int CRADLE_ID_MIN = 0; //0x000000 IEEE
    /** Maximum value for UDP device id */
    private static final int CRADLE_ID_MAX = 0xffffff; // 0xffffff IEEE
    /** Minimum length of UDP device id */
    private static final int CRADLE_ID_HEXLENGTH = 6; // 6 chars for IEEE address

    /** Prefix for mac address */
    private static final String CRADLE_MAC_PREFIX = "00:09:37:";
    /** Separator characters for mac address */
    private static final String CRADLE_MAC_SEPARATOR = ":";

    /** Set of all available unicode blocks. */
    private static final Set<Character.UnicodeBlock> allowedCharsUnicodeBlocks = new HashSet<Character.UnicodeBlock>() {{ add(Character.UnicodeBlock.BASIC_LATIN); }};

    /**
     * isValidNetworkName Returns if the String param is a valid network name
     * based on rules of network name.
     *
     * Valid characters - Any alphabetical character Any numeric character
     * ! # ; Invalid characters - ” $ [ \ ] + ? Invalid starter characters - ! #
     * ; The length of the name must be at least one character and no more than
     * NETWORK_NAME_MAX_SIZE
     *
     * @param: String the String to be examined
     * @return boolean Returns true if name is valid
     * @post network name is validated.
     */
    public static boolean isValidNetworkName(String aName) {
        // Leading and trailing spaces do not count toward the length or the first-character rule.
        aName = aName.trim();
        // Valid lengths are 1 to NETWORK_NAME_MAX_SIZE (22) after trimming.
        if ((aName == null) || (aName.isEmpty()) || (aName.length() > NETWORK_NAME_MAX_SIZE)) {
            return false;
        }
        // network name cannot start with one of invalid starter characters
        if (NETWORK_NAME_INVALID_STARTER_CHARACTERS.contains(Character.toString(aName.charAt(0)))) {
            return false;
        }

        // check for invalid and unsupported characters
        for (Character ch : aName.toCharArray()) {
            if (NETWORK_NAME_INVALID_CHARACTERS.contains(Character.toString(ch))
                    || !allowedCharsUnicodeBlocks.contains(Character.UnicodeBlock.of(ch))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the argument is a valid channel
     *
     * @param channel number of the channel to check
     * @return boolean true if exists and is valid
     * @post channel is checked
     */
    public static boolean isValidChannel(final int aChannel) {
        for (AccessPointChannel enumChan : AccessPointChannel.values()) {
            // UNKNOWN is never valid, even if its number matches.
            if ((aChannel == enumChan.toInt()) && (enumChan != AccessPointChannel.UNKNOWN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the argument is a valid channel
     *
     * @param channel number of the channel to check
     * @return boolean true if exists and is valid
     * @post channel is checked
     */
    public static boolean isValidChannel(final String aChannelNumber) {
        try {
			// Non-numeric text is reported as invalid, not thrown.
			return isValidChannel(Integer.parseInt(aChannelNumber));
		} catch (NumberFormatException e) {
			return false;
		}
    }

    /**
     * Checks if the argument is a valid country code
     *
     * @param countryCode the code of the countryto be used
     * @return boolean true if exists and is valid
     * @post country code is checked
     */
    public static boolean isValidCountryCode(final String aCountryCode) {
        for (AccessPointCountry countryName : AccessPointCountry.values()) {
            // Matches the country name used by the access point, ignoring case. A null argument
            // never matches.
            if (countryName.getAPCountryName().equalsIgnoreCase(aCountryCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the argument is a valid country
     *
     * @param countryName the name of the country to be used
     * @return boolean true if it exists and is valid
     * @post country name is checked
     */
    public static boolean isValidLocalizedCountry(final String aCountryName) {
        for (AccessPointCountry countryName : AccessPointCountry.values()) {
            // Matches the canonical name instead of the access point name.
            if (countryName.getCanonicalName().equalsIgnoreCase(aCountryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the argument is a valid device ID
     *
     * @param deviceId, string with the device ID to be checked
     * @return true if the aDeviceID is valid
     * @post UDP device id is validated.
     */
    public static boolean isValidDeviceID(String aDeviceIDAsHexString) {
        // Only strings of 6 to 8 characters are considered.
        if (aDeviceIDAsHexString == null
        		|| aDeviceIDAsHexString.length() < CRADLE_ID_HEXLENGTH
        		|| aDeviceIDAsHexString.length() > CRADLE_ID_HEXLENGTH + 2) {
            return false;
        }
        Integer deviceID;
        try {
        	// Parsed in base 10, so only digits and an optional sign pass. The result must lie in
        	// 0 to 16777215 (0xFFFFFF).
        	deviceID = Integer.parseInt(aDeviceIDAsHexString);
		} catch (NumberFormatException e) {
			return false;
		}
        //Checks that the deviceID is within the allowed range
        return deviceID >= CRADLE_ID_MIN && deviceID <= CRADLE_ID_MAX;
    }

    /**
     * Returns the mac address (AA:BB:CC) for the device ID
     *
     * @param deviceId, integer with the UDP: device ID
     * @return the mac address
     * @post returns the mac address for the deviceId.
     */
    public static String convertDeviceIDToMac(int aDeviceId) {
        // Expects 0 to 0xFFFFFF. The value is padded to six lower-case hex digits, so 6699 gives
        // "001a2b" and then "00:09:37:00:1a:2b".
        String HexValue = Integer.toHexString(aDeviceId);
        while (HexValue.length() < CRADLE_ID_HEXLENGTH) {
            HexValue = "0" + HexValue;
        }
        return CRADLE_MAC_PREFIX + HexValue.substring(0, 2) + CRADLE_MAC_SEPARATOR + HexValue.substring(2, 4) + CRADLE_MAC_SEPARATOR + HexValue.substring(4, 6);
    }

    /**
     * Returns the device ID for the mac address (AA:BB:CC)
     *
     * @param deviceId, string with the mac address (AA:BB:CC)
     * @return the device ID
     * @post returns the device ID for that mac address.
     */
    public static int convertMacToDeviceID(String aDeviceMac) {
    	// The prefix match is case-sensitive. Null or foreign addresses give 0.
    	if (aDeviceMac == null || !aDeviceMac.startsWith(CRADLE_MAC_PREFIX)) {
    		return 0;
    	}
        // "00:09:37:00:1a:2b" becomes "001a2b", which is 6699. Non-hex text throws
        // NumberFormatException.
        return Integer.parseInt(aDeviceMac.replace(CRADLE_MAC_PREFIX, "").replace(CRADLE_MAC_SEPARATOR, ""), 16);
    }
}
