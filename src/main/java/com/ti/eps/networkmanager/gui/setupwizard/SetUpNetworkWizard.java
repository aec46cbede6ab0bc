package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class <code>SetUpNetworkWizard</code> implements a Swing wizard that is
 * displayed when the application is executed. Stores the user's selected
 * option when the wizard is closed.
 * 
 */
public class SetUpNetworkWizard extends TemplateWizard {

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 5096936600934138630L;

	/**
	 * The logger
	 */
	private static final Logger LOG = Logger.getLogger(SetUpNetworkWizard.class.getName());

	/**
	 * <code>JLabel</code> containing the instructions for setting up the
	 * network.
	 */
	private JLabel labelInstructions1;

	/**
	 * <code>JLabel</code> shown next to the check box; clicking it toggles
	 * the check box.
	 */
	private JLabel labelInstructions2;

	/**
	 * The <code>JButton</code> to set up the network now.
	 */
	private JButton buttonSetUpNow;

	/**
	 * The <code>JButton</code> that will close this wizard.
	 */
	private JButton buttonSetUpLater;

	/**
	 * The <code>JButton</code> to apply a saved configuration.
	 */
	private JButton buttonApply;

	/**
	 * The <code>JCheckBox</code> that controls whether or not this window is
	 * displayed the next time the application is executed.
	 */
	private JCheckBox checkNotShow;

	/**
	 * The <code>JPanel</code> that contains the check box and it's label.
	 */
	private JPanel checkPanel;

	/**
	 * The <code>JPanel</code> containing the check box and the buttons.
	 */
	private JPanel footerPanel;

	/**
	 * The <code>JPanel</code> containing the buttons.
	 */
	private JPanel buttonsPanel;

	/**
	 * Whether this wizard should be shown on start.
	 */
	private boolean toShow;
	
	/**
	 * Identifier for the <code>SET_UP_NOW</code> option.
	 */
	public static final int SET_UP_NOW = 1;

	/**
	 * Identifier for the <code>SET_UP_LATER</code> option.
	 */
	public static final int SET_UP_LATER = 2;
	
	/**
	 * Identifier for the <code>APPLY</code> option.
	 */
	public static final int APPLY = 3;
	
	/**
	 * Creates the window, adds all components and displays it.
	 * 
	 * @param parent
	 *            the <code>Frame</code> from which this
	 *            <code>SetupWizard</code> is displayed
	 * @param modal
	 *            the initial value for setting this <code>SetupWizard</code>
	 *            modal
	 */
	public SetUpNetworkWizard(Frame parent, boolean modal) {
		super(parent, modal);
		LOG.finer("Instantiating SetUpNetworkWizard");
		setTitle(ResourceManager.getString("Wizard.NetworkSetup.Title"));
		setName("dlgSetUpNavigator");
		// This starts as true. Only disposeWizard can change it, and only to false.
		toShow = true;
		labelInstructions1 = new JLabel(ResourceManager.getString("Wizard.NetworkSetup.Instructions1"));
		labelInstructions1.setPreferredSize(new Dimension(DefaultComponentDimension.DEFAULT_LABEL_WIDTH, 75));
		addToBody(labelInstructions1);
		footerPanel = new JPanel(new BorderLayout());
		
		buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonSetUpNow = new JButton(ResourceManager.getString("Wizard.NetworkSetup.Button1"));
		buttonSetUpNow.setName("butnSetupNow");
		buttonSetUpNow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOG.finer("User selected to setup the network now");
				setUserChoice(SET_UP_NOW);
				disposeWizard();
			}
		});
		buttonsPanel.add(buttonSetUpNow);
		buttonSetUpLater = new JButton(ResourceManager.getString("Wizard.NetworkSetup.Button2"));
		buttonSetUpLater.setName("butnSetupLater");
		buttonSetUpLater.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOG.finer("User selected to setup the network later");
				setUserChoice(SET_UP_LATER);
				disposeWizard();
			}
		});
		buttonsPanel.add(buttonSetUpLater);
		
		buttonApply = new JButton(ResourceManager.getString("Wizard.NetworkSetup.Button3"));
		buttonApply.setName("butnApply");
		buttonApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LOG.finer("User selected to apply a saved configuration");
				setUserChoice(APPLY);
				disposeWizard();
			}
		});
		buttonsPanel.add(buttonApply);
		footerPanel.add(buttonsPanel, BorderLayout.PAGE_START);
		checkPanel = new JPanel();
		checkNotShow = new JCheckBox();
		checkNotShow.setName("chkbDoNotShow");
		checkPanel.add(checkNotShow);
		labelInstructions2 = new JLabel(ResourceManager.getString("Wizard.NetworkSetup.Instructions2"));
		labelInstructions2.setPreferredSize(new Dimension(420, DefaultComponentDimension.SPACE_PER_TEXT_LINE));
		labelInstructions2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking the label toggles the check box, giving the text the same effect as the
				// box.
				checkNotShow.setSelected(!checkNotShow.isSelected());
			}
		});
		checkPanel.add(labelInstructions2);
		footerPanel.add(checkPanel, BorderLayout.PAGE_END);
		addToFooter(footerPanel);
		// The wizard listens to its own window, so closing it through the window frame goes
		// through windowClosing.
		addWindowListener(this);
		pack();
		setLocationRelativeTo(parent);
		// Showing the window comes last, after pack() and positioning. If the window is modal,
		// this call returns only once the window is disposed.
		setVisible(true);
	}

	/**
	 * Treats closing the window as choosing to set up the network later.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		LOG.finer("User dismissed the window, setting up the network later");
		// Closing the window is recorded the same way as choosing set up later.
		setUserChoice(SetUpNetworkWizard.SET_UP_LATER);
		disposeWizard();
	}

	/**
	 * Identifies whether or not this <code>SetupWizard</code> should be
	 * displayed when the application is executed.
	 * 
	 * @return <code>true</code> if the user did not check-out the check-box that
	 *         indicates that this window should not be displayed at startup,
	 *         <code>false</code> otherwise.
	 */
	public boolean isWizardShownOnStart() {
		// This is meaningful only after disposeWizard; until then it is always true.
		return toShow;
	}

	/**
	 * Disposes this window, releasing all of its native screen resources.
	 */
	@Override
	public void disposeWizard() {
		// Every exit (three buttons and window closing) goes through here, so the box's state at
		// this moment decides. Clearing it later cannot restore true.
		if (checkNotShow.isSelected()) {
			toShow = false;
		}
		dispose();
	}

	/**
	 * The remaining WindowListener events are deliberately ignored.
	 */
	public void windowActivated(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}

	public void windowClosed(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}

	public void windowDeactivated(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}

	public void windowDeiconified(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}

	public void windowIconified(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}

	public void windowOpened(WindowEvent e) {
		// Do not perform actions when this event occurs.
	}
}
