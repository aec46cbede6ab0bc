package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.gui.setupwizard.NavigatorWizardSetupManager;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * Class for managing USB connection / disconnection states
 */

public class USBConnectionThread extends Thread {

	private static final Logger log = Logger.getLogger("USBConnectionThread");

	// Update command identifier
	public static final String COMMAND_UPDATE_FIRMWARE = "update firmware";

	// AccessPoint's States
	public static final int ID_AP_DISCONNECTED = 0;
	public static final int ID_AP_CONNECTED = 1;
	
	private static final int USB_UPDATE_PERIOD = 1000; // 1 second

	private static boolean isClassSessionActive = false;
	private static boolean isApplicationClosing = false;
	private static boolean actionEventActive = false;

	private volatile boolean terminate;

	private boolean usbCurrentState;
	private boolean usbPreviousState;
	private AbstractAction monitorAction;


	/**
	 * Constructor
	 */
	public USBConnectionThread( AbstractAction monitorAction)
	{
		this.terminate = false;
		this.monitorAction = monitorAction;

		setName("USBConnectionThread");
		// Daemon thread, so it never keeps the JVM running on its own.
		setDaemon(true);
	}

	/**
	 * Main method
	 * Check connect and disconnect events at USB_UPDATE_PERIOD
	 */
	public void run()
	{
		log.log( Level.INFO, NetworkManager.formatMessageToLog("Running USBConnectionThread!"));

		// internal initialization of CommunicationCommands class
		if (!CommunicationCommands.isInitialized()) {
			CommunicationCommands.initialize();	
		}

		this.usbCurrentState = false;
		this.usbPreviousState = false;
		
		
		// Reacts only to edges: a state is handled once when it differs from the previous poll. A
		// steady state does nothing except for the wizard check below.
		while( !this.terminate )
		{
			try 
			{
					// finish() takes effect only when control returns here, so stopping can take a
					// second or longer.
					Thread.sleep( USB_UPDATE_PERIOD );
					
					this.usbCurrentState = CommunicationCommands.isConnected();
					
					
					// change connection state from disconnect to connect
					if(this.usbCurrentState && !this.usbPreviousState)
					{
						log.log(Level.INFO, NetworkManager.formatMessageToLog("USB CONNECTED"));

						AccessPoint.status = AccessPoint.AP_STATUS_CONNECTED;
						AccessPoint.checkStatusBlock();

						//Wait for possible firmware update since we won't be able to do the following operations
						while(AccessPoint.firmwareUpdating)
						{
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								log.warning("INFO: Exception waiting while AP firmware is updated\n" + e.getMessage());
							}
						}


						//Inform listeners (main network manager window)
						AccessPoint.updateListeners(false);

						GlobalCursor.waitCursorEnabled(true);

						// 1. validation of AP mode: should be CRADLES otherwise we set this mode automatically
						AccessPointMode mode = AccessPoint.checkMode();

						// 2. get wep keys
						AccessPoint.getWepKeys();

						if(!(mode == AccessPointMode.CRADLES))
						{
							log.info("Plugged Access Point in mode " + mode.name() + ", switching to " + AccessPointMode.CRADLES.name());
							AccessPoint.setMode(AccessPointMode.CRADLES);
						}

						// 3. retrieve most up to date device list
						AccessPoint.getDeviceList(true);

						// 4. refresh all grids
						if(NetworkManager.isNetworkManagerRunning())
						{
							AccessPoint.refresh(false, false);
						}

						// 5. Checking for firmware update
						AccessPoint.firmwareUpdated = false;
						
						try 
						{
							if(AccessPoint.isBridgeUpdated())
							{
								AccessPoint.firmwareUpdated = true;
							}
						}
						catch(AccessPointException accessPointException)
						{
							log.severe("Error checking for bridge updated!\n" + accessPointException.getMessage());
							NavigatorWizardSetupManager.getInstance().showErrorWindow(ResourceManager.getString("APConnectivityError2.title"),
									ResourceManager.getString("APConnectivityError2.message"));
							// The continue skips the state update at the end of the loop, so it is
							// done here. Without it, the same connect would be handled again on
							// the next poll. Setting the flag also keeps the wizard launcher below
							// from starting.
							this.usbPreviousState = this.usbCurrentState;
							actionEventActive = true;
							continue;
						}

						String command = "";


						// The listener always gets ID_AP_CONNECTED. The command is empty when
						// nothing is needed and "update firmware" otherwise. Setting the flag in
						// the second case keeps the launcher below from opening a second wizard.
						if(AccessPoint.firmwareUpdated || isClassSessionActive())
							// nothing to do
						{
						}
						else // launch 'Update Firmware' wizard
						{
							command = COMMAND_UPDATE_FIRMWARE;
							actionEventActive = true;
						}

						ActionEvent actionEvent = new ActionEvent( this, ID_AP_CONNECTED, command);

						// Polls every 500 ms so the monitor action is told only after the refresh
						// has finished.
						while( AccessPoint.isDoingRefresh() )
						{
							try
							{
								Thread.sleep(500);
							} 
							catch (InterruptedException ie)
							{
								log.warning("Error waiting for finishing refresh");
							}
						}

						this.monitorAction.actionPerformed(actionEvent);

					}

					// change connection state from connect to disconnect
					if(!this.usbCurrentState && this.usbPreviousState)
					{
						log.log(Level.INFO, NetworkManager.formatMessageToLog("USB DISCONNECTED"));

						AccessPoint.status = AccessPoint.AP_STATUS_DISCONNECTED;
						AccessPoint.checkStatusBlock();

						AccessPoint.firmwareUpdated = false;

						ActionEvent actionEvent = new ActionEvent( this, ID_AP_DISCONNECTED, "");

						// Cleared on disconnect so the next connect can request the wizard again.
						actionEventActive = false;
						this.monitorAction.actionPerformed(actionEvent);

						// reset list of connected devices.
						AccessPoint.getDeviceList(true);

						// inform listeners (main network manager window)
						AccessPoint.updateListeners(false);

						// Next time access point is plugged, dialog asking for Country settings change will be displayed again
						NetworkManager.setCountrySettingValidated(false);
					}

					this.usbPreviousState = this.usbCurrentState;

					//Launch update wizard
					if(!isClassSessionActive() && this.usbCurrentState && !AccessPoint.firmwareUpdated && !isApplicationClosing() && !actionEventActive)
					{
						actionEventActive = true;

						new Thread("Wizard Launcher Thread")
						{
							public void run()
							{
								NavigatorWizardSetupManager.getInstance().startUpdateApWizard(null);
							}
						}.start();
					}

			}
			catch(InterruptedException ie)
			{
				log.log( Level.SEVERE, NetworkManager.formatMessageToLog("Error in USBConnectionThread!"), ie);
			}
		}

		log.log( Level.INFO, NetworkManager.formatMessageToLog("Done with USBConnectionThread!"));
	}

	// end thread
	public void finish()
	{
		log.log( Level.INFO, NetworkManager.formatMessageToLog("Finishing USBConnectionThread"));
		this.terminate = true;
	}

	private static boolean isClassSessionActive() {
		return isClassSessionActive;
	}

	private static boolean isApplicationClosing() {
		return isApplicationClosing;
	}

	/**
	 * These flags are static, so they affect every instance.
	 */
	public static void setClassSessionActive(boolean isClassSessionActive) {
		USBConnectionThread.isClassSessionActive = isClassSessionActive;
	}
	public static void setIsApplicationClosing(boolean isApplicationClosing) {
		USBConnectionThread.isApplicationClosing = isApplicationClosing;
	}
}
