package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.USBConnectionThread;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * Class SearchingAPSlide is a <code>WizardSlide</code> used when the application is searching for
 * an Access Point device in the USB port.
 * 
 */
public class SearchingApSlide extends WizardSlide {

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The logger
	 */
	private static final Logger LOG = Logger.getLogger(UpdatingAccessPointSlide.class.getName());

	/**
	 * Verifies if it's necessary to finish the search. This process can be finished by a timeout or by the user.
	 */
	protected volatile boolean shouldStop = false;

	/**
	 * The timeout for the AP to connected in the USB.
	 */
	private static final long TIMEOUT_AP = 60000L;
	
	/**
	 * The time between checks of the stop flag
	 */
	private static final long SLEEP_CHECK_TIME = 200l;

	/**
	 * Creates the fonts to be used
	 */
	private Font titleFont = new Font(this.getFont().getName(), Font.PLAIN, 21);
	/**
	 * These fonts are built during field initialisation, after the superclass constructor, from
	 * this panel's current font name.
	 */
	private Font noticeFont = new Font(this.getFont().getName(), Font.PLAIN, 12);

	/**
	 * Labels that shows Texts to the user
	 */
	private JLabel lblTitle;
	private JLabel lblNotice;
	private JLabel lblImage3;

	/**
	 * JPanel that contain the slide's elements
	 */
	private JPanel cpaneBody = new JPanel(new GridBagLayout());
	private JPanel dummyPanel = new JPanel();

	/**
	 * The graphics
	 */
	private ImageIcon img3 = null;
	/**
	 * Holds the instance of this slide
	 */
	private SearchingApSlide searching;

	/**
	 * Creates a new instance of <code>SearchingAPSlide</code>.
	 * 
	 * @param slideTitle
	 *            the <code>SearchingAPSlide</code> title
	 * @param parentWizard
	 *            the parent wizard
	 */
	public SearchingApSlide(String slideTitle, IWizard parentWizard) {
		super(slideTitle, parentWizard);
		this.setNextButtonVisible(false);
		this.setBackButtonVisible(false);
		init();
		// searching refers to this same slide and is used by the worker and by the action class.
		this.searching = this;
	}

	/**
	 * Initializes the GUI components by setting this
	 * <code>JPanel</code> layout, and adding all the internal components.
	 */
	private void init() {
		this.setLayout(new BorderLayout());
		this.setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
		// Setting cpane name
		cpaneBody.setName("cpaneBody");

		// dummy panel is to trick the eye to center the body
		dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));

		// begin construction of cpaneBody
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		// set a large title
		gbc.gridwidth = 3;
		// put the title in the first row
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;

		lblTitle = new JLabel(ResourceManager.getString("Wizard.SearchingApSlide.Header"));
		lblTitle.setName("lblTitle");
		lblTitle.setFont(titleFont);
		cpaneBody.add(lblTitle, gbc);

		// the under title text
		gbc.insets = new Insets(20, 0, 0, 0);
		gbc.gridy = 1;
		

		lblNotice = new JLabel(ResourceManager.getString("Wizard.SearchingApSlide.Notice"));
		lblNotice.setName("lblNotice");
		lblNotice.setFont(noticeFont);
		cpaneBody.add(lblNotice, gbc);

		// the activity image
		gbc.insets = new Insets(30, 0, 0, 0);
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		img3 = new ImageIcon(getClass().getResource(
				"System Activity Wheel.gif"));
		lblImage3 = new JLabel(img3);
		lblImage3.setName("lblImage3");
		lblImage3.setSize(img3.getIconWidth(), img3.getIconHeight());
		cpaneBody.add(lblImage3, gbc);

		// Configuring the wizard
		this.add(cpaneBody, BorderLayout.PAGE_START);
		this.add(dummyPanel, BorderLayout.PAGE_END);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.et.wizardframework.implementation.WizardSlide#onActivate()
	 */
	public void onActivate() {
		// The flag is reset so that a repeated activation starts a fresh search.
		shouldStop = false;
		// A new thread is made on each activation because a Thread can be started only once.
		final TimeoutThread timeout = new TimeoutThread();
		AccessPoint.monitorUSB(true, new CustomWizardAction());
		SwingWorker<Void, Object> worker = new SwingWorker<Void, Object>() {

			@Override
			protected Void doInBackground() throws Exception {
				//Starts the timer
				timeout.start();

				try {
					// join waits at most TIMEOUT_AP (60000 ms, one minute). The timer thread ends
					// early only when shouldStop becomes true, checked every 200 ms.
					timeout.join(TIMEOUT_AP);
				} catch (InterruptedException e) {
					LOG.severe("Exception ocurred running the timeout: " + e.getMessage());
				}
				//If the search for the AP goes beyond the timer, the search must be stopped
				if (timeout.isAlive()){
					// Setting the flag also ends the timer thread before the wizard jumps to slide
					// 1 of step 1.
					SearchingApSlide.this.shouldStop = true;
					searching.goToCustomSlideImmediately(1, 1);
				}
				return null;
			}
		};
		// Running the join in a SwingWorker keeps the 60 s wait off the event thread.
		worker.execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.et.wizardframework.external.IWizardStep#onAfterCancel()
	 */
	public boolean onAfterCancel() {
		// This ends the timer thread. After the join, the worker then sees it dead and makes no
		// slide jump.
		shouldStop = true;
		AccessPoint.monitorUSB(false, null);
		NavigatorWizardSetupManager.getInstance().setRunningFromStartupWizard(
				false);
		return true;
	}

	/**
	 * main... just for testing this slide
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		IWizard wizard = new Wizard(null);
		SearchingApSlide slide = new SearchingApSlide(ResourceManager.getString("Wizard.SearchingApSlide.Title"), wizard);
		IWizardStep wizardStep = new WizardStep("1", wizard);
		wizardStep.addSlide(slide);
		wizard.addWizardStep(wizardStep);
		wizard.start();
	}

	/**
	 * Creates a TimeOut Thread to stop the process.
	 *
	 */
	public class TimeoutThread extends Thread{

		public void run(){
			// The loop exits only when shouldStop is true. An interrupt is swallowed and does not
			// end it.
			while(!shouldStop) {
				try {
					Thread.sleep(SLEEP_CHECK_TIME);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * Class created to track which AP was connected
	 */
	public class CustomWizardAction extends AbstractAction{
		
		private static final long serialVersionUID = 1L;

		/**
	     * Action command requesting a firmware update
	     */
	    private String commandUpdate = "update firmware";

	    /**
	     * AP connected
	     */
	    private int idAPConnected = USBConnectionThread.ID_AP_CONNECTED;

	    /* (non-Javadoc)
	     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	     */
	    @Override
	    public void actionPerformed(ActionEvent e) {
	      // Only events with ID 1 count as an AP connection; any other ID is ignored.
	      if (e.getID() == this.idAPConnected) {
	        SearchingApSlide.this.shouldStop = true;

	        // "update firmware" advances through the wizard's Next action. Any other command stops
	        // USB monitoring and stops the wizard.
	        if (e.getActionCommand().equals(this.commandUpdate)) {
	          SearchingApSlide.this.getParentWizard().getNextAction().actionPerformed(new ActionEvent(this, 0, ""));
	        }
	        else{
	        	AccessPoint.monitorUSB(false, null);
	        	searching.getParentWizard().stop();
	        }
	      }
	    }
	   
	}
}
