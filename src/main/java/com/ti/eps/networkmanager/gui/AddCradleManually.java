package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.ConfigurationSettingsValidator;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.HubsCradlesDataModel;
import com.ti.eps.networkmanager.businesslogic.Radius;
import com.ti.eps.networkmanager.utils.MaxLengthDocument;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The "Add Cradle Manually" Dialog window.
 * The implementation will create a dialog window in which a cradle's
 * ID can be typed. Also, Cradle's Nickname can be defined.
 * 
 */
public class AddCradleManually extends JDialog  {
	private static final Logger LOG = Logger.getLogger("AddCradleManually"); 
	
	/**
	 * The default button spacing.
	 */
	private static final Dimension DEFAULT_BUTTON_SPACING = new Dimension(4,4);
	/**
	 * The default button size.
	 */
	private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(80, 24);
	/**
	 * Cradle's ID minimal value.
	 */
	private static final int CRADLE_ID_MIN = 0x0;
	/**
	 * Cradle's ID maximum value.
	 */
	private static final int CRADLE_ID_MAX = 0xFFFFFF;
	private HubsCradlesDataModel systemModel;
	private AbstractAction helpAction,  addNextAction, finishAction, cancelAction;
	private JPanel dialogMainPanel, dialogBodyPanel, dialogButtonsPanel;
	private JTextField textFieldID, textFieldNickname;
	/**
	 * Set only by validateUserInput after the ID parses. createDeviceInfo and generateCradleMac
	 * read it, so they must run after a successful validation.
	 */
	private Integer cradleID;
	
	/**
	 * Creates a new instance of AddCradleManually window.
	 * 
	 * @param owner The JFrame parent container.
	 * @param isModal True for modal dialog; false for a non-modal dialog box.
	 * @param model The devices information model.
	 */
	public AddCradleManually(JFrame owner, boolean isModal, HubsCradlesDataModel model) {
		super(owner, ResourceManager.getString("AddCradleManually.WindowTitle"), isModal);
		this.setName("dlgAddWirelessClientByIDNumber");
		this.systemModel = model;
		this.setResizable(false);
		createMainPanel();
		createBodyPanel();
		createButtonPanel();
		// Packing first gives the dialog its final size, which the centring below depends on.
		pack();
		NetworkManager.centerPanel(this, owner);
	}
	
	/**
	 * Creates the application's main dialog panel.
	 */
	private void createMainPanel() {
		dialogMainPanel = new JPanel();
		dialogMainPanel.setLayout(new BorderLayout());
		dialogMainPanel.setBorder(new EmptyBorder(new Insets(10, 20, 5, 20)));
		this.setContentPane(dialogMainPanel);
	}
	
	/**
	 * Creates the body panel.
	 */
	private void createBodyPanel() {
		
		dialogBodyPanel = new JPanel();
		dialogBodyPanel.setLayout(new GridBagLayout());
	
		// Each mnemonic is the first character of its resource string, so those resource strings
		// must not be empty.
		finishAction = new FinishAction(ResourceManager.getString("Label.Finish"), 
				ResourceManager.getString("Mnemonic.buttonFinish").charAt(0));
		cancelAction = new CancelAction(ResourceManager.getString("Label.Cancel"));        
		helpAction = new HelpAction(ResourceManager.getString("Label.Help"),
				ResourceManager.getString("Mnemonic.buttonHelp").charAt(0),
				HelpAction.NETWORK_CLIENTS_SETUP);
		addNextAction = new AddNextAction(ResourceManager.getString("Label.addNext"), 
				ResourceManager.getString("Mnemonic.buttonNext").charAt(0));
		
		//Add keyboard actions
		dialogBodyPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "FINISH_ACTION");
        dialogBodyPanel.getActionMap().put("FINISH_ACTION", finishAction);         
        dialogBodyPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CANCEL_ACTION");
        dialogBodyPanel.getActionMap().put("CANCEL_ACTION", cancelAction);
		
		JLabel label1 = new JLabel(ResourceManager.getString("AddCradleManually.MessageBody"));
		GridBagConstraints contraints = new GridBagConstraints();    
        contraints.anchor = GridBagConstraints.CENTER;
        contraints.insets = new Insets(10, 0, 0, 10);
        contraints.weighty = 1.0;
        contraints.weightx = 1.0;
        contraints.gridx = 0;
        contraints.gridy = 0;
        dialogBodyPanel.add(label1, contraints);
        
        //Add cradle icon
        JPanel panel = new JPanel (new FlowLayout());
        JLabel labelIcon = new JLabel();
        labelIcon.setIcon(new ImageIcon(getClass().getResource("module(large+yellowID#).png")));
        panel.add(labelIcon);
        // GridBagLayout keeps its own copy of the constraints on add. Changing and reusing the
        // same object for later components does not alter the ones already placed.
        contraints.anchor = GridBagConstraints.CENTER;
        contraints.gridy = 1;                 
        dialogBodyPanel.add(panel, contraints);
        
        //Add cradle ID and Nickname
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        label1 = new JLabel(ResourceManager.getString("AddCradlesManually.CradleHubID"));
		contraints.anchor = GridBagConstraints.EAST;
        contraints.insets = new Insets(10, 0, 0, 10);
        contraints.gridx = 0;
        contraints.gridy = 0;
        panel.add(label1, contraints);	
        textFieldID = new JTextField();
        // The width is fixed at 80 pixels while the height follows the font. Setting preferred,
        // minimum and maximum to the same size stops GridBagLayout from shrinking the field when
        // space is short.
        Dimension dimension = new Dimension(80, textFieldID.getPreferredSize().height);
		this.textFieldID.setName("fldWirelessClientID");
		this.textFieldID.setPreferredSize(dimension);
		this.textFieldID.setMaximumSize(dimension);
		this.textFieldID.setMinimumSize(dimension);
		// The focus request is queued on the event thread, so it runs after construction has
		// finished rather than while the dialog is still being built.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
            public void run(){
				AddCradleManually.this.textFieldID.requestFocus();
			}
		});
		contraints.anchor = GridBagConstraints.WEST;
		contraints.gridx = 1;
        panel.add(textFieldID, contraints);
        
        //Cradle name
        label1 = new JLabel(ResourceManager.getString("AddCradlesManually.CradleHubNickName"));
        contraints.anchor = GridBagConstraints.EAST;
        contraints.insets = new Insets(10, 0, 10, 10);
        contraints.gridx = 0;
        contraints.gridy = 1;
        panel.add(label1, contraints);
        // The nickname field is built on a MaxLengthDocument of MAX_NICKNAME_LENGTH with no initial
        // text and zero columns. Its width comes from the size set below.
        textFieldNickname = new JTextField(new MaxLengthDocument(HubsCradlesDataModel.MAX_NICKNAME_LENGTH), null, 0);
        dimension = new Dimension(160, textFieldNickname.getPreferredSize().height);
		this.textFieldNickname.setName("fldWirelessClientName");
		this.textFieldNickname.setPreferredSize(dimension);
		this.textFieldNickname.setMaximumSize(dimension);
		this.textFieldNickname.setMinimumSize(dimension);
		contraints.anchor = GridBagConstraints.WEST;
		contraints.gridx = 1;
        panel.add(textFieldNickname, contraints);       
        contraints.anchor = GridBagConstraints.CENTER;
        contraints.insets = new Insets(0, 0, 0, 0);
        contraints.weighty = 1.0;
        contraints.weightx = 3.0;
        contraints.gridx = 0;
        contraints.gridy = 2;
        dialogBodyPanel.add(panel, contraints);
        contraints = new GridBagConstraints();    
        contraints.anchor = GridBagConstraints.CENTER;
        contraints.insets = new Insets(0, 0, 0, 0);
        contraints.weighty = 1.0;
        contraints.weightx = 1.0;
        contraints.gridx = 0;
        contraints.gridy = 0;
		dialogMainPanel.add(dialogBodyPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Generates the Cradle's Mac address.
	 * 
	 * @return the Cradle's Mac address.
	 */
	private String generateCradleMac() {
		return ConfigurationSettingsValidator.convertDeviceIDToMac(cradleID);
	}
	
	/**
     * Adds the cradle to the system database model.
     */
    private void addCradle() {
        // The access point is updated first. The model gains the cradle and Radius is restarted
        // only when that call returns true. A cradle already in the model is skipped without a
        // message, because validateUserInput has already reported that case.
        DeviceInfo cradle = createDeviceInfo();
        if (!this.systemModel.hasCradle(cradle)) {   
            if (AccessPoint.addToDeviceList(cradle)) {
                this.systemModel.addCradle(cradle);
                Radius.restart();
            } else {
                LOG.severe("Unable to add client " + cradle.getMac() + " to plugged Access Point");
            }
        }
    }
    
    /**
     * Creates the DeviceInfo from the inputs made in this window's
     * text fields.
     *  
     * @return A DeviceInfo referent.
     */
    private DeviceInfo createDeviceInfo() {
        DeviceInfo aDeviceInfo = new DeviceInfo();        
        aDeviceInfo.setMac(this.generateCradleMac());
        aDeviceInfo.setConfigured(true);
        
        // Only an empty nickname falls back to the default resource string. A nickname of only
        // spaces is kept as typed.
        String modelNickname = this.textFieldNickname.getText();
        if (modelNickname.length() == 0) {
            modelNickname = ResourceManager.getString("defaultNickname.cradles");
        }       
        aDeviceInfo.setName(modelNickname);
        aDeviceInfo.setSignalValue(-1);
        aDeviceInfo.setBatteryValue(-1);
        aDeviceInfo.setHwType("WPA2");
        aDeviceInfo.setStatus(false);
        return aDeviceInfo;
    }
	
	/**
	 * Validates the cradle ID entered by the user.
	 * An exception will be thrown if ID is either empty, not numeric,
	 * out of range or already present.
	 */
	private void validateUserInput() {
		//Checks if a user defined ID has been typed
		if (this.textFieldID.getText().trim().length() <= 0) {
			// Every failure shows its own message before throwing, so the actions only log the
			// exception and keep the dialog open.
			JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.IDCannotBeEmpty"),
	                ResourceManager.getString("Message.IDCannotBeEmpty.Title"), 
	                JOptionPane.ERROR_MESSAGE);
			throw new IllegalArgumentException("ID cannot be an empty string.");
		} else if (this.textFieldID.getText().trim().length() < 6 || this.textFieldID.getText().trim().length() > 8) {
			//ID length must be between 6 and 8 chars
			JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.IDOutOfRange"),
	                ResourceManager.getString("Message.IDOutOfRange.Title"), 
	                JOptionPane.ERROR_MESSAGE);
			throw new IllegalArgumentException("ID out of range.");
		} else { //No, so let's check if it's a numeric ID
			try {
				// The ID is parsed as a decimal. With 6 to 8 characters, "000001" gives 1 and
				// "-12345" gives -12345, which the range check below then rejects.
				this.cradleID = Integer.parseInt(this.textFieldID.getText().trim());
			} catch (NumberFormatException nFe) {
				JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.IDIsNotANumber"),
		                ResourceManager.getString("Message.IDIsNotANumber.Title"), 
		                JOptionPane.ERROR_MESSAGE);
				throw new IllegalArgumentException("ID is not a number.", nFe);
			}
			//Check if number is in range. ID must be between 0x0 and 0xFFFFFF
			if (this.cradleID < CRADLE_ID_MIN || this.cradleID > CRADLE_ID_MAX) {
				// The upper bound 0xFFFFFF is 16777215, so an 8-digit value such as 16777216
				// passes the length check but fails here.
				JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.IDOutOfRange"),
		                ResourceManager.getString("Message.IDOutOfRange.Title"), 
		                JOptionPane.ERROR_MESSAGE);
				throw new IllegalArgumentException("ID out of range.");
			}
		}
		//Check if Cradle is already present
		if (this.systemModel.hasCradle(createDeviceInfo())) {
			JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.IDAlreadyPresent"),
	                ResourceManager.getString("Message.IDAlreadyPresent.Title"), 
	                JOptionPane.ERROR_MESSAGE);
			throw new IllegalArgumentException("ID already present.");
		}
	}
	
	/**
	 * Creates the buttons panel.
	 */
	private void createButtonPanel() {
		dialogButtonsPanel = new JPanel();
		dialogButtonsPanel.setLayout(new BoxLayout(dialogButtonsPanel, BoxLayout.X_AXIS));        
        // Rigid areas give fixed 4-pixel gaps. The glue after Help pushes the other three buttons
        // to the right edge.
        dialogButtonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
        JButton helpButton = new XButton(helpAction);
        helpButton.setName("butnHelp");
        helpButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
        helpButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
        dialogButtonsPanel.add(helpButton);
        dialogButtonsPanel.add(Box.createHorizontalGlue());
        JButton okButton = new XButton(addNextAction);
        okButton.setName("butnAddNext");
        okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
        okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
        dialogButtonsPanel.add(okButton);
        dialogButtonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
        okButton = new XButton(finishAction);
        okButton.setName("butnFinish");
        okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
        okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
        dialogButtonsPanel.add(okButton);        
        dialogButtonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
        JButton cancelButton = new XButton(cancelAction);
        cancelButton.setName("butnCancel");
        cancelButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
        cancelButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
        dialogButtonsPanel.add(cancelButton);
        dialogButtonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.SOUTH;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 1;
        dialogMainPanel.add(dialogButtonsPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * This abstract action when performed, the cradle is added and the cradle's ID text field
	 *  is cleared and prompts the user to enter another cradle ID.
	 */
	private class AddNextAction extends AbstractAction {
		private static final long serialVersionUID = 3954212540620577672L;
        /**
         * Creates an instance of AddNextAction with the specified name and mnemonic.
         *
         * @param name - the name (an internationalized String) for the button
         * @param mnemonic - a mnemonic key for this action (a KeyEvent key)
         */
        public AddNextAction(String name, char mnemonic) {
            super(name);
            // The char is stored by its numeric value as the mnemonic key code.
            this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(mnemonic));
        }
        
        /**
         * Handles the <code>actionPerformed</code> type of action.
         * @param event not used.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
        	// The wait cursor is set only after validation, so error messages appear with the
        	// normal cursor. The finally block resets it on every path, including the early
        	// return.
        	try {
        		AddCradleManually.this.validateUserInput();
    			AddCradleManually.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    			AddCradleManually.this.addCradle();
    			// The fields are cleared only after a successful add. On a validation failure the
    			// typed values stay for correction.
    			AddCradleManually.this.textFieldID.setText("");
    			SwingUtilities.invokeLater(new Runnable(){
    				@Override
                    public void run(){
    					AddCradleManually.this.textFieldID.requestFocus();
    				}
    			});
    			AddCradleManually.this.textFieldNickname.setText("");
        	} catch (IllegalArgumentException iAe) {
        		LOG.info("Error adding next cradle manually.\n" + iAe.getMessage());
        		return;
        	} finally {
        		AddCradleManually.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	}
        }
	}
	
	/**
	 * This class provides an abstract action when performed, the cradle is added and
	 * the dialog is terminated.
	 */
	private class FinishAction extends AbstractAction {
		private static final long serialVersionUID = 3134402935790509615L;
        /**
         * Creates an instance of FinishAction with the specified name and mnemonic.
         *
         * @param name - the name (an internationalized String) for the button
         * @param mnemonic - a mnemonic key for this action (a KeyEvent key)
         */
        public FinishAction(String name, char mnemonic) {
            super(name);
            this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(mnemonic));
        }
        
        /**
         * Handles the <code>actionPerformed</code> type of action.
         * @param event not used.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
        	try {   				
        		AddCradleManually.this.validateUserInput();
        		AddCradleManually.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     			AddCradleManually.this.addCradle();
        		// The dialog is disposed only when validation passes. An invalid or duplicate ID
        		// keeps it open.
        		AddCradleManually.this.dispose();
        	} catch (IllegalArgumentException iAe) {
        		LOG.info("Error finishing to add cradles manually.\n" + iAe.getMessage());
        		return;
        	} finally {
        		AddCradleManually.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        	}
        }
	}
	
	/**
	 * This class provides an abstract action when performed, the dialog is terminated and no user
	 * changes are made.
	 */
	private class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 1431604735392341924L;
        /**
         * Creates an instance of CancelAction with the specified name.
         *
         * @param name - the name (an internationalized String) for the button
         */
        public CancelAction(String name) {
            super(name);
            this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }
        
        /**
         * Handles the <code>actionPerformed</code> type of action.
         * @param event not used.
         */
        @Override
        public void actionPerformed(ActionEvent event) {  
        	// Closing discards the typed input. Cradles already added with Add Next stay in the
        	// model.
        	AddCradleManually.this.dispose();
        }
	}
}
