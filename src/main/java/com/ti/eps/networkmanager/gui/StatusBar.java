package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.IHardwareStatus;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

@SuppressWarnings("serial")
/**
 * JToolBar that will report status information to the end user
 * The information showed in this status bar can be changed dynamically
 * by the usage of a listeners.
 *  
 */
public class StatusBar extends JToolBar implements
		AccessPointStatusListener, IHardwareStatus {

	/**
	 * Reserves a fixed 300-pixel width for the access point label in the row.
	 */
	private static final Dimension PREF_DIMENSION_AP_LABEL = new Dimension(300,
			24);
	private static final Dimension PADDING_BOX = new Dimension(5, 10);

	private JLabel labelAccessPoint = new JLabel();
	private JLabel labelUpdating;

	/**
	 * Constructor that creates a status bar with the predefined components and
	 * layouts
	 */
	public StatusBar() {
		super("Status Bar");

		labelAccessPoint.setName("lblAccessPointStatusBar");
		labelUpdating = new JLabel();
		labelUpdating.setName("lblRefreshing");
		
		BoxLayout boxlayout = new BoxLayout(this, BoxLayout.X_AXIS);
		setLayout(boxlayout);
		// Starts the label in the "not detected" state; the text appears only once the event
		// thread runs the queued update, not when the constructor returns.
		apStatusUpdated(AccessPoint.AP_STATUS_UNINITIALIZED);
		labelAccessPoint.setPreferredSize(PREF_DIMENSION_AP_LABEL);

		Component fillerRigid = Box.createRigidArea(PADDING_BOX);
		add(fillerRigid);
		labelAccessPoint.setPreferredSize(PREF_DIMENSION_AP_LABEL);
		add(labelAccessPoint);
		// Glue takes the spare width, pushing the refreshing label to the right edge.
		Component fillerGlue = Box.createHorizontalGlue();
		add(fillerGlue);
		add(labelUpdating);
		Border border = BorderFactory.createLineBorder(Color.lightGray);

		setFloatable(false);
		setBorder(border);
	}

	/**
	 * Updates the status bar with the supplied information
	 * 
	 * @param message
	 *            New message to show in the status bar
	 */
	public void setUpdatingMessage(final String message) {
		// Queued onto the Swing event thread so listeners may call this from any thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				labelUpdating.setText(message);
			}
		});
	}

	@Override
	public void acquiringUpdated(final boolean value) {
		// Shows the wait cursor over the bar while acquiring is true and restores the default
		// cursor otherwise.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if ( value )
					StatusBar.this
							.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				else
					StatusBar.this
							.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

	}

	@Override
	public void hwTypeUpdated(AccessPointMode hwType) {
		// dummy implementation
	}

	@Override
	public void setHWModeFailed() {
		// dummy implementation
	}

	@Override
	public void apStatusUpdated(final int ApStatus) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				String msg = ResourceManager
						.getString("StatusBar.labelAccessPoint") + " ";
				// Only the connected status counts as detected; any other value, including the
				// uninitialised one used at startup, shows "not detected".
				switch (ApStatus) {
				case AccessPoint.AP_STATUS_CONNECTED:
					msg += ResourceManager.getString("detected");
					break;
				default:
					msg += ResourceManager.getString("not.Detected");
				}
				labelAccessPoint.setText(msg);

			}
		});

	}

	@Override
	public void cradlesStatus(int cradle, int status) {
		// dummy implementation
	}

}
