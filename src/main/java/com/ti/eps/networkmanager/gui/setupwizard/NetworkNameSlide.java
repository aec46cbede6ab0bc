/*
 * A setup wizard slide that asks for a network name and pre-fills it from the access point's
 * current name, with a configured prefix removed. On activation it reads the AP info, channel and
 * country through CommunicationCommands. It saves a snapshot of those values in the wizard as
 * "currentNetworkSettings" and puts the same AP settings on the parent NetworkNameStep. On Next or
 * Finish the typed name is validated: a valid name is written to the step's settings and stored as
 * "newNetworkSettings", while an invalid one opens a modal error dialog and blocks the move. After
 * Finish both snapshots go to ConfiguringAPSlide.applyModifiedAPSettings. An optional Advanced
 * action opens a dialog whose chosen channel, country and band replace the step's AP settings when
 * that dialog's window closes.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.JTextFieldLimit;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.implementation.WizardSlide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>NetworkNameSlide</code> shows the a network name instructions and a textbox in where
 * the user is going to write the network name he/she wants to set up.
 * @see WizardSlide
 */
public class NetworkNameSlide extends WizardSlide {

	// Inner Classes and Private Members Declaration
	/**
	 * <code>AdvancedOptionsAction</code> represents an user action for the
	 * advanced options' button.
	 * 
	 */
	@SuppressWarnings("serial")
	public class AdvancedOptionsAction extends AbstractAction implements WindowListener {

		/**
		 * Created on the first click and kept until dismissSelectedSettings clears it, so
		 * reopening the dialog during one visit to the slide reuses the same dialog and the
		 * choices made in it.
		 */
		private IAdvancedOptions dialog;
		private final Logger AOA_LOG = Logger.getLogger(AdvancedOptionsAction.class.getName());

		/**
		 * addAdvancedOptionsCustomAction passes the first character of the localized mnemonic
		 * string, which becomes the button's MNEMONIC_KEY.
		 */
		public AdvancedOptionsAction(String name, char mnemonic) {
			super(name);
			AOA_LOG.finer("Instantiating AdvancedOptionsAction");
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}

		public void actionPerformed(ActionEvent e) {
			// The owner starts as the application's main window, if one exists, and is replaced by
			// the wizard whenever the wizard is visible. This keeps the advanced dialog in front
			// of the wizard; the cast requires the parent wizard to be a JDialog.
			Window parent = null;
			if (NetworkManager.getINSTANCE() != null) {
				parent = NetworkManager.getINSTANCE().getMainWindow();
			}
			if (((JDialog) getParentWizard()).isVisible()) {
				parent = (JDialog) getParentWizard();
			}
			if (dialog == null) {
				// Relies on onActivate having loaded currentAPChannel, currentAPCountry and
				// apInfo. The band is derived from the channel number: channels up to 11 give
				// TWO_DOT_FOUR and anything higher gives FIVE_DOT_ZERO, so channel 6 gives 2.4 and
				// channel 36 gives 5.0.
				dialog = new AdvancedApOptionsDialog(this, parent, currentAPChannel, currentAPCountry, currentAPChannel
						.toInt() <= 11 ? AccessPointBand.TWO_DOT_FOUR : AccessPointBand.FIVE_DOT_ZERO, apInfo);
			}
			// The hardware type is recomputed from apInfo on every show, even when the dialog is
			// reused.
			dialog.setAccessPointType(AccessPointHardwareDevice.determineHardwareType(apInfo));
			dialog.showDialog();
		}

		/**
		 * Returns null when no dialog has been opened or when the user did not choose new
		 * settings.
		 */
		public IAccessPointSettings getSelectedSettings() {
			if (dialog != null && dialog.isNewSettingsChoosen()) {
				return dialog.getSelectedSettings();
			}
			return null;
		}

		/**
		 * Called from onDeactivate, so the next click builds a fresh dialog from the AP values
		 * that were loaded last.
		 */
		public void dismissSelectedSettings() {
			dialog = null;
		}

		public void windowActivated(WindowEvent e) {
		}

		public void windowClosed(WindowEvent e) {
			// Save new data in the AP settings object stored in the step.
			if (dialog != null && dialog.isNewSettingsChoosen()) {
				AOA_LOG.info("New settings were choosen!");
				IAccessPointSettings settings = dialog.getSelectedSettings();

				AOA_LOG.info("New choosen channel: " + settings.getChannel());
				AOA_LOG.info("New choosen country: " + settings.getCountry());
				AOA_LOG.info("New choosen band: " + settings.getBand());

				// The parent step is cast to NetworkNameStep. The object changed here is the same
				// one that onBeforeNext later fills with the name and stores as
				// newNetworkSettings, so the advanced choices travel with it.
				NetworkNameStep step = (NetworkNameStep) getParentWizardStep();
				INetworkConfigurationSettings netSetting = step.getNetworkSettings();
				netSetting.setApSettings(settings);
			}
		}

		public void windowClosing(WindowEvent e) {
		}

		public void windowDeactivated(WindowEvent e) {
		}

		public void windowDeiconified(WindowEvent e) {
		}

		public void windowIconified(WindowEvent e) {
		}

		public void windowOpened(WindowEvent e) {
		}
	}

	// Static Fields Declaration
	private static final Logger	LOG					= Logger.getLogger(NetworkNameSlide.class.getName());
	/**
	 * This is the default id set in init; the three-argument constructor overrides it afterwards.
	 */
	private static final String	slideId				= "SlideNetworkName";
	/**
	 * The prefix is shown as a fixed label in front of the text field, so the user types only the
	 * rest of the name.
	 */
	private static final String	NETWORK_NAME_PREFIX	= ResourceManager.getString("Wizard.NetworkName.Prefix");
	/**
	 * Used with replaceAll to remove the prefix from the name read from the AP before that name is
	 * shown in the field.
	 */
	private static final String NETWORK_NAME_PREFIX_REGEX = ResourceManager.getString("Wizard.NetworkName.Prefix.Regex");
	// GUI Components Declaration
	private JLabel				labelHeader;
	private JLabel				labelInstruction1;
	private JLabel				labelInstruction2;
	private JLabel				labelInstruction3;
	private JLabel				prefixLabel;
	private JTextField			textNetworkName;
	private JPanel				dummyPanel;

	private String				currentNetworkName;
	private AccessPointChannel	currentAPChannel;
	private AccessPointCountry	currentAPCountry;
	private AccessPointHardwareDevice apHardware;
	private String[] apInfo;
	
	private AdvancedOptionsAction advOptionsAction;
	// Constructors
	public NetworkNameSlide(String slideName, IWizard wizard) {
		super(slideName, wizard);
		LOG.finer("Instantiating NetworkNameSlide");
		// init must run before setCancelButtonVisible and before any activation, because
		// onActivate and onBeforeNext use the textNetworkName field that init creates.
		init();
		setCancelButtonVisible(true);
	}

	public NetworkNameSlide(String title, String id, IWizard wizard) {
		this(title, wizard);
		// this(...) has already run init, which sets the default slideId, so the given id replaces
		// it here.
		super.setSlideId(id);
	}

	// Private Methods

	// All initialization process
	private void init() {
		setName("dlgNavigatorNetworkName");
		setSlideId(slideId);
		setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_MEDIUM_WIDTH, 390));
		setLayout(new BorderLayout());
		setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
		dummyPanel = new JPanel();
		// A panel one pixel high is placed at PAGE_END only to keep the slide at the default
		// width.
		dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));
		JPanel firstPanel = new JPanel(new GridBagLayout());
		GridBagConstraints pCons = new GridBagConstraints();

		pCons.weightx = 1;
		pCons.gridwidth = 2;
		pCons.anchor = GridBagConstraints.LINE_START ;
		pCons.gridx = 0;
		pCons.fill = GridBagConstraints.BOTH;
		// Incremented after each use, so each label goes on the next grid row.
		int currentGridy = 0;


		pCons.gridy = currentGridy++;
		labelHeader = new JLabel(ResourceManager.getString("Wizard.NetworkName.Header"));
		labelHeader.setFont(NavigatorWizardSetupManager.HEADER_FONT);
		firstPanel.add(labelHeader, pCons);

		pCons.gridy = currentGridy++;
		// pCons is reused, so this 20-pixel top inset also applies to the second and third
		// instruction rows.
		pCons.insets = new Insets(20, 0, 0, 0);
		labelInstruction1 = new JLabel(ResourceManager.getString("Wizard.NetworkName.Instructions1"));
		firstPanel.add(labelInstruction1, pCons);
		
		pCons.gridy = currentGridy++;
		labelInstruction2 = new JLabel(ResourceManager.getString("Wizard.NetworkName.Instructions2"));
		firstPanel.add(labelInstruction2, pCons);
		
		pCons.gridy = currentGridy++;
		pCons.gridx = 0;
		pCons.weightx = 1;
		// MessageFormat puts the localized example network name into the instruction pattern.
		labelInstruction3 = new JLabel(
				MessageFormat.format(ResourceManager
						.getString("Wizard.NetworkName.Instructions3"), 
							ResourceManager.getString("Wizard.NetworkName.ExampleNetworkName")));
		firstPanel.add(labelInstruction3, pCons);

		// The last row splits into two columns: the prefix in column 0 with no extra weight, and
		// the text field in column 1.
		pCons.weightx = 0;
		pCons.gridwidth = 1;
		pCons.gridx = 0;
		pCons.gridy = currentGridy++;
		pCons.insets = new Insets(40, 0, 0, 0);
		prefixLabel = new JLabel(NETWORK_NAME_PREFIX);
		firstPanel.add(prefixLabel, pCons);

		pCons.gridx = 1;
		// With fill BOTH, the 150-pixel right inset stops the field from stretching to the panel's
		// full width.
		pCons.insets = new Insets(40, 3, 0, 150);
		textNetworkName = new JTextField();
		textNetworkName.setDragEnabled(false);
		textNetworkName.setMargin(new Insets(3, 5, 4, 5));
		textNetworkName.setPreferredSize(new Dimension(233, 30));
		textNetworkName.setName("fldNavigatorNetworkName");
		
		// Limit the length of the typed network name
		textNetworkName.setDocument(new JTextFieldLimit(ConfigurationSettingsValidator.NETWORK_NAME_MAX_SIZE));
		// Pressing Enter fires the wizard's Next action, so the same onBeforeNext validation runs
		// as for the Next button.
		textNetworkName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOG.finer("Going to next slide by hitting enter key on network name textfield");
				getParentWizard().getNextAction().actionPerformed(new ActionEvent(this,0,""));
					
			} });
			
			
		
		firstPanel.add(textNetworkName, pCons);
		add(firstPanel, BorderLayout.PAGE_START);
		add(dummyPanel, BorderLayout.PAGE_END);
		
		//set focus to network name field
		textNetworkName.requestFocusInWindow();
	}

	// Will read network name from Access Point; false when the wizard was closed for want of it
	private boolean loadCurrentAPSettings() {
		LOG.info("Loading current Access Point settings");
		apInfo = CommunicationCommands.getAPInfo();
		// A null result, or fewer than four entries, counts as a failure: the wizard is closed and
		// false is returned before any field is read.
		if (apInfo == null || apInfo.length < 4) {
			LOG.severe("Error loading Access Point info!\nAP Info: " + apInfo);
			NavigatorWizardSetupManager.closeWizard(getParentWizard());
			return false;
		} else {
			// The second entry of the AP info array is taken as the current network name.
			currentNetworkName = apInfo[1];
			currentNetworkName = currentNetworkName.replaceAll(NETWORK_NAME_PREFIX_REGEX, "");
		}
		currentAPChannel = CommunicationCommands.getAPChannel();
		currentAPCountry = CommunicationCommands.getAPCountry();
		apHardware = AccessPointHardwareDevice.determineHardwareType(apInfo);
		return true;
	}

	/**
	 * The Advanced button appears only after this is called; otherwise advOptionsAction stays null
	 * and onDeactivate skips it.
	 */
	public void addAdvancedOptionsCustomAction() {
		advOptionsAction = new AdvancedOptionsAction(ResourceManager.getString("Wizard.NetworkName.AdvancedAction"), ResourceManager
				.getString("Wizard.NetworkName.AdvancedAction.Mnemonic").charAt(0));
		addCustomButtonAction(advOptionsAction);
	}

	@Override
	public void onActivate() {
		LOG.info("Setup Wizard Step 2. Access Point settings");
		// Stops here when the helper reports the AP is disconnected and has closed the wizard.
		if(NavigatorWizardSetupManager.closeWizardIfAPDisconnected(getParentWizard())){
			return;
		}
		
		IWizard currentWizard = getParentWizard();
		// The value is parsed through toString, so either Boolean.TRUE or the string "true" (any
		// case) hides Back. A missing value, false or any other string shows it.
		Object showIdentifyHHOsvpProp = currentWizard.getWizardValue(NetworkManagerWizardAdapter.SKIP_IDENTIFY_HH_OS_VERSION_SLIDE);
		if (showIdentifyHHOsvpProp != null) {
			boolean showIdentifyHHOsv = Boolean.parseBoolean(showIdentifyHHOsvpProp.toString());
			// Hide the back button when the wizard value is set
			if(showIdentifyHHOsv){
				setBackButtonVisible(false);				
			}else{
				setBackButtonVisible(true);
			}
		} else {
			setBackButtonVisible(true);
		}
		
		if (!loadCurrentAPSettings()) {
			return;
		}
		// Builds a separate object holding the AP's existing name and settings, which
		// onAfterFinish later compares with the new settings.
		INetworkConfigurationSettings netConfigurationSettings = new NetworkConfigurationSettings();
		netConfigurationSettings.setNetworkName(currentNetworkName);
		// The band follows the same rule as in the advanced action: channel 11 or lower gives 2.4,
		// and higher channels give 5.0.
		AccessPointSettings accessPointSettings = new AccessPointSettings(currentAPChannel, currentAPCountry, currentAPChannel.toInt()<=11? AccessPointBand.TWO_DOT_FOUR : AccessPointBand.FIVE_DOT_ZERO, apHardware);
		netConfigurationSettings.setApSettings(accessPointSettings);
		
		IWizard wiz = getParentWizard();
		wiz.addWizardValue("currentNetworkSettings", netConfigurationSettings);
		
		NetworkNameStep netStep =(NetworkNameStep) getParentWizardStep();
		INetworkConfigurationSettings nSetting = netStep.getNetworkSettings();
		// The step's settings share the same AccessPointSettings instance and are reset on every
		// activation, which drops advanced choices made on an earlier visit.
		nSetting.setApSettings(accessPointSettings);
		
		String newNetworkName = currentNetworkName;
		newNetworkName = newNetworkName.replaceAll(NETWORK_NAME_PREFIX_REGEX, "");
	
		// The field is refilled on each activation, replacing any text typed on an earlier visit.
		textNetworkName.setText(newNetworkName);
	}

	@Override
	public void onDeactivate() {
		if (advOptionsAction != null) {
			// Dropping the dialog makes the next visit build a new one from freshly loaded AP
			// values.
			advOptionsAction.dismissSelectedSettings();
		}
	}

	@Override
	public boolean onBeforeNext() {
		boolean validNetworkName;
		// Validation checks the raw text, and the name is stored trimmed.
		if (ConfigurationSettingsValidator.isValidNetworkName(textNetworkName.getText()) ) {
			validNetworkName = true;
		      NetworkNameStep netStep = (NetworkNameStep) getParentWizardStep();
		      INetworkConfigurationSettings netSettings = netStep.getNetworkSettings();
		      // Trimmed as the validator and the AP take it, so the handhelds get the same name.
		      netSettings.setNetworkName(textNetworkName.getText().trim());
		      // The stored object is the step's own settings, so it also carries the AP settings
		      // from onActivate or from the advanced dialog.
		      getParentWizard().addWizardValue("newNetworkSettings", netSettings);
		} else {
			validNetworkName = false;
			showNetworkNameError();
		}
		LOG.info("Valid network name typed: "+textNetworkName.getText());
		return validNetworkName;
	}
	
	@Override
	public boolean onBeforeFinish() {
		// Finish goes through the same validation and storage as Next.
		return onBeforeNext();
	}
	
	@Override
	public boolean onAfterFinish() {		
		// The wait cursor is switched off in the finally block, so it is reset even if applying
		// the settings throws. Both wizard values must already have been stored by onActivate and
		// onBeforeNext.
		GlobalCursor.waitCursorEnabled(true);
		try{
			IWizard currentWizard = getParentWizard();
			INetworkConfigurationSettings currentSettings = (INetworkConfigurationSettings)currentWizard.getWizardValue("currentNetworkSettings");
			INetworkConfigurationSettings newSettings =(INetworkConfigurationSettings)currentWizard.getWizardValue("newNetworkSettings");

			ConfiguringAPSlide.applyModifiedAPSettings(currentSettings, newSettings);
			
		} finally {					
			GlobalCursor.waitCursorEnabled(false);
		}
		return true;
	}


	/**
	 * A new dialog is built on every call. The icon sits in column 0, the title, message and
	 * example text are in column 1 on rows 0 to 2, and the Close button is at the right of the
	 * bottom bar.
	 */
	private JDialog createErrorDialog() {

		LOG.finer("Creating error dialog");

		final JDialog dialog = new JDialog((JDialog) getParentWizard());
		dialog.setLayout(new BorderLayout());
		dialog.setName("dlgInvalidNetName");

		JPanel emptyPanel = new JPanel();
		emptyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));

		JPanel middlePanel = new JPanel(new GridBagLayout());
		middlePanel.setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.setBackground(NavigatorWizardSetupManager.BUTTONS_PANEL_BACKGROUND_COLOR);

		JPanel bottomButtonsPanel = new JPanel(new GridBagLayout());
		bottomButtonsPanel.setOpaque(false);

		bottomPanel.add(bottomButtonsPanel, BorderLayout.LINE_END);

		dialog.add(emptyPanel, BorderLayout.PAGE_START);
		dialog.add(middlePanel, BorderLayout.CENTER);
		dialog.add(bottomPanel, BorderLayout.PAGE_END);

		// The icon is loaded from a resource named relative to this class's package.
		JLabel iconLabel = new JLabel(new ImageIcon(getClass().getResource("alertx.png")));
		dialog.setTitle(ResourceManager.getString("NetworkNameWizard.NetworkNameError.Title"));

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.anchor = GridBagConstraints.LINE_START;

		middlePanel.add(iconLabel, cons);

		cons.gridx = 1;
		cons.gridy = 0;
		cons.insets = new Insets(0, 20, 0, 0);
		cons.anchor = GridBagConstraints.LINE_START;

		JLabel errorTitleLabel = new JLabel(ResourceManager.getString("NetworkNameWizard.NetworkNameError.Title"));
		errorTitleLabel.setFont(NavigatorWizardSetupManager.TITLE_FONT);
		middlePanel.add(errorTitleLabel, cons);
		
		cons.gridx = 1;
		cons.gridy = 1;
		cons.insets = new Insets(0, 20, 0, 0);
		cons.anchor = GridBagConstraints.LINE_START;

		JLabel errorLabel = new JLabel(ResourceManager.getString("NetworkNameWizard.NetworkNameError.Message"));
		errorLabel.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
		middlePanel.add(errorLabel, cons);
		
		cons.gridx = 1;
		cons.gridy = 2;
		cons.insets = new Insets(0, 20, 0, 0);
		cons.anchor = GridBagConstraints.LINE_START;

		JLabel label3 = new JLabel(
				MessageFormat.format(ResourceManager
						.getString("Wizard.NetworkName.Instructions3"), 
							ResourceManager.getString("Wizard.NetworkName.ExampleNetworkName")));
		
		label3.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
		middlePanel.add(label3, cons);
		
		// New constraints are used so that the middle panel's insets do not carry over to the
		// button layout.
		cons = new GridBagConstraints();
		cons.gridwidth = 1;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.insets = new Insets(5, 5, 5, 20);
		cons.anchor = GridBagConstraints.PAGE_END;

		JButton btnClose = new JButton(ResourceManager.getString("Label.Close"));
		btnClose.setName("butnCloseDlg");
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dialog.dispose();			
			}
		});
		bottomButtonsPanel.add(btnClose, cons);

		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Modal, so setVisible in showNetworkNameError blocks until Close or the close box disposes
		// the dialog.
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getParent());
		return dialog;
	}

	/**
	 * The dialog is modal, so onBeforeNext returns false only after the user has dismissed it.
	 */
	private void showNetworkNameError() {
		LOG.warning("Invalid network name: " + textNetworkName.getText());
		JDialog d = createErrorDialog();
		d.setVisible(true);
	}

}
