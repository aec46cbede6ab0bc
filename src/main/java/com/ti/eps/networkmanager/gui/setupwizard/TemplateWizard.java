package com.ti.eps.networkmanager.gui.setupwizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 
 * Abstract class that defines the structure of the JDialogs used during the setup wizard and the software check
 */
@SuppressWarnings("serial")
public abstract class TemplateWizard extends JDialog implements WindowListener {
	
	/** Default value used for userChoice. Any other value should be defined in subclasses. */
	public static final int UNDEFINED_CHOICE = 0;
	/** User's choice */
	protected int userChoice = UNDEFINED_CHOICE;
	/** Dialog's Header Panel */
	private JPanel topPanel;
	/** Main Panel */
	private JPanel middlePanel;
	/** Dialog's Footer Panel */
	private JPanel bottomPanel;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            The parent that will block this dialog when visible.
	 * @param modal
	 *            Set the modality of this dialog
	 */
	public TemplateWizard(Frame parent, boolean modal) {
		// The title starts empty and is left for subclasses to set.
		super(parent, "", modal);

		// Main dialog's panels settings. Header, body and footer in a BorderLayout

		// top panel is where the dialog's header and the necessary buttons will be added
		this.topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// A JDialog content pane uses BorderLayout by default, so the three panels fill the
		// header, centre and footer areas.
		this.add(this.topPanel, BorderLayout.PAGE_START);

		// middle panel is where the dialog's main items/buttons will be added
		this.middlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
		this.add(this.middlePanel, BorderLayout.CENTER);

		// bottom panel is where the dialog's buttons (Backup, Upgrade, Overwrite,... will be added)
		this.bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 7, 7));
		this.add(this.bottomPanel, BorderLayout.PAGE_END);

		// Closing the window does nothing by default, and no Resize
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Because of DO_NOTHING_ON_CLOSE above, the close box only notifies window listeners. The
		// dialog stays open until code disposes of it, for example through disposeWizard.
		this.setResizable(false);
	}
	
	/**
	 * Return the user's choice
	 * 
	 * @return int with the user's choice
	 */
	public int getUserChoice()
	{
		// This returns UNDEFINED_CHOICE (0) until a value is set, so subclass choices must differ
		// from 0 to be told apart.
		return this.userChoice;
	}
	
	/**
	 * Sets the value for this.userChoice
	 * 
	 * @param choice User Choice
	 */
	public void setUserChoice(int choice)
	{
		// Any int is accepted without a check.
		this.userChoice = choice;
	}
	
	/**
	 * Adds a component to the dialog's header panel.
	 * 
	 * @param headerPanelItems component to add to the header
	 */
	protected void addToHeader(Component headerPanelItems)
	{
		this.topPanel.add(headerPanelItems);
	}
	
	/**
	 * Adds a component to the dialog's main panel.
	 * 
	 * @param mainPanelItems component to add to the main panel
	 */
	protected void addToBody(Component mainPanelItems)
	{
		this.middlePanel.add(mainPanelItems);
	}
	
	/**
	 * Adds a component to the dialog's footer panel, where the buttons go.
	 * 
	 * @param buttonsPanelItems component to add to the footer
	 */
	protected void addToFooter(Component buttonsPanelItems)
	{
		this.bottomPanel.add(buttonsPanelItems);
	}
	
	/**
	 * Disposes the Setup Wizard and saves user's choice
	 */
	protected abstract void disposeWizard();
}
