/*
 * Updates the connected access point's firmware on a separate thread. It first records the
 * associated devices, then downloads the update file for the hardware type and sends the update
 * command. It then waits up to 20 seconds for USB to drop and up to 200 seconds for it to return,
 * checks the bridge version, and re-adds the old devices if the update emptied the list. Elapsed
 * time is read from the ts field, which a Swing Timer refreshes each second through ClockListener.
 * The finally block stops the timer, notifies listeners and clears AccessPoint.firmwareUpdating on
 * every exit. wasUpgradeSuccessful is true only if all steps passed.
 */
package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.gui.NetworkManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;

public class UpgradeFirmwareThread extends Thread {

	private static final Logger log = Logger.getLogger("UpgradeFirmwareThread");

	private final static String AP_NETGEAR_FIRMWARE_FILE = "update.tar.gz";
	private final static String AP_KAPNG_FIRMWARE_FILE = "uImage";

	private boolean isConnected;
	private boolean upgradeSuccessful;
	/**
	 * Wall-clock milliseconds written on each timer tick and read by the wait loops, so measured
	 * waits advance in one-second steps.
	 */
	private long ts;
	
	class ClockListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			Calendar calendar = Calendar.getInstance();
			ts = calendar.getTimeInMillis();
		}
	}

	public UpgradeFirmwareThread()
	{
		super("Update Firmware Thread");
	}

	public void run()
	{

		log.log( Level.INFO, NetworkManager.formatMessageToLog(" ************ Upgrade Firmware Thread starts *************** "));

		log.log( Level.INFO, NetworkManager.formatMessageToLog("Setting Access Point firmware updating flag"));
		// Set first: the USB connection monitor sleeps while this flag is true, so it does not act
		// on the disconnect and reconnect this update causes.
		AccessPoint.firmwareUpdating = true;
		
		this.upgradeSuccessful = false;

		// 1. Start timer in order to get timestamps
		Timer myClock = new Timer(1000, new ClockListener());
		myClock.start();
		
		try {
			// 2. get list of associated devices, to restore them after the update if they are lost
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Getting the current devices list from connected AP."));
			// Snapshot taken before the update and compared with the list read after reconnect.
			DeviceInfo[] assocDevices = AccessPoint.computeDeviceList();
			
			// 3. Pick the update file for the connected hardware type
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Starting update file download..."));
			
			isConnected = true;
			
			String firmwareFileName = "";
			
			// Only NAVAP and KAPNG select a file; any other type keeps the initial value.
			switch (AccessPoint.getHardwareDeviceType())
			{
			case NAVAP:
				firmwareFileName = AP_NETGEAR_FIRMWARE_FILE;
				break;
			case KAPNG:
				firmwareFileName = AP_KAPNG_FIRMWARE_FILE;
				break;
			default:
				break;
			}

			// 4. download file from Access Point
			if (CommunicationCommands.downloadFile(firmwareFileName) == false)
			{
				log.log( Level.INFO, NetworkManager.formatMessageToLog("Update file '", firmwareFileName, "' download failed"));
				// The early return still runs the finally block, so the flag is cleared and
				// upgradeSuccessful stays false.
				return;	
			}

			log.log( Level.INFO, NetworkManager.formatMessageToLog("Update file '", firmwareFileName, "' download complete"));
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Send firmware update command..."));

			// Set before the command is sent, so it records the attempt even if the command fails.
			AccessPoint.firmwareUpdateTried = true;

			// 5. Send 'update firmware' command
			if (CommunicationCommands.updateFirmware() == false)
			{	
				log.log( Level.INFO, NetworkManager.formatMessageToLog("Update firmware command failed"));
				return;	
			}

			log.log( Level.INFO, NetworkManager.formatMessageToLog("Update firmware command succeeded"));

			// 6. wait for USB disconnect
			long starttime = ts;
			long time = ts;
			
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Wait for USB disconnect -- time=", Long.toString(time)));

			//Check if the connection is still valid for the next 20 seconds
			while (isConnected && (time - starttime) < (1000 * 20))
			{
				// The loop ends when a poll sees the link gone or when ts is 20000 ms past
				// starttime. For example, starttime 50000 and ts 70000 gives 20000, which is not
				// below the limit, so about twenty one-second polls are made.
				if (!CommunicationCommands.isConnected()) {
					isConnected = false;
				}
				
				time = ts;
				
				try
				{
					Thread.sleep( 1000 );

				} 
				catch (InterruptedException ie)
				{
					// An interrupt is only logged; the loop continues and the timeout still comes
					// from ts.
					log.log( Level.SEVERE, NetworkManager.formatMessageToLog("Error waiting for USB disconnect.\n"), ie);
				}
			}

			// A link that never dropped means the AP did not restart, and this counts as a failed
			// update.
			if (isConnected)
			{
				log.log( Level.INFO, NetworkManager.formatMessageToLog("AP has not disconnected in 20 seconds"));
				// 8. stop timer for timestamps
				myClock.stop();

				return;
			}

			log.log( Level.INFO, NetworkManager.formatMessageToLog("USB disconnected -- AP restarting"));

			// 9. wait for USB reconnect
			starttime = ts;
			time = ts;
			
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Wait for USB reconnect -- time=", Long.toString(time)));

			// Allows 200000 ms, ten times the disconnect window, for the AP to reboot and
			// reappear.
			while (!isConnected && (time - starttime) < (1000 * 200))
			{
				if (CommunicationCommands.isConnected()) {
					isConnected = true;
				}

				time = ts;

				try
				{
					Thread.sleep( 1000 );

				} 
				catch (InterruptedException ie)
				{
					log.log( Level.SEVERE, NetworkManager.formatMessageToLog("Error waiting for USB reconnect.\n"), ie);
				}
			}

			if (!isConnected)
			{
				log.log( Level.INFO, NetworkManager.formatMessageToLog("AP is not reconnected after 200 seconds"));
				myClock.stop();
				return;
			}

			log.log( Level.INFO, NetworkManager.formatMessageToLog("USB reconnected -- time=",Long.toString(time)));


			// 10. General verification of firmware version
			
			try 
			{
				try {
					// Short pause after reconnect before the version is queried.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					log.warning("INFO: Exception waiting while AP firmware is updated\n" + e.getMessage());
				}
				if ( AccessPoint.isBridgeUpdated() == false )
				{
					log.log( Level.INFO, NetworkManager.formatMessageToLog("The firmware version is not the one expected"));
					// 8. stop timer for timestamps
					myClock.stop();

					return;
				}
				
			}
			catch(AccessPointException apException)
			{
				log.log( Level.SEVERE, NetworkManager.formatMessageToLog("Unable to verify if bridge was updated after a firmware update"), apException);
				// Returning here leaves stopping the timer and clearing the flag to the finally
				// block.
				return;
			}
			
			// 11. Restore clients
			
			// 11.1. get list of associated devices
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Restoring associated wireless clients to AP"));
			
			// Devices are restored only if some existed before and none now. For example, 3 before
			// and 0 after re-adds all three, while 3 before and 1 after changes nothing.
			DeviceInfo[] currentAssocDevices = AccessPoint.computeDeviceList();
			
			// 11.2. restore the previous list only if it was lost
			if(assocDevices != null && assocDevices.length > 0 && (currentAssocDevices == null || currentAssocDevices.length == 0 ))
			{
				restoreDevicesList(assocDevices);
			}
			
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Bridge updated successfully"));
			this.upgradeSuccessful = true;
			// Reached only on the full success path; the connection monitor reads this flag to
			// decide whether to offer the update wizard.
			AccessPoint.firmwareUpdated = true;
			
			// 8. stop timer for timestamps
			myClock.stop();
		}
		catch(Exception e)
		{
			log.log( Level.SEVERE, NetworkManager.formatMessageToLog("Exception caught!"), e);
			// 8. stop timer for timestamps
			myClock.stop();	
		}
		finally
		{
			// 8. stop timer for timestamps, also after an early return
			myClock.stop();

			//Inform listeners (main network manager window)
			AccessPoint.updateListeners(false);
			
			log.log( Level.INFO, NetworkManager.formatMessageToLog("Clearing Access Point firmware updating flag"));
			// Cleared last, after listeners have been told, which releases the monitor's wait
			// loop.
			AccessPoint.firmwareUpdating = false;
		}
	}
	
	
	public boolean wasUpgradeSuccessful()
	{
		return this.upgradeSuccessful;
	}
	
	/**
	 * Try to restore the devices associated before the upgrade
	 * @param associatedDevices
	 */
	private void restoreDevicesList(DeviceInfo[] associatedDevices)
	{
		if(associatedDevices == null)
		{
			return;
		}
		
		GlobalCursor.waitCursorEnabled(true);

		log.log( Level.INFO, NetworkManager.formatMessageToLog("Restoring previous device list..."));

		boolean deviceAdded = false;
		
		// Each device is tried in turn; a failed add is logged and skipped, so the restore can be
		// partial.
		for (int i=0; i<associatedDevices.length; i++)
		{
			if(AccessPoint.addToDeviceList(associatedDevices[i]))
			{
				deviceAdded = true;
			}
			else
			{
				log.severe("Unable to add client " + associatedDevices[i].getMac() + " to plugged Access Point");
			}
		}
		
		if(deviceAdded)
		{
			// Radius is restarted only if at least one device was actually added.
			Radius.restart();
		}
		
		GlobalCursor.waitCursorEnabled(false);
		
	}
}
