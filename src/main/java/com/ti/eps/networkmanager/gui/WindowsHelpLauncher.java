/*
 * Opens a PDF user guide in the desktop's default viewer. launch asks getHelpFile for the guide
 * that matches the application's current locale and, if that file does not exist, builds the
 * English one instead. It logs the chosen path, and any exception from opening the file is logged
 * as severe rather than thrown.
 */
package com.ti.eps.networkmanager.gui;

import java.awt.Desktop;
import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

class WindowsHelpLauncher extends HelpLauncher {
	
	private static final Logger log = Logger.getLogger("WindowsHelpLauncher");
	
	private static final boolean EXPLICIT_LOCALE = true;

	@Override
	public void launch(File userGuidesLocation, String userGuideBaseName) {

		File help;
		
		help = getHelpFile(userGuidesLocation, userGuideBaseName, NetworkManager.getCurrentLocale());
		// EXPLICIT_LOCALE is constant true, so the English guide is chosen whenever the localized
		// one is missing.
		if ((!help.exists()) && EXPLICIT_LOCALE )
			help = getHelpFile(userGuidesLocation, userGuideBaseName, Locale.ENGLISH);

		log.log(Level.INFO, NetworkManager.formatMessageToLog("Help file to open: ", help.getAbsolutePath()));
		
		try {
			// Desktop.getDesktop() throws UnsupportedOperationException where desktop actions are
			// unsupported; catching Exception covers that as well as I/O failures from open.
			Desktop.getDesktop().open(help);

		} catch (Exception e) {
			log.log(Level.SEVERE, NetworkManager.formatMessageToLog("Error launching help. ", e.toString()));
		}
	}
	
	/**
	 * For example, base name "Guide" with a German locale gives "Guide_de.pdf" inside
	 * userGuidesLocation.
	 */
	public static File getHelpFile(File userGuidesLocation, String userGuideBaseName, Locale locale) {
		// The suffix is taken from the given locale
		String suffix;
		suffix = "_" + locale.getLanguage();
		
		return new File(userGuidesLocation, userGuideBaseName + suffix + ".pdf");
	}

}
