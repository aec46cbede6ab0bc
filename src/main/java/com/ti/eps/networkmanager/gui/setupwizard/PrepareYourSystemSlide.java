package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.DiscoverCradles;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.WizardSlide;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Class <code>PrepareYourSystemSlide</code> is a <code>WizardSlide</code> used
 * to show the instructions to set up docking and wireless communication to the
 * Access Point.
 * 
 */
public class PrepareYourSystemSlide extends WizardSlide {

	/**
	 * The logger
	 */
	private static final Logger LOG = Logger.getLogger(PrepareYourSystemSlide.class.getName());

	/**
	 * Docking header size
	 */
	private static final Dimension DOCKING_HEADER_SIZE = new Dimension(320, 34);
	
	/**
	 * Wireless header size
	 */
	private static final Dimension WIRELESS_HEADER_SIZE = new Dimension(230, 34);
	
	/**
	 * The dialog size
	 */
	private static final Dimension SLIDE_DIALOG_SIZE = new Dimension(700, 441);
	
	/**
	 * Border used to add a margin between the Wizard's edges and this slide.
	 */
	private static final Border SLIDE_MARGIN_BORDER = new EmptyBorder(15, 10, 20, 10);
	
	/**
	 * The <code>Font</code> to use in the header labels.
	 */
	static final Font HEADER_FONT = new JLabel().getFont().deriveFont(18f);

	/**
	 * The index of the step to go back to when the back button is clicked.
	 */
	private int stepToBack = -1;

    /**
     * JPanel acting as the instructions panel
     */
    private JPanel instructionsPanel;
	
	/**
	 * Creates a new instance of <code>PrepareYourSystemSlide</code>
	 * 
	 * @param slideTitle
	 *            the <code>PrepareYourSystemSlide</code> title
	 * @param parentWizard
	 *            the <code>IWizard</code> to which this
	 *            <code>PrepareYourSystemSlide</code> belongs
	 */
	public PrepareYourSystemSlide(String slideTitle, IWizard parentWizard) {
		super(slideTitle, parentWizard);
		LOG.finer("Instantiating PrepareYourSystemSlide");
		init();
	}

	/**
	 * Creates a new instance of <code>PrepareYourSystemSlide</code>
	 * 
	 * @param slideTitle
	 *            the <code>PrepareYourSystemSlide</code> title
	 * @param slideId
	 *            the ID of this <code>PrepareYourSystemSlide</code>
	 * @param parentWizard
	 *            the <code>IWizard</code> to which this
	 *            <code>PrepareYourSystemSlide</code> belongs
	 */
	public PrepareYourSystemSlide(String slideTitle, String slideId, IWizard parentWizard) {
		this(slideTitle, parentWizard);
		super.setSlideId(slideId);
	}

	/**
	 * Constructs all the GUI components and add them to this <code>JPanel</code>
	 */
	private void init() {
		// Preferred size 700x441 sets the slide size. The 15/10/20/10 margin border leaves 680x406
		// for content (700-10-10, 441-15-20).
		setPreferredSize(SLIDE_DIALOG_SIZE);
		setLayout(new BorderLayout());
		setBorder(SLIDE_MARGIN_BORDER);
		createInstructionsPanel();
		// At PAGE_START the panel keeps its preferred height at the top, so extra vertical space
		// stays empty below it.
		add(instructionsPanel, BorderLayout.PAGE_START);
	}
	
	/**
	 * Creates and add the <code>JPanel</code> containing all the instructions to prepare the
	 * user's system.
	 */
	private void createInstructionsPanel() {
	    instructionsPanel = new JPanel(new GridBagLayout());
	    // This one constraints object is reused for every cell. GridBagLayout copies it on each
	    // add, so a change affects only later adds. A field not reset carries over into the next
	    // cell.
	    GridBagConstraints constraints = new GridBagConstraints();
	    
        // First row: general instructions header and body.
	    constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.PAGE_START;
        int currentRow = 0;
        // The two opening rows span all three columns. gridwidth drops back to 1 before the
        // side-by-side rows.
        constraints.gridwidth = 3;
        // Header
        JLabel lblHeader = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.Header"));
        lblHeader.setFont(PrepareYourSystemSlide.HEADER_FONT);
        constraints.gridx = 0;
        constraints.gridy = currentRow;
        instructionsPanel.add(lblHeader, constraints);
        // Body
        currentRow++;
        JLabel lblBody1 = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.Body1"));
        // This gives 5 px above and 15 px below the body text. The insets are zeroed again before
        // the sub-header row.
        constraints.insets = new Insets(5, 0, 15, 0);
        constraints.gridy = currentRow;
        instructionsPanel.add(lblBody1, constraints);
        
        // Next row.
        currentRow++;
        constraints.gridwidth = 1;
        // Docking header
        JLabel lblDockingHeader = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.DockingSubHeader"));
        // Minimum, maximum and preferred size are all pinned, so the coloured strip keeps one size
        // whatever the length of the resource text.
        lblDockingHeader.setMinimumSize(PrepareYourSystemSlide.DOCKING_HEADER_SIZE);
        lblDockingHeader.setMaximumSize(PrepareYourSystemSlide.DOCKING_HEADER_SIZE);
        lblDockingHeader.setPreferredSize(PrepareYourSystemSlide.DOCKING_HEADER_SIZE);
        lblDockingHeader.setHorizontalAlignment(SwingConstants.CENTER);
        // A JLabel is not opaque by default, so without this the background colour is never
        // painted.
        lblDockingHeader.setOpaque(true);
        lblDockingHeader.setBackground(NavigatorWizardSetupManager.BUTTONS_PANEL_BACKGROUND_COLOR);
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridy = currentRow;
        instructionsPanel.add(lblDockingHeader, constraints);
        // Vertical line
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        instructionsPanel.add(new JSeparator(SwingConstants.VERTICAL), constraints);
        // Wireless header
        constraints.anchor = GridBagConstraints.PAGE_START;
        constraints.gridwidth = 1;
        JLabel lblWirelessHeader = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.WirelessSubHeader"));
        lblWirelessHeader.setMinimumSize(PrepareYourSystemSlide.WIRELESS_HEADER_SIZE);
        lblWirelessHeader.setMaximumSize(PrepareYourSystemSlide.WIRELESS_HEADER_SIZE);
        lblWirelessHeader.setPreferredSize(PrepareYourSystemSlide.WIRELESS_HEADER_SIZE);
        lblWirelessHeader.setHorizontalAlignment(SwingConstants.CENTER);
        lblWirelessHeader.setOpaque(true);
        lblWirelessHeader.setBackground(NavigatorWizardSetupManager.BUTTONS_PANEL_BACKGROUND_COLOR);
        constraints.gridx = 2;
        instructionsPanel.add(lblWirelessHeader, constraints);
        
        // Images for each communication method
        currentRow++;
        // This gives 2 px above and 10 px below each image. The same instance is shared by both
        // image labels.
        EmptyBorder emptyBorder = new EmptyBorder(2, 0, 10, 0);
        constraints.gridwidth = 1;
        // Image (left): docking station.
        JLabel lblImage2 = new JLabel(new ImageIcon(getClass().getResource("preparesystem_withds.png")));
        lblImage2.setBorder(emptyBorder);
        constraints.gridx = 0;
        constraints.gridy = currentRow;
        instructionsPanel.add(lblImage2, constraints);
        // Vertical line
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        instructionsPanel.add(new JSeparator(SwingConstants.VERTICAL), constraints);
        // Image (right): wireless.
        constraints.anchor = GridBagConstraints.PAGE_START;
        constraints.gridwidth = 1;
        JLabel lblImage3 = new JLabel(new ImageIcon(getClass().getResource("preparesystem_wm.png")));
        lblImage3.setBorder(emptyBorder);
        constraints.gridx = 2;
        instructionsPanel.add(lblImage3, constraints);
        
        // Instructions for each communication method
        currentRow++;
        // The docking instructions and the separator span three rows. gridheight is reset to 1
        // before the wireless instructions.
        constraints.gridheight = 3;
        // Docking instructions
        JLabel lblDockingInstructions = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.DockingInstructions"));
        // Docking text has 10 px on its right and wireless text 10 px on its left, which keeps
        // both clear of the centre column.
        lblDockingInstructions.setBorder(new EmptyBorder(5,0,0,10));
        lblDockingInstructions.setVerticalAlignment(SwingConstants.TOP);
        lblDockingInstructions.setFont(lblDockingInstructions.getFont().deriveFont(12f));
        constraints.gridx = 0;
        constraints.gridy = currentRow;
        instructionsPanel.add(lblDockingInstructions, constraints);
        // Vertical line
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 1;
        instructionsPanel.add(new JSeparator(SwingConstants.VERTICAL), constraints);
        constraints.anchor = GridBagConstraints.PAGE_START;
        constraints.gridheight = 1;
        // Wireless instructions
        JLabel lblWirelessInstructions = new JLabel(ResourceManager.getString("Wizard.PrepareYourSystem.WirelessInstructions"));
        lblWirelessInstructions.setBorder(new EmptyBorder(5,10,0,0));
        lblWirelessInstructions.setVerticalAlignment(SwingConstants.TOP);
        lblWirelessInstructions.setFont(lblWirelessInstructions.getFont().deriveFont(12f));
        constraints.gridx = 2;
        instructionsPanel.add(lblWirelessInstructions, constraints);
        
        // Next row
        currentRow++;
        constraints.gridwidth = 3;
        // Arrow image
        JLabel lblArrowImage = new JLabel(new ImageIcon(getClass().getResource("arrowDown.png")));
        // The 10 px top inset spaces the arrow below the instructions. It is zeroed again for the
        // following row.
        constraints.insets = new Insets(10, 0, 0, 0);
        constraints.gridx = 2;
        constraints.gridy = currentRow;
        instructionsPanel.add(lblArrowImage, constraints);
        
        // Next row
        currentRow++;
        // Body text showing the home key image
        String labelText = MessageFormat.format(ResourceManager.getString("Wizard.PrepareYourSystem.Body2"), getClass().getResource("homeKey.png")
                .toString());
        // MessageFormat fills {0} in Body2 with the URL of homeKey.png. A single apostrophe in
        // that resource is a MessageFormat quote character and must be doubled.
        JLabel lblBody2 = new JLabel(labelText);
        lblBody2.setBorder(new EmptyBorder(0, 15, 0, 0));
        lblBody2.setVerticalTextPosition(SwingConstants.TOP);
        lblBody2.setFont(lblBody2.getFont().deriveFont(12f));
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridy = currentRow;
        instructionsPanel.add(lblBody2, constraints);
	}

	/**
	 * Closes the wizard if the AP was disconnected or if the AP mode was not
	 * changed; otherwise enables the cancel button.
	 * 
	 * @see WizardSlide#onActivate()
	 */
	public void onActivate() {
		LOG.info("Setup Wizard Step 4. Preparing the TI-Navigator System");
		// If AP was disconnected when clicking next in the previous slide,
		// stop listening for docking cradles.
		if (NavigatorWizardSetupManager.closeWizardIfAPDisconnected(getParentWizard())) {
			// Auto-discovery is cancelled on both paths that close the wizard, so no listener
			// outlives it.
			DiscoverCradles.cancelAutoDiscoverClient();
		}
		// Check if there were AP changes.
		else if (!Boolean.parseBoolean(getParentWizard().getWizardValue("apModeChanged").toString())) {
			// This runs when apModeChanged is not "true" (case ignored; any other text counts as
			// unchanged), so there is nothing to revert. The value must be set, because toString()
			// is called on it.
			DiscoverCradles.cancelAutoDiscoverClient();
			NavigatorWizardSetupManager.closeWizard(getParentWizard());
		} else {
			// Cancel is enabled only when AP changes exist, since cancelling reverts them.
			setCancelButtonEnabled(true);
		}
	}

	/**
	 * Changes the cursor to the 'wait' cursor, applies the previous AP
	 * settings, and cancel auto discover clients.
	 * 
	 * @see com.ti.et.wizardframework.external.IWizardStep#onBeforeCancel()
	 */
	public boolean onBeforeCancel() {
		LOG.info("Cancelling the Setup Wizard and reverting Access Point configuration");
		// The parent wizard must be a Window for the cursor casts. The finally block restores the
		// default cursor even if the revert throws. In that case the exception propagates and true
		// is not returned.
		try {
			((Window) getParentWizard()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Cancel stays disabled until onActivate enables it again.
			setCancelButtonEnabled(false);
			// Stop listening for docking cradles before reverting to current AP
			// settings.
			DiscoverCradles.cancelAutoDiscoverClient();
			// Apply the previous AP settings.
			ConfiguringAPSlide.applyModifiedAPSettings(
					(INetworkConfigurationSettings) getParentWizard().getWizardValue("newNetworkSettings"),
					(INetworkConfigurationSettings) getParentWizard().getWizardValue("currentNetworkSettings"));
		} finally {
			((Window) getParentWizard()).setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}

	/**
	 * Changes the cursor to the 'wait' cursor and cancels auto discover
	 * clients.
	 * 
	 * @see com.ti.et.wizardframework.external.IWizardStep#onBeforeBack()
	 */
	public boolean onBeforeBack() {
		// Go back two steps before the one that contains this slide.
		if (stepToBack == -1) {
			// The target is computed once and kept; -1 means not yet computed. It counts the steps
			// before this slide's step, then subtracts 2. Example: step at index 4 gives step 2,
			// slide 0. With fewer than two earlier steps the result is negative.
			stepToBack = 0;
			Iterator<IWizardStep> itr = getParentWizard().getWizardSteps().iterator();
			while (itr.hasNext()) {
				// Identity comparison: only this exact step object stops the count. If it is
				// absent, the count covers all steps.
				if (itr.next() != getParentWizardStep()) {
					stepToBack++;
				} else {
					break;
				}
			}
			stepToBack -= 2;
			goToCustomSlideOnBack(stepToBack, 0);
		}
		// Discovery is cancelled on every back, including later ones that skip the target
		// calculation.
		try {
			LOG.finer("Cancelling auto discover clients");
			((Window) getParentWizard()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DiscoverCradles.cancelAutoDiscoverClient();
		} finally {
			((Window) getParentWizard()).setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}
}
