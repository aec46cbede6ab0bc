/*
 * Builds a fixed, non-floating toolbar of five padded buttons divided by separators.
 * NetworkManager actions are bound to the buttons afterwards through the addAction overloads, and
 * each overload also sets a 24-pixel icon. The list-selection and hardware-mode listener methods
 * have empty bodies, so the bar does not react to selection or mode changes.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Toolbar holding the buttons for the main network manager actions.
 */
class MainToolBar extends JToolBar implements ListSelectionListener, AccessPointHardwareModeListener{
	/**
	 * Created at declaration rather than in the constructor like the other buttons; field
	 * initializers run before the constructor body, so it exists when setName is called.
	 */
	private JButton toolBarButton1 = new JButton("");
	private JButton toolBarButton3;
	private JButton toolBarButton4;
	private JButton toolBarButton5;
	private JButton toolBarButton6;

	public MainToolBar() {
		super("");
		toolBarButton1.setName("butnNetworkSetupWizard");
		// One shared empty border gives every button 5 pixels of padding on each side in place of
		// the default button border.
		Border emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);
		toolBarButton1.setBorder(emptyBorder);
		toolBarButton3 = new JButton("");
		toolBarButton3.setName("butnManuallyAddWirelessClients");
		toolBarButton3.setBorder(emptyBorder);
		toolBarButton4 = new JButton("");
		toolBarButton4.setName("butnRefresh");
		toolBarButton4.setBorder(emptyBorder);
		toolBarButton5 = new JButton("");
		toolBarButton5.setName("butnIdentifySelected");
		toolBarButton5.setBorder(emptyBorder);
		toolBarButton6 = new JButton("");
		toolBarButton6.setName("butnRemoveSelected");
		toolBarButton6.setBorder(emptyBorder);
		add(toolBarButton1);
		addSeparator();
		add(toolBarButton3);
		addSeparator();
		add(toolBarButton4);
		addSeparator();
		add(toolBarButton5);
		addSeparator();
		add(toolBarButton6);
		addSeparator();
		// Non-focusable buttons leave keyboard focus with the component that had it when a button
		// is clicked.
		toolBarButton1.setFocusable(false); 
		toolBarButton3.setFocusable(false);
		toolBarButton4.setFocusable(false);
		toolBarButton5.setFocusable(false);
		toolBarButton6.setFocusable(false);
		setFloatable(false);
	}

	public void addAction(NetworkManager.NetworkSetupWizardAction action) {
		// setAction copies the action's properties, including any icon, onto the button, so the
		// icon must be set after it to keep the 24-pixel image.
		toolBarButton1.setAction(action);
		toolBarButton1.setIcon(new ImageIcon(getClass().getResource("networkWizard24.png")));
	}
	public void addAction(NetworkManager.AddCradlesManualyAction action) {
		toolBarButton3.setAction(action);
		toolBarButton3.setIcon(new ImageIcon(getClass().getResource("addCradles24.png")));
	}
	public void addAction(NetworkManager.RefreshAction action) {
		toolBarButton4.setAction(action);
		toolBarButton4.setIcon(new ImageIcon(getClass().getResource("refresh24.png")));
	}
	public void addAction(NetworkManager.IdentifySelectedAction action) {
		toolBarButton5.setAction(action);
		toolBarButton5.setIcon(new ImageIcon(getClass().getResource("identify24.png")));
	}
	public void addAction(NetworkManager.RemoveSelectedAction action) {
		toolBarButton6.setAction(action);
		toolBarButton6.setIcon(new ImageIcon(getClass().getResource("delete24.png")));
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener#hwTypeUpdated(com.ti.eps.networkmanager.comm.apconfig.AccessPointMode)
	 */
	public void hwTypeUpdated(AccessPointMode mode) {
	}
	
	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener#setHWModeFailed()
	 */
	public void setHWModeFailed() {
	}
}
