package com.ti.eps.networkmanager.gui.setupwizard;

import static com.ti.eps.networkmanager.utils.ResourceManager.getString;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Advanced Options dialog used by the Wizard
 */
public class AdvancedApOptionsDialog extends JDialog implements IAdvancedOptions {

	private final static Logger LOG = Logger.getLogger(AdvancedApOptionsDialog.class.getName());

	//Constraints
	private static final Insets COMBO_HEADER_INSETS1 = new Insets(40, 0, 0, 0);
	private static final Insets COMBO_HEADER_INSETS2 = new Insets(25, 0, 0, 0);
	private static final Insets COMBO_INSETS = new Insets(9, 0, 0, 0);
	private static final Dimension DROPDOWN_LISTS_DIMENSION = new Dimension(200, 25);

	//strings
	private final static String CHANNEL_PREFIX = getString("Wizard.AdvancedOptions.Channel.Prefix") + " ";
	private final static String BAND_SUFIX = " " + getString("Wizard.AdvancedOptions.Band.Sufix");

	//Warning fonts
	private final static Font WARNING_TITLE_FONT = new Font(new JLabel().getFont().getName(), Font.PLAIN , 18);

	//Panels
	private JPanel mBodyPanel, mSideLegendPanel, dummyPanel;
	private GridBagConstraints mConstraints;

	//Labels
	private JLabel mLblTitle;
	private JLabel mLblInstructions;
	private JLabel mLblWarningTitle;
	private JLabel mLblWarningText;
	private JLabel mLblApCountry;
	private JLabel mLblBand;
	private JLabel mLblChannel;
	private JLabel mLblImage;

	//Combo boxes
	private JComboBox<String> mCmbApCountry;
	private JComboBox<String> mCmbBand;

	private JComboBox<String> mCmbChannel;

	//Buttons
	private JButton mButnDone;
	private JButton mButnCancel;

	//dialog return true if the user changes the settings
	private boolean mNewSettingsChoosen;
	private AccessPointHardwareDevice mApHwDevice;

	// Valid channels of the selected AP
	private List<AccessPointChannel> mValidChannelsForSelectedAP;

	private AccessPointCountry mCountrySelected;
	private AccessPointBand mBandSelected;
	private AccessPointChannel mChannelSelected;

	private String[] mApInfo;
	private Container mParentJFrame;

	/**
	 * Creates a JDialog with capability of choosing a preferable wireless band and channel
	 * from both 2 and 5 GHz wireless band.
	 * 
	 * <p>The window is considered modal, i.e.: it must receive a choice before the user 
	 * can return to the Setup Wizard. 
	 * 
	 * <p>The dialog disposes itself when the &quot;Done&quot; button or when &quot;Cancel&quot; 
	 * button is pressed.
	 * 
	 * @param listener A listener that to be added to this Dialog, to detect when it is closing
	 * @param parent the parent window
	 * @param currentChannel the channel choosed by the user in the previous 
	 * window
	 * @param currentCountry the country currently selected
	 * @param currentBand the band currently selected
	 * @param AP_Info the AP information from the wizard
	 */
	public AdvancedApOptionsDialog(final WindowListener listener,
											final Window parent,
											final AccessPointChannel currentChannel,
											final AccessPointCountry currentCountry,
											final AccessPointBand currentBand,
											final String[] AP_Info)
	{
		super(parent);
		LOG.finer("Instantiating AdvancesApOptionsDialog");

		// Assigns the parent object.
		mParentJFrame = parent;

		// Assigns the parameters to their respective internal variables.
		mChannelSelected        = currentChannel;
		mCountrySelected         = currentCountry;
		mBandSelected           = currentBand;
		mApInfo		          = AP_Info;
		mValidChannelsForSelectedAP = new ArrayList<AccessPointChannel>();

		setTitle(getString("Wizard.AdvancedOptions.Title"));
		setLayout(new BorderLayout());
		initGeneralGui(); 

		//adding common listeners
		this.addWindowListener(listener); //adding external window listener
		// Being modal, setVisible in showDialog blocks until the dialog is disposed by Done,
		// Cancel or the close box.
		setModal(true);

		setResizable(false);
		// The close box behaves like Cancel: the dialog is disposed and mNewSettingsChoosen stays
		// false.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	@Override
	public void showDialog(){

		// Shows the values that are currently selected.
		mCmbApCountry.setSelectedItem(mCountrySelected.getCanonicalName());		
		// The band must be selected before the channel. Selecting a band fires the band listener,
		// which rebuilds the channel combo and resets its selection. Values with no matching item
		// are ignored by these non-editable combos.
		mCmbBand.setSelectedItem(mBandSelected + BAND_SUFIX);
		mCmbChannel.setSelectedItem(CHANNEL_PREFIX + mChannelSelected);

		// Reset on every show, so closing with Cancel or the window's close box reports no new
		// settings.
		mNewSettingsChoosen = false;

		// Packs the elements so the user could see what is in the 
		// JDialog immediately.
		LOG.finer("Showing Advances AP Options dialog");
		// The dialog is packed with the warning shown so its size has room for the side legend;
		// hiding it afterwards keeps that size, so switching to the 5 GHz band later does not need
		// a resize.
		if(mApHwDevice == AccessPointHardwareDevice.LAP5) {
			setSideWarningVisible(true);
			pack();
			if(mBandSelected != AccessPointBand.FIVE_DOT_ZERO)
				setSideWarningVisible(false);
		} else {
			pack();
		}
		setLocationRelativeTo(mParentJFrame);
		setVisible(true);
	}


	/**
	 * Must be called once, before showDialog. Each call adds the combos for that AP type to the
	 * grid again. apHwType must not be null, since it is logged with toString.
	 */
	public void setAccessPointType(AccessPointHardwareDevice apHwType) {
		LOG.info("Working with AP type: " + apHwType.toString());
		this.mApHwDevice = apHwType;
		if(mApHwDevice == AccessPointHardwareDevice.NAVAP)
			initNavApGui();
		if(mApHwDevice == AccessPointHardwareDevice.KAPNG)
			initKpangGui();
		if(mApHwDevice == AccessPointHardwareDevice.LAP5)
			initLapApGui();
		populateValidChannels();
	}

	/**
	 * to be called after setting the hardware AP type
	 */
	private void populateValidChannels() {
		mValidChannelsForSelectedAP.clear();
		// The list is replaced, not filled in place, so the channel combo only reflects it the
		// next time loadChannelComboBox runs.
		mValidChannelsForSelectedAP = CommunicationCommands.getAPValidChannels();
	}

	private void initGeneralGui ()
	{	
		mBodyPanel = new JPanel(new GridBagLayout());
		mBodyPanel.setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

		dummyPanel = new JPanel();
		dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH,1));
		add(dummyPanel,BorderLayout.PAGE_START);

		mConstraints = new GridBagConstraints();
		mConstraints.weightx = 1;
		mConstraints.weighty = 0.0;
		mConstraints.fill = GridBagConstraints.HORIZONTAL;
		mConstraints.anchor = GridBagConstraints.LINE_START;

		// Initializing the title.
		mConstraints.gridwidth = 2;
		mConstraints.gridx = 0;
		mConstraints.gridy = 0;
		mLblTitle = new JLabel(getString("Wizard.AdvancedOptions.Header"));
		mLblTitle.setFont(NavigatorWizardSetupManager.TITLE_FONT);
		mBodyPanel.add(mLblTitle, mConstraints);

		// Initializing the short explanation sentence.
		mConstraints.insets = new Insets(20, 0, 0, 0);
		mConstraints.gridy++;
		mLblInstructions = new JLabel(getString("Wizard.AdvancedOptions.Instructions"));
		mLblInstructions.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
		mBodyPanel.add(mLblInstructions, mConstraints);

		//Panel to contain the side legend panel for 5GHz legal warnings
		mSideLegendPanel = new JPanel(new BorderLayout());

		mLblImage = new JLabel(new ImageIcon(getClass().getResource("wm_v2.png")));
		mLblImage.setName("lblImageWMv2");
		mLblImage.setHorizontalAlignment(SwingConstants.LEFT);
		mSideLegendPanel.add(mLblImage,BorderLayout.PAGE_START);
		//LblWarningTitle - for the SIDE warning 5GHz on the LAP5 case
		mLblWarningTitle = new JLabel(getString("Wizard.AdvancedOptions.WarningTitle"));
		mLblWarningTitle.setName("lblWarningTitle");
		mLblWarningTitle.setBorder(new EmptyBorder(20, 0, 0, 0));
		mLblWarningTitle.setFont(WARNING_TITLE_FONT);
		mSideLegendPanel.add(mLblWarningTitle,BorderLayout.CENTER);

		//LblWarningText - for the SIDE warning 5GHz on the LAP5 case
		mLblWarningText = new JLabel(getString("Wizard.AdvancedOptions.WarningText"));
		mLblWarningText.setName("lblWarningText");
		mLblWarningText.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
		mLblWarningText.setBorder(new EmptyBorder(20, 0, 0, 0));
		mSideLegendPanel.add(mLblWarningText,BorderLayout.PAGE_END);

		// to be used for the side Warning
		mConstraints.gridwidth = 1;
		// The side legend sits in column 1 and spans rows 2 to 5, next to the label and combo rows
		// that the per-AP layouts place in column 0.
		mConstraints.gridheight = 4;
		mConstraints.gridx = 1;
		mConstraints.gridy = 2;
		// The top inset of 40 matches COMBO_HEADER_INSETS1, so the legend lines up with the first
		// combo header. The left inset of 50 separates it from the combos.
		mConstraints.insets = new Insets(40, 50, 0, 0);
		mBodyPanel.add(mSideLegendPanel, mConstraints);
		
		// Zero weight for the combo column, set for the components added by the per-AP layouts.
		mConstraints.weightx = 0.0;
		//adding main panel that will be used accross all steps
		add(mBodyPanel,BorderLayout.PAGE_START);

		mLblApCountry = new JLabel(getString("Wizard.AdvancedOptions.Country"));
		mLblBand = new JLabel(getString("Wizard.AdvancedOptions.Band"));
		mLblChannel = new JLabel(getString("Wizard.AdvancedOptions.Channel"));
		
		// Hidden by default. showDialog and the band listener show it only for LAP5 with the 5 GHz
		// band.
		setSideWarningVisible(false);
		//Initializing buttons	
		// Creating a 'Cancel' called JButton.
		mButnCancel = new JButton(getString("Label.Cancel"));
		// The mnemonic is the first character of the localized label, so that label must not be
		// empty.
		mButnCancel.setMnemonic(getString("Label.Cancel").charAt(0));
		mButnCancel.setName("butnCancel");
		mButnCancel.setMargin(new Insets(1,10,1,10));
		mButnCancel.addActionListener(new ActionListener()
		{
			/**
			 * Does nothing but close the window.
			 */
			public void actionPerformed(ActionEvent argE)
			{
				dispose();
			}
		});

		//done button
		mButnDone = new JButton(getString("Wizard.AdvancedOptions.DoneButton"));
		// The mnemonic comes from a separate key and must not be empty.
		mButnDone.setMnemonic(getString("Wizard.AdvancedOptions.DoneButton.Mnemonic").charAt(0));
		mButnDone.setName("butnDone");
		mButnDone.setMargin(new Insets(1,10,1,10));
		mButnDone.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//keeping the select settings for further use
				mNewSettingsChoosen = true;
				// The settings are copied from the combos before dispose, while the components
				// still hold the user's choice.
				keepSelectedSettings(); 

				//now it closes!
				dispose();
			}
		});

		//initializing buttons panel, in which these two buttons will be placed
		JPanel buttonsPanelInAdvancedOptions = new JPanel();
		buttonsPanelInAdvancedOptions.setBorder(new EmptyBorder(0,0,0,20));
		buttonsPanelInAdvancedOptions.setBackground(NavigatorWizardSetupManager.BUTTONS_PANEL_BACKGROUND_COLOR);
		buttonsPanelInAdvancedOptions.add(mButnCancel);
		buttonsPanelInAdvancedOptions.add(mButnDone);
	
		//organizing buttons on the panel
		JPanel dummy2Panel = new JPanel(new BorderLayout());
		dummy2Panel.setBackground(NavigatorWizardSetupManager.BUTTONS_PANEL_BACKGROUND_COLOR);
		dummy2Panel.add(buttonsPanelInAdvancedOptions,BorderLayout.LINE_END);
		add(dummy2Panel,BorderLayout.PAGE_END);

		// Create combo box with country names.
		loadCountryComboBox();

		// Defines the initial values for the channel combo box.
		loadChannelComboBox(AccessPointBand.TWO_DOT_FOUR);

		// Defines the initial values for the band combo box.
		loadBandComboBox();
	}

	/**
	 * NAVAP shows country and channel in rows 2 to 5.
	 */
	private void initNavApGui() {
		setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_MEDIUM_WIDTH,440));

		mConstraints.fill = GridBagConstraints.HORIZONTAL;
		mConstraints.anchor = GridBagConstraints.PAGE_START;
		mConstraints.gridwidth = 1;
		mConstraints.gridheight = 1;
		mConstraints.gridx = 0;
		mConstraints.gridy = 2;
		mConstraints.insets = COMBO_HEADER_INSETS1;
		mBodyPanel.add(mLblApCountry, mConstraints);

		mConstraints.insets = COMBO_INSETS;
		mConstraints.gridy = 3;
		mBodyPanel.add(mCmbApCountry,mConstraints);

		mConstraints.insets = COMBO_HEADER_INSETS2;
		mConstraints.gridy = 4;
		mBodyPanel.add(mLblChannel,mConstraints);

		mConstraints.insets = COMBO_INSETS;
		mConstraints.gridy = 5;
		mBodyPanel.add(mCmbChannel,mConstraints);
	}

	/**
	 * KAPNG shows only the channel, in rows 2 and 3, so its preferred height is the smallest.
	 */
	private void initKpangGui() {
		setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_MEDIUM_WIDTH,375));

		mConstraints.fill = GridBagConstraints.HORIZONTAL;
		mConstraints.anchor = GridBagConstraints.PAGE_START;
		mConstraints.gridwidth = 1;
		mConstraints.gridheight = 1;
		mConstraints.gridx = 0;
		mConstraints.gridy = 2;
		mConstraints.insets = COMBO_HEADER_INSETS1;
		mBodyPanel.add(mLblChannel, mConstraints);

		mConstraints.insets = COMBO_INSETS;
		mConstraints.gridy = 3;
		mBodyPanel.add(mCmbChannel,mConstraints);
	}

	/**
	 * LAP5 shows band and channel in rows 2 to 5. It is the tallest layout, leaving room for the 5
	 * GHz side warning.
	 */
	private void initLapApGui() {
		setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_MEDIUM_WIDTH,520));

		mConstraints.fill = GridBagConstraints.HORIZONTAL;
		mConstraints.anchor = GridBagConstraints.PAGE_START;
		mConstraints.gridwidth = 1;
		mConstraints.gridheight = 1;
		mConstraints.gridx = 0;
		mConstraints.gridy = 2;
		mConstraints.insets = COMBO_HEADER_INSETS1;
		mBodyPanel.add(mLblBand, mConstraints);

		mConstraints.insets = COMBO_INSETS;
		mConstraints.gridy = 3;
		mBodyPanel.add(mCmbBand,mConstraints);

		mConstraints.insets = COMBO_HEADER_INSETS2;
		mConstraints.gridy = 4;
		mBodyPanel.add(mLblChannel, mConstraints);

		mConstraints.insets = COMBO_INSETS;
		mConstraints.gridy = 5;
		mBodyPanel.add(mCmbChannel,mConstraints);
	}

	/**
	 * Makes the warning label related to 5GHz invisible or visible
	 * @param mode - true to make it visible, false to make it invisible
	 */
	private void setSideWarningVisible(boolean mode) {
		mLblWarningTitle.setVisible(mode);
		mLblWarningText.setVisible(mode);
		mLblImage.setVisible(mode);
	}

	/**
	 * Creates and loads combo box with bands from which user can choose.
	 */
	private void loadBandComboBox ()
	{
		mCmbBand = new JComboBox<String>();
		mCmbBand.setName("cmbBand");

		// Adds possible band list to the band combo box.
		for (AccessPointBand band : AccessPointBand.values ())
		{
			mCmbBand.addItem(band + BAND_SUFIX);
		}
		// Removes the last band item.
		mCmbBand.removeItemAt(mCmbBand.getItemCount() - 1);

		// Adjusts combo box size.
		setFixSizeForJComboBox(mCmbBand);

		// Adds listener that will change channel combo box according to
		// the selected band.		
		mCmbBand.addActionListener(new ActionListener() {
			/**
			 * Shows or hides the 5GHz warning according to the selected band and
			 * loads the Channel Combo box for that band.
			 */
			public void actionPerformed(ActionEvent e) {
				// Items are stored as the band name plus BAND_SUFIX. The suffix is stripped so the
				// text compares equal to the enum's toString.
				String aux = mCmbBand.getSelectedItem().toString();
				aux = aux.replace(BAND_SUFIX, "");
				if(aux.equals(AccessPointBand.FIVE_DOT_ZERO.toString())) {
					setSideWarningVisible(true);
					loadChannelComboBox(AccessPointBand.FIVE_DOT_ZERO);
				} else {
					setSideWarningVisible(false);
					loadChannelComboBox(AccessPointBand.TWO_DOT_FOUR);
				}
			}
		});
	}

	/**
	 * Creates a JComboBox with the valid countries in Wireless Manager, according to the AP type.
	 */
	private void loadCountryComboBox() {
		mCmbApCountry = new JComboBox<String>();
		mCmbApCountry.setName("cmbCountry");
		List<AccessPointCountry> countryNamesList = null;
		// The set of countries offered depends on the AP information passed to the constructor, so
		// mApInfo must be assigned before initGeneralGui runs.
		if(AccessPointHardwareDevice.isUSType(mApInfo))
			countryNamesList = AccessPointCountry.getValidUSCountries();
		else {
			countryNamesList = AccessPointCountry.getValidWWCountries();
		}

		for (AccessPointCountry country : countryNamesList) {
			mCmbApCountry.addItem(country.getCanonicalName());
		}
		setFixSizeForJComboBox(mCmbApCountry);
	}

	/**
	 * Creates and loads combo box with the channels of the given wireless band.
	 * @param selectedBand Represents the band chosen by the user and that need to
	 *  have its channels shown in channel combo box.
	 */
	private void loadChannelComboBox (AccessPointBand selectedBand) {

		// The combo is created once, on the first call from initGeneralGui. Later calls from the
		// band listener reuse the component already placed in the grid and only swap its items.
		if (mCmbChannel == null)
		{
			mCmbChannel = new JComboBox<String>();
			mCmbChannel.setName("cmbChannel");

		}
		else
		{
			mCmbChannel.removeAllItems();
		}

		// Adds possible channel list to the channel 
		// combo box from the AP Valid Channels for current selection
		for (AccessPointChannel channel : mValidChannelsForSelectedAP)
		{
			if(channel.getBand() == selectedBand)
				mCmbChannel.addItem(CHANNEL_PREFIX + channel);

		}

		// Sets a default value for the combo box, then the currently selected channel.

		mCmbChannel.setSelectedItem(CHANNEL_PREFIX + AccessPointChannel.ELEVEN);
		mCmbChannel.setSelectedItem(CHANNEL_PREFIX + mChannelSelected);
		

		// Adjusts the combo box size.
		setFixSizeForJComboBox(mCmbChannel);
	}

	/**
	 * Adjusts JComboBox component according to the selected demensions.
	 * @param cmb Represents the combo box who should have its size changed.
	 */
	private void setFixSizeForJComboBox(JComboBox<String> cmb)
	{
		// All three sizes are fixed so GridBagLayout keeps every combo at 200 by 25 regardless of
		// item text length.
		cmb.setMaximumSize(DROPDOWN_LISTS_DIMENSION);
		cmb.setMinimumSize(DROPDOWN_LISTS_DIMENSION);
		cmb.setPreferredSize(DROPDOWN_LISTS_DIMENSION);
	}

	/**
	 * Requests the newSettingsChoosen variable that says if the user pressed
	 * "Done" button or not.
	 *
	 * @return True if the user pressed "Done" button, false otherwise.
	 */
	@Override
	public boolean isNewSettingsChoosen() {
		return mNewSettingsChoosen;
	}

	@Override
	public AccessPointHardwareDevice getAccessPointType() {
		return mApHwDevice;
	}
	
	@Override
	public IAccessPointSettings getSelectedSettings() {
		//refreshing the selected channel, band and country if the user made any change in the combos boxes
		this.keepSelectedSettings();
		//returning the chosen data in the form of an APSettings structure
		return new AccessPointSettings(mChannelSelected,mCountrySelected,mBandSelected,mApHwDevice);
	}

	/**
	 * Updates the variables (Channel Number, band and country) 
	 * with the values in the combo boxes
	 */
	private void keepSelectedSettings() {

		//updating channel number in any case
		mChannelSelected = AccessPointChannel.parseChannelString(
				mCmbChannel.getSelectedItem().toString().replace(CHANNEL_PREFIX, ""));
		// Only NAVAP shows the country combo and only LAP5 shows the band combo. Each is read just
		// for its own type, so values hidden from the user keep what was passed in.
		if(mApHwDevice == AccessPointHardwareDevice.NAVAP) {
			//updating country
			mCountrySelected = AccessPointCountry.parseCanonicalCountryString(
					mCmbApCountry.getSelectedItem().toString());
		} else {
			if(mApHwDevice == AccessPointHardwareDevice.LAP5) {
				//updating band
				mBandSelected = AccessPointBand.parseBandString(
						mCmbBand.getSelectedItem().toString().replace(BAND_SUFIX, ""));
			} else {
				//nothing else to do for Kapang
			}
		}
	}

}
