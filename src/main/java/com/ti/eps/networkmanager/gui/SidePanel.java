/*
 * Builds a fixed-width side column with three sections stacked top to bottom: label/value rows
 * describing the access point, a list of action links, and a warning section for non-CX devices.
 * The status and hardware callbacks queue their work on the Swing event thread with invokeLater,
 * and the row setters run there, reading current values from AccessPoint's static getters. Each
 * action link sits at a fixed list index; an addAction overload attaches an action to it and makes
 * it visible. Every setter dereferences components created in initDialog, so the constructor runs
 * initDialog before the panel can be handed to anyone.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.IHardwareStatus;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.eps.networkmanager.utils.TextFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Implements both listener interfaces; only the status, acquiring and hardware-type callbacks
 * change the display, and the remaining ones have empty bodies.
 */
public class SidePanel extends JPanel implements AccessPointStatusListener, IHardwareStatus {

	private static final long serialVersionUID = 1L;

	/**
	 * The flag only decides whether the non-CX warning section is shown, and that visibility is
	 * applied later on the event thread.
	 */
	public SidePanel(boolean mustDisplayNonCxDeviceWarningpanel) {
		
		/* Set the Layout. */
		setLayout(new GridBagLayout());
		
		/* Init the main side panel size. */
		setPreferredSize(SIDE_PANEL_DIMENSION);

		/* Build the panel contents. */
		initDialog(mustDisplayNonCxDeviceWarningpanel);		
	}
	
	/**
	 * The flag is final so the Runnable can capture it; true shows the wait cursor over this panel
	 * and false restores the default cursor.
	 */
	public void acquiringUpdated(final boolean value) {
		   SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					if(value) {
						SidePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					} else {
						SidePanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));					
					}
				}
		   });
	}

	/**
	 * Update the GUI when the AP status changes.
	 */
	public void apStatusUpdated(final int status) {
        // Disconnected blanks every value and connected fills them from AccessPoint. Any other
        // status only sets the status line to "Disconnected" and leaves the other values as they
        // were.
        SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				// Because this runs later on the event thread, status events from other threads
				// never touch Swing components directly.
				switch(status)
				{
				case AccessPoint.AP_STATUS_DISCONNECTED:
					SidePanel.this.setAPStatus(false);
					SidePanel.this.setNetworkName(false);
					SidePanel.this.setAPCountry(false);
					SidePanel.this.setAPChannel(false);
					SidePanel.this.setAPBand(false);
					SidePanel.this.setAPFirmware(false);
					SidePanel.this.setAPMacAddress(false);
					break;
				case AccessPoint.AP_STATUS_CONNECTED:
					SidePanel.this.setAPStatus(true);
					SidePanel.this.setNetworkName(true);
					SidePanel.this.setAPCountry(true);
					SidePanel.this.setAPChannel(true);
					SidePanel.this.setAPBand(true);
					SidePanel.this.setAPFirmware(true);
					SidePanel.this.setAPMacAddress(true);
					break;
				default:
					SidePanel.this.setAPStatus(false);
					break;
				
				}
			}
	   });
	}

    /**
     * The mode argument is not passed on, so every call refreshes the action links the same way.
     */
    public void hwTypeUpdated(AccessPointMode hwType) {
        SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				SidePanel.this.setHWType(false);
			}
	   });

    }
    
    public void setHWModeFailed() {}

	/**
	 * Updates the action buttons.
	 * @param hwType
	 */
	public void setHWType(boolean hwType) {
		
		/* Update Action buttons. */
		updateActionButtons();
	}
	
	public void cradlesStatus(int numberCX, int numberNonCX) {}

	/**
	 * The cradles action is kept in a field, not just set on the link, because updateActionButtons
	 * reapplies it on every hardware-type update.
	 */
	public void addAction(NetworkManager.AddCradlesManualyAction action) {
		addCradlesManualyAction = action;
		
		/* Update Action buttons. */
		updateActionButtons();
	}	
	
	/**
	 * The icon is loaded relative to this class's package on each refresh, and it is set after the
	 * action on the link at index 0.
	 */
	private void updateActionButtons() {
		optionsNetworkActions.get(naAddCradlesManualyIndex).setAction(addCradlesManualyAction);
		ImageIcon icon = new ImageIcon(getClass().getResource("addCradles24.png"));
		optionsNetworkActions.get(naAddCradlesManualyIndex).setIcon(icon);	

		optionsNetworkActions.get(naAddCradlesManualyIndex).setVisible(true);
	}

	/**
	 * Unlike the cradles action, this one is not stored in a field, so hardware-type refreshes do
	 * not reapply it.
	 */
	public void addAction(NetworkManager.ChangeOperatingChannelAction action) {
		optionsNetworkActions.get(naChangeOperativeChannel).setAction(action);;		
		optionsNetworkActions.get(naChangeOperativeChannel).setVisible(true);
	}
	
	public void addAction(NetworkManager.ChangeNetworkNameAction action) {
		optionsNetworkActions.get(naChangeNetworkName).setAction(action);;		
		optionsNetworkActions.get(naChangeNetworkName).setVisible(true);
	}
	
	/**
	 * Updates the Access Point status.
	 * @param connected
	 */
	private void setAPStatus(boolean connected) {
		// The heading is set on every call, so the status row heading first appears when the first
		// queued status update runs.
		labelAPStatus.setText(ResourceManager.getString("SidePanel.NetworkStatus.APStatus"));
		labelAPStatusValue.setText(		
				connected ? ResourceManager.getString("Connected") : ResourceManager.getString("Disconnected"));
	}
	
	/**
	 * Updates the Access Point Network name.
	 * @param connected
	 */
	private void setNetworkName(boolean connected) {
		labelNetworkName.setText(ResourceManager.getString("SidePanel.NetworkStatus.NetworkName"));
		// When disconnected the value is an empty string, so the row keeps its heading and shows a
		// blank value.
		labelNetworkNameValue.setText(		
				connected ? 
						TextFormat.formatNetworkName(AccessPoint.getNetworkName()) : "");		
	}
	
	/**
	 * Updates the Access Point Country.
	 * @param connected
	 */
	private void setAPCountry(boolean connected) {
		// Visibility is decided on every call, even when disconnected, so the country row follows
		// the hardware type AccessPoint reports at that moment.
		if(AccessPoint.getHardwareDeviceType() == AccessPointHardwareDevice.NAVAP)
			setCountrySettingVisible(true);
		else
			setCountrySettingVisible(false);
		
		labelAPCountry.setText(ResourceManager.getString("SidePanel.NetworkStatus.APCountry"));
		labelAPCountryValue.setText(		
				connected ? 
						AccessPoint.getCountry().getCanonicalName() : "");		
	}
	
	private void setCountrySettingVisible(boolean visibility){
		labelAPCountry.setVisible(visibility);
		labelAPCountryValue.setVisible(visibility);		
	}
	
	/**
	 * Updates the Access Point Channel.
	 * @param connected
	 */
	private void setAPChannel(boolean connected) {
		labelAPChannel.setText(ResourceManager.getString("SidePanel.NetworkStatus.APChannel"));
		labelAPChannelValue.setText(		
				connected ? 
						AccessPoint.getChannel().toString() : "");		
	}
	
	/**
	 * Updates the Access Point Band.
	 * @param connected
	 */
	private void setAPBand(boolean connected) {
		labelAPBand.setText(ResourceManager.getString("SidePanel.NetworkStatus.APBand"));
		// The band is derived from the current channel, then a space and the localized suffix are
		// appended, giving text of the form "<band> <suffix>".
		labelAPBandValue.setText(		
				connected ? new StringBuffer(AccessPointBand.getWorkingBandForChannel(AccessPoint.getChannel()).toString()).append(" ").append(ResourceManager.getString("Wizard.AdvancedOptions.Band.Sufix")).toString() : "");		
	}
	
	/**
	 * Updates the Access Point Firmware version.
	 * @param connected
	 */
	private void setAPFirmware(boolean connected) {
		labelAPFirmware.setText(ResourceManager.getString("SidePanel.NetworkStatus.APFirmware"));
		labelAPFirmwareValue.setText(		
				connected ? AccessPoint.getBridgeVersion() : "");		
	}
	
	/**
	 * Updates the Access Point MAC address.
	 * @param connected
	 */
	private void setAPMacAddress(boolean connected) {
		labelAPMacAddress.setText(ResourceManager.getString("SidePanel.NetworkStatus.APMacAddress"));
		labelAPMacAddressValue.setText(		
				connected ? TextFormat.formatMacAddress(AccessPoint.getMacAddress()) : "");		
	}
	
	/**
	 * Returns an instance of a simple title.
	 * @param text the text of the title 
	 * @param icon the icon of the title (not displayed)
	 * @return the panel of the title
	 */
	private JPanel createTitlePanel(String text, URL icon) {
		/* Create the title panel. */
		JPanel panel = new JPanel();
		// Pads the title by DEFAULT_TEXT_GAP (10 pixels) on all four sides.
		panel.setBorder(new EmptyBorder(DEFAULT_TEXT_GAP, DEFAULT_TEXT_GAP, DEFAULT_TEXT_GAP, DEFAULT_TEXT_GAP));

		/* Title label. */
		JLabel lblProfileTitle = new JLabel(text, SwingConstants.LEFT);
		lblProfileTitle.setForeground(Color.white);
		Font font = lblProfileTitle.getFont();
		// Keeps the label's font family and size and only switches the style to bold.
		font = new Font(font.getFamily(), Font.BOLD, font.getSize());
		lblProfileTitle.setFont(font);
		// Reads panelTitleColor, so initDialog must assign the colors before creating any title
		// panel.
		panel.setBackground(panelTitleColor);
		
		/* Set the layout. */
		panel.setLayout(new BorderLayout());

		panel.add(lblProfileTitle, BorderLayout.CENTER);

		return panel;
	}	
	
    /**
	 * Adds the options to the panel
	 * @param panel the panel where the options are added
	 * @param options the list of options
	 * @param constraints the constraints used
	 */
	private void addOptionsToPanel(JPanel panel, ArrayList<JLinkLabel> options, GridBagConstraints constraints) {
		// The row is the option index plus one because row 0 holds the section title; for three
		// links the rows are 1, 2 and 3, whatever gridy the caller set.
		for(int optionIndex = 0; optionIndex < options.size(); optionIndex++)
		{
			constraints.gridy = optionIndex + 1;
			panel.add(options.get(optionIndex), constraints);
		}
	}	
    
    /**
     * Creates and lays out the side panel contents.
     */
	private void initDialog(boolean mustDisplayNonCxDeviceWarningpanel) {
		/* Create panels. */
		panelNetworkStatus = new JPanel(new GridBagLayout());
		// Each section is its own GridBag panel; the warning section is nested in a BorderLayout
		// wrapper so its visibility can be toggled as one unit.
		panelNetworkActions = new JPanel(new GridBagLayout());
		panelNonCxDevices = new JPanel(new GridBagLayout());
		panelNonCxWarning = new JPanel(new BorderLayout());
	
		/*
		 * Set the colors depending on the OS.
		 */
		if (System.getProperty("os.name").toLowerCase().indexOf("mac os x") != -1) {
			
			/* Highlighted background */
			panelBackgroundColor = SystemColor.getHSBColor(0.0f, 0.0f, COLOR_B_MAC_BG);
			
			/* Option background. */
			panelColor = SystemColor.getHSBColor(0.0f, 0.0f, COLOR_B_MAC_FG);
			
			/* Title. */
			panelTitleColor = SystemColor.getHSBColor(0.0f, 0.0f, COLOR_B_MAC_TE);
		} else {
			
			/* Highlighted background */
			panelBackgroundColor = SystemColor.inactiveCaption;
			
			/* Option background. */
			panelColor = SystemColor.inactiveCaption;
			
			/* Title. */
			panelTitleColor = SystemColor.activeCaption;
		}

		// panelColor is recomputed here from the background, so the value assigned in either
		// branch above is replaced and option panels are always one step brighter than the main
		// background.
		panelColor = panelBackgroundColor.brighter();;
		panelNetworkStatus.setBackground(panelColor);
		panelNetworkActions.setBackground(panelColor);
		panelNonCxDevices.setBackground(panelColor);
		// The wrapper uses the darker background, so when hidden the column shows the same color
		// where it was.
		panelNonCxWarning.setBackground(panelBackgroundColor);
		
		/* Main panel background. */
		setBackground(panelBackgroundColor);
		
		/* Create the title panels. */
		JPanel panelNSTitle = createTitlePanel(ResourceManager.getString("SidePanel.NetworkStatus"), getClass().getResource("transparent24.png"));	
		
		/* Init the network status labels. */
		labelAPStatus = new JLabel();
		labelAPStatusValue = new JLabel();
		labelAPStatusValue.setName("lblAccessPoint");
		// UNINITIALIZED falls to the default case, which queues only the status row update; that
		// row's heading and "Disconnected" value appear once the event thread runs it, while the
		// rows below are filled directly here.
		apStatusUpdated(AccessPoint.AP_STATUS_UNINITIALIZED);

		labelNetworkName = new JLabel();
		labelNetworkNameValue = new JLabel();
		labelNetworkNameValue.setName("lblNetworkName");
		setNetworkName(false);
		
		labelAPCountry = new JLabel();
		labelAPCountryValue = new JLabel();
		labelAPCountryValue.setName("lblCountry");
		// Besides blanking the value, this also hides or shows the country row according to the
		// hardware type reported at construction time.
		setAPCountry(false);
		
		labelAPChannel = new JLabel();
		labelAPChannelValue = new JLabel();
		labelAPChannelValue.setName("lblChannel");
		setAPChannel(false);
		
		labelAPBand = new JLabel();
		labelAPBandValue = new JLabel();
		labelAPBandValue.setName("lblBand");
		setAPBand(false);
		
		labelAPFirmware = new JLabel();
		labelAPFirmwareValue = new JLabel();
		labelAPFirmwareValue.setName("lblFirmware");
		setAPFirmware(false);
		
		labelAPMacAddress = new JLabel();
		labelAPMacAddressValue = new JLabel();
		labelAPMacAddressValue.setName("lblMACAdress");
		setAPMacAddress(false);
		
		/* Create the title panels. */
		JPanel panelNATitle = createTitlePanel(ResourceManager.getString("SidePanel.NetworkActions"), getClass().getResource("transparent24.png"));		
		
		/*
		 * Layout the panels. Each panel uses a grid bag, and so does the main container
		 * holding them.
		 */
		
		/* GridBag constraints for the network status panel. */
		int labelRow = 0;
		// One constraints object is reused for every row, so fields such as insets and gridwidth
		// carry over until changed.
		GridBagConstraints gridBagContNSPanel = new GridBagConstraints();
		gridBagContNSPanel.anchor = GridBagConstraints.NORTHWEST;
		gridBagContNSPanel.fill = GridBagConstraints.HORIZONTAL;		
		gridBagContNSPanel.gridx = 0;
		gridBagContNSPanel.gridy =  labelRow;
		// The title spans both columns; label/value pairs then use one column each, giving rows 0
		// (title) through 7 (MAC address).
		gridBagContNSPanel.gridwidth = 2;
		// A horizontal weight lets the section stretch to the column width set by the preferred
		// size.
		gridBagContNSPanel.weightx = 1.0f;
		panelNetworkStatus.add(panelNSTitle, gridBagContNSPanel);		
		labelRow++;		
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		gridBagContNSPanel.gridwidth = 1;
		gridBagContNSPanel.insets = new Insets(5, 5, 5, 5);
		panelNetworkStatus.add(labelAPStatus, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPStatusValue, gridBagContNSPanel);
		labelRow++;
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelNetworkName, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelNetworkNameValue, gridBagContNSPanel);
		labelRow++;		
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelAPCountry, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPCountryValue, gridBagContNSPanel);
		labelRow++;		
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelAPChannel, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPChannelValue, gridBagContNSPanel);
		labelRow++;			
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelAPBand, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPBandValue, gridBagContNSPanel);
		labelRow++;			
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelAPFirmware, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPFirmwareValue, gridBagContNSPanel);
		labelRow++;			
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 0;
		panelNetworkStatus.add(labelAPMacAddress, gridBagContNSPanel);
		gridBagContNSPanel.gridy =  labelRow;
		gridBagContNSPanel.gridx = 1;
		panelNetworkStatus.add(labelAPMacAddressValue, gridBagContNSPanel);
		
		/* GridBag constraints for the network actions panel. */
		labelRow = 0;
		GridBagConstraints gridBagContNAPanel = new GridBagConstraints();
		gridBagContNAPanel.anchor = GridBagConstraints.NORTHWEST;
		gridBagContNAPanel.fill = GridBagConstraints.HORIZONTAL;		
		gridBagContNAPanel.gridx = 0;
		gridBagContNAPanel.gridy = labelRow;		
		gridBagContNAPanel.weightx = 1.0f;
		panelNetworkActions.add(panelNATitle, gridBagContNAPanel);
		
		// The order of these three adds fixes the list indexes 0, 1 and 2 that the index fields
		// and the addAction overloads rely on.
		JLinkLabel addManuallWireclessClients = new JLinkLabel(ResourceManager.getString("SidePanel.NetworkActions.AddHubs"), getClass().getResource("addHubs24.png"), DEFAULT_TEXT_GAP, "actions add hubs");
		addManuallWireclessClients.setName("lnkManuallyAddWirelessClients");
		optionsNetworkActions.add(addManuallWireclessClients);
		
		JLinkLabel changeOperativeChannel = new JLinkLabel(ResourceManager.getString("MainMenuBar.menuActionsItemChangeOperCh"), getClass().getResource("transparent24.png"), DEFAULT_TEXT_GAP, "actions change oper ch");
		changeOperativeChannel.setName("lnkCahngeOperatingChannel");
		optionsNetworkActions.add(changeOperativeChannel);	
		
		JLinkLabel changeNetworkName = new JLinkLabel(ResourceManager.getString("SidePanel.NetworkActions.ChangeNetworkName"), getClass().getResource("transparent24.png"), DEFAULT_TEXT_GAP, "actions change network name");
		changeNetworkName.setName("lnkChangeNetworkName");
		optionsNetworkActions.add(changeNetworkName);
		
        gridBagContNAPanel.insets = new Insets(5, 5, 5, 5);
		// This value is overwritten for each link inside addOptionsToPanel.
		gridBagContNAPanel.gridy =  1;
        addOptionsToPanel(panelNetworkActions, optionsNetworkActions, gridBagContNAPanel);		
        
		/* Create the title panels. */
		JPanel panelNONCXTitle = createTitlePanel(ResourceManager.getString("SidePanel.NonCXDevice.Title"), getClass().getResource("transparent24.png"));			
		
		/* Create the information label. */
		this.nonCxWarning = new JLabel("<html>" + ResourceManager.getString("SidePanel.NonCXDevice.Message") + "<p><font color='red'>" + ResourceManager.getString("SidePanel.NonCXDevice.Message.Red") + "</font></p> </html>");
		nonCxWarning.setName("lblUnsupportedDevices");
		// A 3-pixel border in the option color pads the text without a visible edge against the
		// panel background.
		nonCxWarning.setBorder(new LineBorder(panelColor, 3));
				
		/* Add the information icon. */
		ImageIcon exclamation = new ImageIcon(getClass().getResource("unsupportedWarning.png"));
		JLabel pictureExclamation = new JLabel(exclamation);
		pictureExclamation.setBackground(panelColor);
		// The icon gets the same border so it lines up with the padded text beside it.
		pictureExclamation.setBorder(new LineBorder(panelColor, 3));
		
		JPanel panelUN = new JPanel(new BorderLayout());
		panelUN.add(pictureExclamation, BorderLayout.LINE_START);
		panelUN.add(nonCxWarning, BorderLayout.CENTER);
		panelUN.setBackground(panelColor);
		
		/* GridBag constraints for the NON-CX devices panel. */
		GridBagConstraints gridBagContNONCXPanel = new GridBagConstraints();
		gridBagContNONCXPanel.anchor = GridBagConstraints.NORTHWEST;
		gridBagContNONCXPanel.fill = GridBagConstraints.HORIZONTAL;		
		gridBagContNONCXPanel.gridx = 0;
		gridBagContNONCXPanel.gridy =  0;
		gridBagContNONCXPanel.weightx = 1.0f;
		panelNonCxDevices.add(panelNONCXTitle, gridBagContNONCXPanel);
		gridBagContNONCXPanel.fill = GridBagConstraints.HORIZONTAL;
		gridBagContNONCXPanel.gridx = 0;
		gridBagContNONCXPanel.gridy =  1;	
		gridBagContNONCXPanel.gridwidth = 2;
		// The message row sits below the title in row 1.
		panelNonCxDevices.add(panelUN, gridBagContNONCXPanel);
		panelNonCxDevices.validate();
		
		// Only this wrapper's visibility is toggled later, so the devices panel itself stays
		// visible inside it.
		panelNonCxWarning.add(panelNonCxDevices);
		
		/* Layout of the side panel. */
		GridBagConstraints gridBagCont = new GridBagConstraints();
		// The four rows stack the three sections at the top; row 3 holds glue with vertical weight
		// 1.0, which takes all leftover height so the sections do not spread out.
		gridBagCont.anchor = GridBagConstraints.NORTH;
		gridBagCont.fill = GridBagConstraints.BOTH;
		gridBagCont.insets = new Insets(10, 10, 10, 10);
		gridBagCont.gridx = 0;
		gridBagCont.gridy = 0;
		gridBagCont.weightx = 1.0;
		this.add(panelNetworkStatus, gridBagCont);		
		gridBagCont.gridy = 1;
		this.add(panelNetworkActions, gridBagCont);		
		gridBagCont.gridy = 2;
		this.add(panelNonCxWarning, gridBagCont);
		gridBagCont.gridy = 3;
		gridBagCont.weighty = 1.0;
		this.add(Box.createVerticalGlue(), gridBagCont);

		// Applied through invokeLater, so the warning section's final visibility takes effect
		// after the constructor returns.
		updateNonCxDeviceWarningPanel(mustDisplayNonCxDeviceWarningpanel);		
	}

    
    /* Panel Constants */
    private static final int DEFAULT_TEXT_GAP = 10;
    /**
     * A 280-pixel preferred width keeps the column narrow, while the 4000-pixel height lets the
     * parent layout stretch it as far as available.
     */
    private final Dimension SIDE_PANEL_DIMENSION = new Dimension(280, 4000);
    
    /* Actions added depending on the status */
    private NetworkManager.AddCradlesManualyAction addCradlesManualyAction;
    
    /*
     * Colors for the panels
     */
	private static final float COLOR_B_MAC_BG = 0.75f;
	private static final float COLOR_B_MAC_FG = 0.90f;
	private static final float COLOR_B_MAC_TE = 0.4f;	
	
	/* Panels that are displayed. */
	private JPanel panelNetworkStatus;
	private JPanel panelNetworkActions;
	private JPanel panelNonCxDevices;
	private JPanel panelNonCxWarning;
	
	/**
	 * Holds the action links in the order added by initDialog; the index fields below address
	 * entries in this list.
	 */
	private ArrayList<JLinkLabel> optionsNetworkActions = new ArrayList<JLinkLabel>();
	
	/*
	 * Colors 
	 */	
	private Color panelBackgroundColor;
	private Color panelColor;
	private Color panelTitleColor;	
	
	/**
	 * These indexes must match the add order in initDialog: cradles link 0, operating channel 1,
	 * network name 2.
	 */
	private final int naAddCradlesManualyIndex = 0;
	private final int naChangeOperativeChannel = 1;
	private final int naChangeNetworkName = naChangeOperativeChannel + 1;

	/* Components */
	private JLabel labelAPStatus;
	private JLabel labelAPStatusValue;
	
	private JLabel nonCxWarning;

	
	private JLabel labelNetworkName;	
	private JLabel labelNetworkNameValue;
	
	private JLabel labelAPCountry;
	private JLabel labelAPChannel;
	private JLabel labelAPBand;
	
	private JLabel labelAPCountryValue;
	private JLabel labelAPChannelValue;
	private JLabel labelAPBandValue;
	
	private JLabel labelAPFirmware;
	private JLabel labelAPFirmwareValue;
	
	private JLabel labelAPMacAddress;
	private JLabel labelAPMacAddressValue;
	
	/**
	 * Updates the Non-CX device upgrade warning panel visibility.
	 *   
	 * @param isPanelVisible boolean value. <b>True</b> if visible; <b>false</b> otherwise.
	 */
	public void updateNonCxDeviceWarningPanel(final boolean isPanelVisible){
		
        // Callable from any thread, but panelNonCxWarning must already exist, which the
        // constructor guarantees by running initDialog first.
        SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				panelNonCxWarning.setVisible(isPanelVisible);
			}
       });
	}
}
