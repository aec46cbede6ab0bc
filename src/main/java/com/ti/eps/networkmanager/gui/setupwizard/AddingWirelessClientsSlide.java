/*
 * Builds and drives a setup wizard step in which the user moves wireless cradles from an
 * "available" list to an "added" list, with both lists, their counts and every add or remove
 * operation handled by DiscoverCradles. The constructor only lays out the Swing widgets.
 * onActivate checks that the access point is still connected, seeds the available list from
 * USB-connected nodes whose cradle ID validates, registers a node connection listener and a label
 * refresher, and starts a polling thread for nodes whose ID was not yet valid. onDeactivate
 * removes both listeners and stops that thread. Each button calls DiscoverCradles and then
 * refreshes the count labels and the Next button, and cancelling stops discovery and applies the
 * network settings held in the wizard values.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.DiscoverCradles;
import com.ti.eps.networkmanager.gui.HelpAction;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.implementation.WizardSlide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class is responsible for representing the slide for adding wireless
 * clients to a CC3200LP Access Point
 */
@SuppressWarnings("serial")
public class AddingWirelessClientsSlide extends WizardSlide {

	/**
	 * Class logger, also used by the inner listener and the monitor thread.
	 */
	private static final Logger LOG = Logger.getLogger(AddingWirelessClientsSlide.class.getName());

	/**
	 * Applied as minimum, maximum and preferred size to both column header labels, so each header
	 * cell is held at 180 by 34 pixels.
	 */
	private static final Dimension CLIENT_LIST_DIMENSION = new Dimension(180, 34);

	// Panels and Labels
	private JPanel topInstructionsPanel;
	private JPanel devicesPanel;
	private JPanel bottomInstructionsPanel;
	private JButton addButton;
	private JButton addAllButton;
	private JButton removeAllButton;
	private JButton removeButton;
	private JLabel availableClientsLabel;
	private JList<DeviceInfo> availableClientsList;
	private JScrollPane availableClientsScroll;
	private JLabel addedClientsLabel;
	private JList<DeviceInfo> addedClientsList;
	private JScrollPane addedClientsScroll;
	// Actions
	private AbstractAction wizardHelpAction;
	// Listeners
	private final DeviceConnectionListener deviceConnectionListener;

	/**
	 * Replaced by a new thread on each onActivate; the connection listener and onDeactivate always
	 * use whichever instance is current.
	 */
	private MonitorMissingWirelessIDsThread monitorMissingWirelessIDsThread;

	/**
	 * Creates a new instance of {@link AddingWirelessClientsSlide}
	 * 
	 * @param aTitle
	 *            the slide title
	 * @param aParentWizard
	 *            the wizard this slide belongs to
	 */
	public AddingWirelessClientsSlide(String aTitle, IWizard aParentWizard) {
		super(aTitle, aParentWizard);
		LOG.finer("Instantiating AddingWirelessClientsSlide");
		// init only builds widgets; the connection listener assigned after it is first needed in
		// onActivate.
		init();

		// Initialize the listeners
		deviceConnectionListener = new DeviceConnectionListener();
	}

	/**
	 * Creates a new instance of {@link AddingWirelessClientsSlide}
	 * 
	 * @param aTitle
	 *            the slide title
	 * @param aSlideId
	 *            the slide ID
	 * @param aParentWizard
	 *            the wizard this slide belongs to
	 */
	public AddingWirelessClientsSlide(String aTitle, String aSlideId, IWizard aParentWizard) {
		this(aTitle, aParentWizard);
		// The slide ID is set only after this(...) has fully built the slide.
		super.setSlideId(aSlideId);
	}

	/**
	 * Initializes the slides
	 */
	private void init() {
		setPreferredSize(new Dimension(542, 575));
		setLayout(new BorderLayout());
		setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);

		createTopInstructionsPanel();
		add(topInstructionsPanel, BorderLayout.PAGE_START);

		createDevicesPanel();
		add(devicesPanel, BorderLayout.CENTER);

		createBottomInstructionsPanel();
		add(bottomInstructionsPanel, BorderLayout.PAGE_END);

		// The mnemonic is the first character of a resource string, so an empty resource value
		// would throw at charAt(0).
		wizardHelpAction = new HelpAction(ResourceManager.getString("Label.Help"),
				ResourceManager.getString("Mnemonic.buttonHelp").charAt(0), HelpAction.NETWORK_CLIENTS_SETUP);
		super.addCustomButtonAction(wizardHelpAction);
		setCancelButtonVisible(true);
		// Queued on the event thread after the label updates posted during createDevicesPanel, so
		// the lists repaint once construction has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				addedClientsList.repaint();
				availableClientsList.repaint();
			}
		});

	}

	/**
	 * Creates the top instructions panel
	 */
	private void createTopInstructionsPanel() {
		topInstructionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 0;
		int row = 0;
		// Header
		JLabel topHeaderLabel = new JLabel(ResourceManager.getString("Wizard.AddWirelessClients.Header"));
		topHeaderLabel.setFont(NavigatorWizardSetupManager.HEADER_FONT);
		// Post-increment places the header in row 0, the first body label in row 1 and the second
		// in row 2.
		gridBagConstraints.gridy = row++;
		topInstructionsPanel.add(topHeaderLabel, gridBagConstraints);

		// Body first component
		JLabel topText1 = new JLabel(ResourceManager.getString("Wizard.AddWirelessClients.Body1"));
		gridBagConstraints.gridy = row++;
		// The constraints object is reused, and GridBagLayout copies it at add time, so these
		// insets hold only until they are reassigned.
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		topInstructionsPanel.add(topText1, gridBagConstraints);

		// Body second component
		JLabel topText2 = new JLabel(ResourceManager.getString("Wizard.AddWirelessClients.Body2"));
		gridBagConstraints.gridy = row++;
		// 35 pixels above and 20 below set this paragraph apart from the lists beneath it.
		gridBagConstraints.insets = new Insets(35, 0, 20, 0);
		topInstructionsPanel.add(topText2, gridBagConstraints);

	}

	/**
	 * Creates the devices panel, which shows available and added cradles, and
	 * buttons to add and remove them
	 */
	private void createDevicesPanel() {
		devicesPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// fill BOTH is kept for every cell of this panel, which lets the scroll panes stretch in
		// both directions.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		devicesPanel.setBorder(new EmptyBorder(0, 1, 0, 1));

		// Available clients
		availableClientsLabel = new JLabel();
		availableClientsLabel.setName("lblAvailableClients");
		// The label text arrives asynchronously, because the update is posted to the event thread.
		updateAvailableClientsLabel();
		availableClientsLabel.setMaximumSize(CLIENT_LIST_DIMENSION);
		availableClientsLabel.setMinimumSize(CLIENT_LIST_DIMENSION);
		availableClientsLabel.setPreferredSize(CLIENT_LIST_DIMENSION);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		devicesPanel.add(availableClientsLabel, gridBagConstraints);

		// The list shows whatever DiscoverCradles returns for the available cradles at
		// construction time.
		availableClientsList = new JList<DeviceInfo>(DiscoverCradles.getAvailableCradles());
		availableClientsList.setDragEnabled(false);
		availableClientsList.setName("lstAvailableClients");
		availableClientsList.setCellRenderer(new CustomListCellRenderer());
		// Multiple-interval selection lets Add and Remove move several cradles at once, because
		// the selected values are passed as an array.
		availableClientsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableClientsScroll = new JScrollPane();
		availableClientsScroll.setName("scrlAvailableClients");
		availableClientsScroll.setViewportView(availableClientsList);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		// Columns 0, 2 and 3 are used. Column 1 holds nothing, so it takes no width.
		devicesPanel.add(availableClientsScroll, gridBagConstraints);

		// Add/Remove buttons
		JPanel addRemovePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		addRemovePanel.setBorder(new EmptyBorder(0, 20, 0, 20));

		// Button Add
		addButton = new JButton(new AddAction(ResourceManager.getString("Label.ArrowAdd"),
				ResourceManager.getString("Mnemonic.buttonArrowAdd").charAt(0)));
		addButton.setName("butnAdd");
		constraints.insets = new Insets(0, 0, 7, 0);
		constraints.gridx = 0;
		constraints.gridy = 0;
		// fill HORIZONTAL is never reset, so all four buttons stretch to the width of the widest.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		addRemovePanel.add(addButton, constraints);

		// Button Add All
		addAllButton = new JButton(new AddAllAction(ResourceManager.getString("Label.ArrowAddAll"),
				ResourceManager.getString("Mnemonic.buttonArrowAddAll").charAt(0)));
		addAllButton.setName("butnAddAll");
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = new Insets(0, 0, 28, 0);
		addRemovePanel.add(addAllButton, constraints);

		// Button Remove
		removeButton = new JButton(new RemoveAction(ResourceManager.getString("Label.ArrowRemove"),
				ResourceManager.getString("Mnemonic.buttonArrowRemove").charAt(0)));
		removeButton.setName("butnRemove");
		constraints.insets = new Insets(0, 0, 7, 0);
		constraints.gridx = 0;
		constraints.gridy = 2;
		addRemovePanel.add(removeButton, constraints);

		// Button Remove All
		removeAllButton = new JButton(new RemoveAllAction(ResourceManager.getString("Label.ArrowRemoveAll"),
				ResourceManager.getString("Mnemonic.buttonArrowRemoveAll").charAt(0)));
		removeAllButton.setName("butnRemoveAll");
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = 3;
		addRemovePanel.add(removeAllButton, constraints);

		// The anchor is still LINE_END from the available list's scroll pane. The button panel
		// sits between the two lists with the same weights.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		devicesPanel.add(addRemovePanel, gridBagConstraints);

		// Added clients
		addedClientsLabel = new JLabel();
		addedClientsLabel.setName("lblAddedClients");
		updateAddedClientsLabel();
		addedClientsLabel.setMaximumSize(CLIENT_LIST_DIMENSION);
		addedClientsLabel.setMinimumSize(CLIENT_LIST_DIMENSION);
		addedClientsLabel.setPreferredSize(CLIENT_LIST_DIMENSION);
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		devicesPanel.add(addedClientsLabel, gridBagConstraints);

		addedClientsList = new JList<DeviceInfo>(DiscoverCradles.getAssociatedCradles());
		addedClientsList.setDragEnabled(false);
		addedClientsList.setName("lstAddedClients");
		addedClientsList.setCellRenderer(new CustomListCellRenderer());
		addedClientsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addedClientsScroll = new JScrollPane();
		addedClientsScroll.setName("scrlMyClientes");
		// The tiny preferred size stops the list's item text from dictating this column's width.
		// The width then comes from the 180-pixel label and the shared weight.
		addedClientsScroll.setPreferredSize(new Dimension(10, 10));
		addedClientsScroll.setViewportView(addedClientsList);
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		devicesPanel.add(addedClientsScroll, gridBagConstraints);

	}

	/**
	 * Creates the bottom instructions panel
	 */
	private void createBottomInstructionsPanel() {
		bottomInstructionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.gridx = 0;
		int row = 0;
		// Body third component
		JLabel bottomText = new JLabel(ResourceManager.getString("Wizard.AddWirelessClients.Body3"));
		gridBagConstraints.gridy = row++;
		// 35 pixels of space separate the closing instructions from the lists.
		gridBagConstraints.insets = new Insets(35, 0, 0, 0);
		bottomInstructionsPanel.add(bottomText, gridBagConstraints);
	}

	@Override
	public void onActivate() {
		// Runs each time the slide is shown, so everything registered here must be undone in
		// onDeactivate.
		LOG.info("Setup Wizard step 5. Adding Wireless Clients");
		/*
		 * If the user unplugs the CC3200 AP board during the wizard, the wizard
		 * will finish
		 */
		if (NavigatorWizardSetupManager.closeWizardIfAPDisconnected(this.getParentWizard())) {
			// Wizard is closing, just stop the auto discovery
			DiscoverCradles.cancelAutoDiscoverClient();
			// When the wizard is closing, no listeners are registered and no monitor thread is
			// created or started.
			return;
		}

		// Monitor for nodes whose wireless ID is not available yet
		monitorMissingWirelessIDsThread = new MonitorMissingWirelessIDsThread();

		LOG.info("Loading connected nodes through USB to add them to available list");
		// Without a comm proxy, USB seeding and the connection listener are skipped, but the
		// labels, the Next button and the monitor thread are still set up.
		if (NetworkManager.getCommProxy() != null) {
			for (INodeID node : NetworkManager.getCommProxy().getConnectedNodes()) {
				// This reads the cached node info. A node whose cached cradle ID fails validation
				// goes to the monitor thread, which re-queries it with getNodeInfo every 5
				// seconds.
				int wirelessID = NetworkManager.getCommProxy().getNodeInfoCached(node).getWirelessInfo().getCradleId();

				// The ID is validated as its decimal string. Valid nodes are added with the source
				// tag "usb" and their node ID.
				if (ConfigurationSettingsValidator.isValidDeviceID(Integer.toString(wirelessID))) {
					LOG.finer("Adding cradle " + wirelessID);
					DiscoverCradles.addCradleToAvailableList(
							ConfigurationSettingsValidator.convertDeviceIDToMac(wirelessID),
							"usb", node);
				} else {
					LOG.warning("Cradle ID " + wirelessID + " not valid, it is out of range!!!");
					// The thread has not started yet. Queuing before start works because the queue
					// is created in the thread's constructor and every access is guarded by its
					// lock.
					monitorMissingWirelessIDsThread.addNodeIDWithMissingWirelessID(node);
				}
			}

			// Add listeners for device connection/disconnection
			NetworkManager.getCommProxy().addNodeConnectionListener(deviceConnectionListener);

		}

		// The labels are refreshed after seeding, so the counts include the USB nodes just added.
		updateAddedClientsLabel();
		updateAvailableClientsLabel();
		// Next is enabled only when the added list already holds at least one cradle.
		updateAvailabilityOfNextButton();
		// Lets DiscoverCradles tell the slide to refresh the available count whenever that list
		// changes; onDeactivate removes it again.
		DiscoverCradles.setAvailableClientsListener(new AvailableClientsLabelUpdaterListener());
		// It is started only after seeding has queued any invalid IDs. A Thread can be started
		// once only, which is why onActivate builds a new one every time.
		monitorMissingWirelessIDsThread.start();
		setCancelButtonEnabled(true);
	}

	public void onDeactivate() {

		// Detaches the label refresher so that changes made while another slide is shown do not
		// update this slide.
		DiscoverCradles.removeAvailableClientsListener();

		// Remove listeners that need to be defined only in this slide
		ICommProxy proxy = NetworkManager.getCommProxy();
		if (null != proxy) {
			// Stops connection events from adding cradles while the slide is not active.
			proxy.removeNodeConnectionListener(deviceConnectionListener);
		}

		// Only clears the running flag. The thread exits after finishing its current pass and its
		// 5-second sleep, and because it is a daemon it never keeps the JVM alive.
		monitorMissingWirelessIDsThread.stopThread();
	}

	/**
	 * Upon user cancellation, tries to set the network settings on top of
	 * whatever is currently programmed, and stops client search
	 */
	public boolean onBeforeCancel() {
		try {
			((Window) this.getParentWizard()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Disabling Cancel stops a second cancellation from starting while this one runs.
			setCancelButtonEnabled(false);

			// Stop discovering clients
			LOG.finer("Cancelling auto discover clients");
			DiscoverCradles.cancelAutoDiscoverClient();

			// Try to set the network settings on top of whatever is there
			ConfiguringAPSlide.applyModifiedAPSettings(
					(INetworkConfigurationSettings) this.getParentWizard().getWizardValue("newNetworkSettings"),
					(INetworkConfigurationSettings) this.getParentWizard().getWizardValue("currentNetworkSettings"));
		} finally {
			((Window) this.getParentWizard()).setCursor(Cursor.getDefaultCursor());

		}

		// Returns true so cancellation goes ahead. If applying the settings throws, the exception
		// propagates after the cursor has been reset.
		return true;
	}

	/**
	 * Updates the label that shows the number of available clients
	 */
	private void updateAvailableClientsLabel() {
		// Posting to the event thread lets any thread call this method. The count is read when the
		// task runs, not when it is posted, so the label shows the latest value.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				availableClientsLabel.setText(MessageFormat.format(
						ResourceManager.getString("Wizard.AddWirelessClients.AvailableClients"),
						DiscoverCradles.getAvailableCradlesCount()));
			}
		});
	}

	/**
	 * Updates the label that shows the number of added clients
	 */
	private void updateAddedClientsLabel() {
		// Same pattern as the available label: DiscoverCradles supplies the count that fills the
		// message pattern's argument.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addedClientsLabel
						.setText(MessageFormat.format(ResourceManager.getString("Wizard.AddWirelessClients.AddedClients"),
								DiscoverCradles.getAssociatedCradlesCount()));
			}
		});
	}

	/**
	 * Updates the labels that show the number of available and added clients
	 */
	private void updateClientsLabels() {
		// Called after every add or remove, since each one changes both lists.
		updateAvailableClientsLabel();
		updateAddedClientsLabel();
	}

	/**
	 * Updates the enabler of the next button
	 */
	private void updateAvailabilityOfNextButton() {
		// Reads the list model directly and at once, unlike the labels, which update later on the
		// event thread.
		setNextButtonEnabled(addedClientsList.getModel().getSize() > 0);
	}

	/**
	 * This class renders the text of the list items in the client lists of the
	 * GUI
	 */
	private class CustomListCellRenderer extends JLabel implements ListCellRenderer<Object> {

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Two leading spaces pad the text away from the list's left edge.
			setText("  " + value.toString());

			// A selected row uses the list's selection colours whether or not the cradle is
			// configured; only unselected rows show the configured state.
			if (isSelected) {
				// Set the background for the selected item
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				// Show greyed if client is not configured
				if (!((DeviceInfo) value).isConfigured()) {
					setForeground(Color.LIGHT_GRAY);
				} else {
					setForeground(Color.BLACK);
				}
			}

			// The label copies the list's enabled state and font on every call, because one label
			// instance is reused to paint every row.
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// JLabel is transparent by default, so without this the background set above would not
			// be painted.
			setOpaque(true);
			return this;
		}
	}

	/**
	 * Action of the Add button to add the selected cradles
	 */
	private class AddAction extends AbstractAction {

		private final Logger AA_LOG = Logger.getLogger(AddAction.class.getName());

		public AddAction(String aText, char aMn) {
			super(aText);
			// MNEMONIC_KEY takes an Integer, so the char is widened to int.
			putValue(MNEMONIC_KEY, (int) aMn);

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			AA_LOG.finest("Adding client");
			// An empty selection passes an empty array to DiscoverCradles.
			DiscoverCradles.addSelectedAvailableCradles(availableClientsList.getSelectedValuesList().toArray());
			updateClientsLabels();
			// Adding may be what first makes the added list non-empty, so Next is re-evaluated.
			updateAvailabilityOfNextButton();
		}

	}

	/**
	 * Action of the Add All button to add all cradles
	 */
	private class AddAllAction extends AbstractAction {

		private final Logger AAA_LOG = Logger.getLogger(AddAllAction.class.getName());

		public AddAllAction(String aText, char aMn) {
			super(aText);
			putValue(MNEMONIC_KEY, (int) aMn);

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			AAA_LOG.finest("Adding all clients");
			// Moves every available cradle, regardless of what is selected.
			DiscoverCradles.addAllAvailableCradles();
			updateClientsLabels();
			updateAvailabilityOfNextButton();
		}

	}

	/**
	 * Action of the Remove button to remove the selected cradles
	 */
	private class RemoveAction extends AbstractAction {

		private final Logger RA_LOG = Logger.getLogger(RemoveAction.class.getName());

		public RemoveAction(String aText, char aMn) {
			super(aText);
			putValue(MNEMONIC_KEY, (int) aMn);

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			RA_LOG.finest("Removing client");
			// Uses the selection in the added list, not the available one.
			DiscoverCradles.removeSelectedAssociatedCradles(addedClientsList.getSelectedValuesList().toArray());
			updateClientsLabels();
			// Removing may empty the added list, which disables Next.
			updateAvailabilityOfNextButton();
		}

	}

	/**
	 * Action of the Remove All button
	 */
	private class RemoveAllAction extends AbstractAction {

		private final Logger RAA_LOG = Logger.getLogger(RemoveAllAction.class.getName());

		public RemoveAllAction(String aText, char aMn) {
			super(aText);
			putValue(MNEMONIC_KEY, (int) aMn);

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			RAA_LOG.finest("Removing all clients");
			// Clears the added list regardless of selection, so Next ends up disabled when the
			// list is empty afterwards.
			DiscoverCradles.removeAllAssociatedCradles();
			updateClientsLabels();
			updateAvailabilityOfNextButton();
		}

	}

	/**
	 * Listener to update the name of the label when the size of the available
	 * clients list changes
	 */
	private class AvailableClientsLabelUpdaterListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Called by DiscoverCradles when the available list changes, possibly off the event
			// thread, which the posting in updateAvailableClientsLabel allows.
			updateAvailableClientsLabel();

		}

	}

	/**
	 * This class handles when a node is connected and disconnected
	 */
	private class DeviceConnectionListener implements INodeConnectionListener {

		public void nodeConnected(INodeID aNodeID) {
			LOG.info("Node connected: " + aNodeID);
			// Uses the same cached lookup and validation as onActivate, so a node plugged in while
			// the slide is open is handled the same way as one already connected.
			INodeInfo nodeInfo = NetworkManager.getCommProxy().getNodeInfoCached(aNodeID);

			int cradleId = nodeInfo.getWirelessInfo().getCradleId();
			if (ConfigurationSettingsValidator.isValidDeviceID(Integer.toString(cradleId))) {
				LOG.info("Cradle ID associated: " + cradleId);
				DiscoverCradles.addCradleToAvailableList(
						ConfigurationSettingsValidator.convertDeviceIDToMac(cradleId),
						"usb", aNodeID);
			} else {
				// Keep polling the node until a valid cradle ID is reported
				LOG.warning("Not valid cradle ID (" + cradleId + ") of node connected!!!\n");
				// Invalid IDs are retried by the current monitor thread instead of being dropped.
				monitorMissingWirelessIDsThread.addNodeIDWithMissingWirelessID(aNodeID);
			}
		}

		/**
		 * Disconnection is only logged. Removing the node from the lists is left to
		 * DiscoverCradles, and a node still queued for its ID is dropped once its query fails.
		 */
		public void nodeDisconnected(INodeID aNodeID) {
			LOG.info("Node disconnected: " + aNodeID);
		}

		public void unsupportedNodeConnected(IUnsupportedNodeID node) {
			LOG.info("Node not supported");
		}

		public void unsupportedNodeDisconnected(IUnsupportedNodeID node) {
			LOG.info("Node not supported disconnected");
		}

	}

	/**
	 * This class monitors those connected nodes whose wireless IDs was not
	 * retrieved upon connection
	 */
	private class MonitorMissingWirelessIDsThread extends Thread {

		/**
		 * Milliseconds between polling passes.
		 */
		private final int sleepTime = 5000;
		private List<INodeID> nodesWithMissingWirelessID;
		/**
		 * volatile makes the flag cleared by stopThread on another thread visible to this loop.
		 */
		private volatile boolean stillRunning;

		public MonitorMissingWirelessIDsThread() {
			setName("Monitor Missing Wireless IDs Thread");
			setDaemon(true);
			// The queue also serves as the lock shared by run and addNodeIDWithMissingWirelessID.
			nodesWithMissingWirelessID = new ArrayList<INodeID>();
			stillRunning = true;
		}

		public void run() {
			LOG.info("Starting thread to monitor nodes with no wireless id");

			// Nodes to stop monitoring, either resolved or not reachable
			List<INodeID> nodesWirelessIDStored = new ArrayList<INodeID>();

			while (stillRunning) {
				synchronized (nodesWithMissingWirelessID) {
					if (!nodesWithMissingWirelessID.isEmpty()) {
						for (INodeID iNodeID : nodesWithMissingWirelessID) {
							INodeInfo nodeInfo;
							try {
								// This is an uncached query, so a node can report a valid ID on a
								// later pass.
								nodeInfo = NetworkManager.getCommProxy().getNodeInfo(iNodeID);
							} catch (NodeCommException e) {
								LOG.info("Error communicating with node " + iNodeID);
								// A node that cannot be reached is dropped for good rather than
								// retried.
								nodesWirelessIDStored.add(iNodeID);
								continue;
							} catch (NodeNotResponsiveException e) {
								LOG.info("Error communicating with node " + iNodeID);
								nodesWirelessIDStored.add(iNodeID);
								continue;
							}
							int cradleId = nodeInfo.getWirelessInfo().getCradleId();

							// A node whose ID is still invalid stays queued and is queried again
							// on the next pass.
							if (ConfigurationSettingsValidator.isValidDeviceID(Integer.toString(cradleId))) {
								LOG.info("Cradle ID associated: " + cradleId);
								DiscoverCradles.addCradleToAvailableList(
										ConfigurationSettingsValidator.convertDeviceIDToMac(cradleId),
										"usb", iNodeID);
								nodesWirelessIDStored.add(iNodeID);
							}

						}
					}

					for (INodeID iNodeID : nodesWirelessIDStored) {
						nodesWithMissingWirelessID.remove(iNodeID);
					}
					// Cleared so that next pass's removals start empty.
					nodesWirelessIDStored.clear();
				}
				// Sleeping outside the lock lets the listener queue nodes during the wait.
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop continues until the running flag is
					// cleared.
					LOG.warning("Exception waiting for missing wireless IDs");
				}
			}

			LOG.info("Stopping thread to monitor nodes with no wireless id");
		}

		public void addNodeIDWithMissingWirelessID(INodeID aNodeID) {
			synchronized (nodesWithMissingWirelessID) {
				// Null IDs and IDs already queued are ignored, so a node is never polled twice in
				// one pass.
				if (aNodeID != null && !nodesWithMissingWirelessID.contains(aNodeID)) {
					this.nodesWithMissingWirelessID.add(aNodeID);
				}
			}
		}

		public void stopThread() {
			// Takes effect at the loop's next check, which can be up to one sleep period later.
			this.stillRunning = false;
		}
	}

}
