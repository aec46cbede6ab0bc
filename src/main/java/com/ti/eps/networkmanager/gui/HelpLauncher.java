package com.ti.eps.networkmanager.gui;

import java.io.File;
import java.util.logging.Logger;

/**
 * Utility to launch a help file in the systems default help browser.
 */
@Deprecated
public abstract class HelpLauncher {
	private static final Logger log = Logger.getLogger(HelpLauncher.class.getSimpleName());

	static final String NSPIRE_HELP_EXT = ".pdf";

	/**
	 * Launch the systems default help viewer.
	 * @param installDir the installation directory containing the help files.
	 * @param filename the name of the file to launch.
	 */
	public abstract void launch(File installDir, String filename);
	/**
	 * Return the OS specific instance of HelpLauncher.
	 * @return an instance of a HelpLauncher or null if not supported. 
	 */
	public static HelpLauncher getOSHelpLauncher() {
		// Matching is on substrings of the lower-cased os.name, so any name containing "windows"
		// selects the Windows launcher.
		String operatingSystem = System.getProperty("os.name").toLowerCase();
		if (operatingSystem.indexOf("mac os x") != -1) {
			// MacOSX
			return new MacOSXHelpLauncher();
		}
		if (operatingSystem.indexOf("windows") != -1) {
			// Windows
			return new WindowsHelpLauncher();
		}
		// Every other system gets null, so callers must check the result before calling launch.
		return null;
	}
}
