package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This abstract action when performed, opens the help content
 * using the default web browser.
 *
 */
public class HelpAction extends AbstractAction {
	public static final int STARTUP_DIALOG = 1,
			NETWORK_CLIENTS_SETUP = 2,
			NETWORK_MANAGER = 3;
	private BrowserAction browser;
	private int helpSection;
	
	/**
	 * Creates an instance of HelpAction with the specified name and mnemonic.
	 *
	 * @param name - the name (an internationalized String) for the button
	 * @param mnemonic - a mnemonic key for this action (a KeyEvent key)
	 * @param helpSection - the help section to open
	 */
	public HelpAction(String name, char mnemonic, int helpSection) {
		super(name);
		// The char is stored by its numeric value, so 'H' becomes key code 72.
		this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(mnemonic));
		this.browser = new BrowserAction();
		this.helpSection = helpSection;
	}
	
	/**
	 * Handles the <code>actionPerformed</code> type of action.
	 * @param event not used.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {  
		// The URL is the help base plus "#" and a section anchor taken from the resources. An
		// unknown section leaves the URL ending in a bare "#".
		StringBuffer actionURL = new StringBuffer(NetworkManager.getHelpURL());
		actionURL.append("#");
		switch(this.helpSection) {
		case HelpAction.STARTUP_DIALOG:
			actionURL.append(ResourceManager.getString("navigator_updates_startupdialog_csh"));
			break;
		case HelpAction.NETWORK_CLIENTS_SETUP:
			actionURL.append(ResourceManager.getString("navigator_networkmanager_networkclientssetup_csh"));
			break;
		case HelpAction.NETWORK_MANAGER:
			actionURL.append(ResourceManager.getString("navigator_networkmanager_csh"));
			break;
		default:
			break;
		}
		this.browser.action(actionURL.toString());
	}
}
