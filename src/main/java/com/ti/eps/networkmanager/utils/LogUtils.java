package com.ti.eps.networkmanager.utils;

/**
 * It provides tools to help in the formatting of manager log messages.
 */
public abstract class LogUtils {

	/**
	 * It concatenates a group of string to compose a full log message.
	 * @param messvalues List of individual strings to compose the final message.
	 * @return Full log message.
	 */
	public static String formatMessageToLog(String... messvalues) {
		// A null array, as from an explicit null argument, gives an empty message; null elements
		// are appended as "null".
		if (messvalues == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		for(String arg : messvalues)
			buffer.append(arg);
		return buffer.toString();
	}

	
}
