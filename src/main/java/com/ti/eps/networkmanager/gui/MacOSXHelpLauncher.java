/*
 * Opens a localized PDF help file with the desktop's default viewer on a background thread, so the
 * caller is not blocked, and logs the path and any failure.
 */
package com.ti.eps.networkmanager.gui;

import java.awt.Desktop;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

class MacOSXHelpLauncher extends HelpLauncher {
	private static final Logger log = Logger.getLogger("MacOSXHelpLauncher");

	protected static File getHelpFile(final File folder, final String name) {
		// For name "guide" and language "fr", the path is folder/guide_fr.pdf.
		File file = new File(folder.getAbsolutePath() + File.separator + name + "_" + NetworkManager.getCurrentLocale().getLanguage() + ".pdf");
		return file;
	}

	public void launch(final File folder, final String name) {

		Thread runIt = new Thread() {
			@Override
			public void run() {
				File file = getHelpFile(folder, name);
				log.log(Level.INFO, NetworkManager.formatMessageToLog("Help file to open: ", file.getAbsolutePath()));
				try {
					Desktop.getDesktop().open(file);
				} catch (Exception e) {
					// Any exception is only logged, because launch has already returned.
					log.log(Level.SEVERE, NetworkManager.formatMessageToLog("Error launching help. ", e.toString()));
				}
			}
		};
		runIt.start();
	}
}
