/*
 * Static text helpers that insert colons into MAC addresses, strip a prefix pattern from network
 * names, and left-pad integers with zeros.
 */
package com.ti.eps.networkmanager.utils;

public abstract class TextFormat {

	public static final char MAC_ADDRESS_SEPARATOR = ':';
	
	public static String formatMacAddress(String macAddress) {
		if(macAddress == null)
			return null;
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for(char c : macAddress.toCharArray()) {
			builder.append(c);
			i++;
			// A colon follows every second character, so "AABBCC" builds "AA:BB:CC:" and the
			// trailing colon is trimmed below.
			if (i % 2 == 0) builder.append(MAC_ADDRESS_SEPARATOR);
		}
		String customMac = builder.toString();
		if(customMac.endsWith(Character.toString(MAC_ADDRESS_SEPARATOR)))
			return customMac.substring(0, customMac.length() -1);
		return customMac;
	}
	
	public static String formatNetworkName(String networkName) {
		if (networkName == null)
			return null;
		// Regex: the dot matches any one character.
		return networkName.replaceAll("TI-NAV-.-", "");
	}

	public static String completeWithZeros(int value, int desiredlength) {
		StringBuffer buffer = new StringBuffer(Integer.toString(value));
		int initialIndex = 0;
		if (buffer.charAt(0) == '-') {
			// We have a negative number.
			initialIndex = 1;
			// The minus sign is not counted, so -5 with length 3 gives "-005".
			desiredlength = desiredlength+1; 
		}
		if (buffer.length() >= desiredlength) {
			return buffer.toString();
		}
		for(int i = buffer.length(); i < desiredlength; i++)
			buffer.insert(initialIndex, "0");
		return buffer.toString();
	}
		
}
