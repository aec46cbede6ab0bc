package com.ti.eps.networkmanager.gui;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens the default system browser with the given
 * action link.
 *
 */
public class BrowserAction {
	private static final Logger log = Logger.getLogger(BrowserAction.class.getSimpleName());
	
	/**
	 * Launches the default system browser with the given url.
	 * 
	 * @param actionURL The action url to open.
	 */
	public void action(String actionURL) {
		// The wait cursor is cleared after the catch, so it is restored whether browsing succeeds
		// or throws. Any Exception, including a malformed URI, is only logged.
		GlobalCursor.waitCursorEnabled(true);
        try {
        	log.info("Opening help url: "+actionURL);
            Desktop.getDesktop().browse(new URI(actionURL));
		} catch (Exception iOe) {
			log.log(Level.SEVERE, NetworkManager.formatMessageToLog("Could not launch web browser. ", 
					iOe.toString()));
		}
        GlobalCursor.waitCursorEnabled(false);
	}
}
