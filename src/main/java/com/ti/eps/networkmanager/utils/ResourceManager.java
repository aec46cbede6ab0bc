/*
 * Looks up a localized string by key. Each call asks ResourceBundle for the bundle in
 * NetworkManager's current locale, so a locale change applies from the next lookup.
 */
package com.ti.eps.networkmanager.utils;

import com.ti.eps.networkmanager.gui.NetworkManager;

import java.util.ResourceBundle;

/**
 * Gives the program's strings from the strings files beside this class, in the locale the
 * program runs in; a key or a locale without its own file falls back to the base file.
 */
public abstract class ResourceManager {

	private static final String BUNDLE_NAME = "com.ti.eps.networkmanager.utils.strings";

	public static String getString(String key) {
		// A key absent from every matching file makes getString throw MissingResourceException.
		return ResourceBundle.getBundle(BUNDLE_NAME, NetworkManager.getCurrentLocale()).getString(key);
	}
}
