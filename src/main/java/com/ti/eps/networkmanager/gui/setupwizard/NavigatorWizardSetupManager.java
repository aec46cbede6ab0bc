package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.businesslogic.Radius;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.GlobalCursor;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.eps.networkmanager.utils.TextFormat;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Implements a Wizard Façade acting as a single point of entry for all Wizard operations
 */
public class NavigatorWizardSetupManager implements IWizardManagement {

	private final static Logger LOG = Logger.getLogger(NavigatorWizardSetupManager.class.getName());

	public static final  String SHOW_SETUP_WIZARD = "SHOW_SETUP_WIZARD";

	private static IWizard networkSetupWizard = null;

	private static IWizard updateAPWizard;
	private static IWizard startupAPWizard ;

	private UpdatingAccessPointSlide updating;

	private IWizardStep step1 = null;
	private IWizardStep step2 = null;
	private IWizardStep step3 = null;
	private IWizardStep step4 = null;
	private IWizardStep step5 = null;
	private IWizardStep step6 = null;
	private IWizardStep step7 = null;

	private IWizardSlide hhOsVersionSlide = null;
	private IWizardSlide networkNameSlide = null;
	private IWizardSlide configuringAPSlide = null;
	private IWizardSlide preparingSystemSlide = null;
	private IWizardSlide addClientsSlide = null;
	private IWizardSlide setupCompleteSlide = null;

	private Map<Integer, IWizardSlide> wizardSlidesMap = null;
	private Map<Integer, IWizardStep> wizardStepsMap = null;
	private Map<String,Object> wizardValues = null;

	private boolean runningFromStartupWizard = false;

	private static int latestHHOSVerMayor = -1;
	private static int latestHHOSVerMinor = -1;
	private static int latestHHOSVerPatch = -1;
	private static int latestHHOSVerBuild = -1;

	static final int SLIDE_SMALL_WIDTH = 420;
	static final int SLIDE_MEDIUM_WIDTH = 482;
	static final int SLIDE_LARGE_WIDTH = 800;

	static final int SLIDE_DEFAULT_WIDTH = 442;

	// Slide margins: top 30 px, left and right 20 px, bottom 40 px
	static final Border SLIDE_MARGIN_BORDER = new EmptyBorder(30, 20, 40, 20);

	//Color for left button panel on the wizard.	
	static final Color BUTTONS_PANEL_BACKGROUND_COLOR = new Color(230,230,230);

	//Font for headings
	static final Font HEADER_FONT = new JLabel().getFont().deriveFont(22f);
	//Font for titles
	static final Font TITLE_FONT = new Font(new JLabel().getFont().getName(), Font.PLAIN, 21);
	//Normal font for text instructions
	static final Font NORMAL_FONT = new Font(new JLabel().getFont().getName(), Font.PLAIN, 12);



	private ICommProxy iCommProxy = null;

	//Value use de the listener in order to know the why this window was pop up.
	//when the window was pop up looking for new AP or when the NM was started the first time
	private boolean isStartupWizard = false;
	//Window which own the wizard
	private Container ownerContainer = null;

	//Wizard listener
	private PropertyChangeListener listener = null;
	
	public static final String CURRENT_AP_SETTINGS_KEY = "currentNetworkSettings";
	public static final String NEW_AP_SETTINGS_KEY = "newNetworkSettings";
	public static final String AP_CONFIGURED ="apConfigured";
	public static final String SKIP_IDENTIFY_HH_OS_VERSION_SLIDE = "showIdentifyHHOSVersionSlide";
	public static final String AP_MODE_CHANGED = "apModeChanged";

	static {
		// Create Object to get access point firmware version;
		NavigatorWizardSetupManager.getInstance();
	}

	/**
	 * Holder idiom: INSTANCE is built when the holder class is first touched, and the JVM
	 * guarantees that happens once even under concurrent getInstance calls. The static block above
	 * calls getInstance, so merely loading this class runs the constructor.
	 */
	private static class NavWizardSingletonHolder {
		public static final NavigatorWizardSetupManager INSTANCE = new NavigatorWizardSetupManager();
	}

	/**
	 * The constructor runs init() exactly once, so CommunicationCommands is initialised and
	 * firmware versions are set before any caller can obtain the instance.
	 */
	private NavigatorWizardSetupManager(){
		LOG.finer("Instantiating NavigatorWizardSetupManager");
		init();
	}


	public static NavigatorWizardSetupManager getInstance(){
		return NavWizardSingletonHolder.INSTANCE;
	}



	//Starts up a wizard for setting up the network where the
	//parameter is the container and means
	//the wizard for loading the components.
	public void startSetupApWizard (final Container ownerContainer){
		this.ownerContainer = ownerContainer;
		setStartupWizard(true);

		// The startup wizard is built once and reused. Later calls only update the ownerContainer
		// field; the Wizard keeps the container it was first created with.
		if (startupAPWizard == null){
			// Creates the steps, which are groups of slides.
			startupAPWizard = new Wizard (ownerContainer);   	

			IWizardStep step1 = new WizardStep ("1", startupAPWizard);   	
			IWizardStep step2 = new WizardStep ("2", startupAPWizard);   	
			IWizardStep step3 = new WizardStep ("3", startupAPWizard);   	
			IWizardStep step4 = new WizardStep ("4", startupAPWizard);   	
			WizardStep step5 = new WizardStep ("5", startupAPWizard);   		

			//Slide where tell the user to plug is navigator
			IWizardSlide slide1 = new ConnectApSlide(ResourceManager.getString("Wizard.ConnectApSlide.Title"), startupAPWizard);
			slide1.setSlideId("1.1");
			step1.addSlide(slide1);   		

			//Slide where the NM is looking for new Aps plugged in to the USB 
			slide1 = new SearchingApSlide(ResourceManager.getString("Wizard.SearchingApSlide.Title"), startupAPWizard);
			slide1.setSlideId("2.1");
			step2.addSlide(slide1);

			//If there isn't any AP plug in or it isn't responding 
			IWizardSlide notFoundSlide = new AccessPointNotFoundSlide (ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Title"),startupAPWizard);
			notFoundSlide.setSlideId("2.2");
			step2.addSlide(notFoundSlide);

			// The field is shared with startUpdateApWizard, so it refers to the updating slide of
			// whichever wizard was built most recently. restartUpdateApWizard repaints through it.
			updating = new UpdatingAccessPointSlide(ResourceManager.getString("Wizard.UpdatingAP.Title"), startupAPWizard);
			updating.setSlideId("3.1");
			step3.addSlide(updating);

			// isStartupWizard is already true here because setStartupWizard(true) ran above.
			slide1 = new AccessPointUpdateFailedSlide(ResourceManager.getString("Wizard.UpdatingFailAP.Title"), 
					startupAPWizard, isStartupWizard);
			slide1.setSlideId("4.1");			
			step4.addSlide(slide1);

			startupAPWizard.addWizardStep(step1);
			startupAPWizard.addWizardStep(step2);
			startupAPWizard.addWizardStep(step3);
			startupAPWizard.addWizardStep(step4);
			startupAPWizard.addWizardStep(step5);

			startupAPWizard.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
			startupAPWizard.start();
		}else{//Since the wizard was instantiate restart it
			startupAPWizard.start();
		}
	}

	/**
	 * Starts the existing startup wizard and advances one step past the first. If it was never
	 * built, it is built and started from its first step using the last stored ownerContainer,
	 * which may be null.
	 */
	public void restartStartupWizardUpdating(){		
		setStartupWizard(true);
		if (startupAPWizard == null){
			startSetupApWizard(ownerContainer);
		}else{
			startupAPWizard.start();			
			startupAPWizard.next();
		}
	}
	public void startUpdateApWizard(final Container ownerContainer){
		this.ownerContainer = ownerContainer;
		setStartupWizard(false);
		if (updateAPWizard == null){

			updateAPWizard = new Wizard (ownerContainer);

			updating = new UpdatingAccessPointSlide(ResourceManager.getString("Wizard.UpdatingAP.Title"), updateAPWizard);
			updating.setSlideId("1.1");
			IWizardStep step = new WizardStep ("1", updateAPWizard);
			step.addSlide (updating);

			IWizardSlide slide = new AccessPointUpdateFailedSlide(ResourceManager.getString("Wizard.UpdatingFailAP.Title"),
					updateAPWizard, false);
			slide.setSlideId("1.2");
			IWizardStep step2 = new WizardStep ("2", updateAPWizard);
			step2.addSlide(slide);

			IWizardStep step3 = new WizardStep ("3", updateAPWizard);

			updateAPWizard.addWizardStep(step);
			updateAPWizard.addWizardStep(step2);
			updateAPWizard.addWizardStep(step3);

			// setModal(true) makes this dialog application-modal, unlike the document-modal
			// startup and setup wizards.
			updateAPWizard.setModal(true);
			updateAPWizard.start();
		}else{
			restartUpdateApWizard();
		}			
	}

	/**
	 * Reports only whether the update wizard has been built. Nothing in this class clears it, so
	 * once true it stays true.
	 */
	public boolean isWizardLive(){
		if (updateAPWizard == null) 
			return false;
		else
			return true;
	}

	/**
	 * Does nothing until startUpdateApWizard has built the wizard.
	 */
	public void restartUpdateApWizard(){
		setStartupWizard(false);
		if (updateAPWizard != null){
			updating.repaintImageAp();
			updateAPWizard.start();
		}
	}

	/**
	 * The AP counts as configured when its formatted network name differs from its SSID, or when
	 * any device is listed. A null reply, or one with fewer than 4 entries, gives false.
	 */
	public boolean isAPConfigured(){
		boolean isConfigure = false;

		String ssid = null;
		String networkName = null;

		String [] status = CommunicationCommands.getAPInfo();

		if (status==null || status.length < 4){
			return isConfigure;
		}

		networkName = TextFormat.formatNetworkName(status[1]);
		ssid = status[2];

		List devices = CommunicationCommands.getDeviceList();
		if (!networkName.equals(ssid)  || (devices != null && !devices.isEmpty()))
			isConfigure = true;

		return isConfigure;	
	}

	/**
	 * gets invoked by the constructor once whenever the class gets loaded
	 */
	private void init() {

		// Order matters: communication is initialised first, then the expected firmware versions
		// are pushed into AccessPoint, and last an ownerless setup wizard is created so getWizard
		// and addListener have a target before startSetupWizard runs.
		LOG.log(Level.INFO, "Initializing Communication Commands");
		CommunicationCommands.initialize();

		// The values from resource bundles are being used for setting AP firmware versions.
		String navFirmware = ResourceManager.getString("nav.ap.version");
		String kapangFirmware = ResourceManager.getString("nav.ap2.version");
		String lap5Firmware = ResourceManager.getString("nav.ap3.version");

		StringBuffer debugMsg = new StringBuffer("Setting the AP firmware versions to the following values\n");
		debugMsg.append("navAPFirmware ");
		debugMsg.append(navFirmware);
		debugMsg.append("\n");
		debugMsg.append("kapangFirmware ");
		debugMsg.append(kapangFirmware);
		debugMsg.append("\n");
		debugMsg.append("lap5Firmware ");
		debugMsg.append(lap5Firmware);

		LOG.log(Level.INFO, debugMsg.toString());

		// The three bundle keys nav.ap.version, nav.ap2.version and nav.ap3.version feed the
		// Netgear, Kapang and Lap5 setters in that order.
		AccessPoint.setNetgearUptodateFirmwareVersion(navFirmware);
		AccessPoint.setKapangUptodateFirmwareVersion(kapangFirmware);
		AccessPoint.setLap5UptodateFirmwareVersion(lap5Firmware);

		initSetupWizard(null);
	}

	/**
	 * This method creates a panel for that is shown when the
	 * wizard is cancelled 
	 * @return the exit panel as a JPanel
	 */
	private static JPanel createCustomExitPanel(){
		JPanel exitPanel = new JPanel();
		//Border used by all labels in the exit panel
		Border border = new EmptyBorder(0, 10, 0, 10);
		//Exclamation point image at start of panel
		JLabel exclamationPoint = new JLabel(new ImageIcon(NavigatorWizardSetupManager.class.getResource("alertexclamationyellow.png")));		
		exclamationPoint.setBorder(border);
		exitPanel.add(exclamationPoint);
		//Exit message text
		JLabel text = new JLabel(ResourceManager.getString("Wizard.ExitMessage"));		
		text.setBorder(border);
		exitPanel.add(text);
		return exitPanel;
	}

	@Override
	public void setCommProxy(ICommProxy communicationProxy) {
		LOG.info("Setting CommProxy: " + communicationProxy);
		NetworkManager.setCommProxy(communicationProxy);
		this.iCommProxy = communicationProxy;
	}

	@Override
	public IWizard getWizard() {
		return networkSetupWizard;
	}

	/**
	 * Each call replaces the setup wizard with a new one. Values from a previous run are copied
	 * over only when that run left some. Listeners attached to the old wizard are not copied;
	 * initSlides re-adds the stored one.
	 */
	public void initSetupWizard (final Container ownerConatiner){
		LOG.finer("Initializing wizard, steps and slides");
		// wizardValues is refreshed only when the old wizard holds values; otherwise the field
		// keeps whatever it held before.
		if(networkSetupWizard != null && !networkSetupWizard.getWizardValues().isEmpty()) {

			//Storing the values from the incomplete wizard run
			wizardValues = networkSetupWizard.getWizardValues();		
			networkSetupWizard = new Wizard(ownerConatiner);
			//Pushing saved values to the wizard
			networkSetupWizard.setWizardValues(wizardValues);
		}
		else {
			networkSetupWizard = new Wizard(ownerConatiner);
		}
	}

	//Inner method used to setup the wizard steps, slides and buttons
	private void initSlides() {
		//Setting a document modality for the Setup Wizard
		networkSetupWizard.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

		//Setting up the confirmation panel when the wizard is canceled. Can be disabled.
		networkSetupWizard.askConfirmationOnClose(true, createCustomExitPanel());

		// Slide 1 identify version of handheld OS
		hhOsVersionSlide = new IdentifyHHOSVersionSlide(ResourceManager.getString("Wizard.IdentifyHHOSVersion.Title"),"0.0",networkSetupWizard);
		// Step ids run "0" to "6". The steps map is keyed 1 to 7 and the slides map 0 to 6, so the
		// same slide has different keys in the two maps.
		step1 = new WizardStep("0", networkSetupWizard);
		step1.addSlide(hhOsVersionSlide);

		//Slide 2 setting the network name
		networkNameSlide = new NetworkNameSlide(ResourceManager.getString("Wizard.NetworkName.Title"), "1.0", networkSetupWizard);
		((NetworkNameSlide)networkNameSlide).addAdvancedOptionsCustomAction();		
		step2 = new NetworkNameStep("1", networkSetupWizard);
		step2.addSlide(networkNameSlide);

		//Slide 3 configuring the AP initial mode
		configuringAPSlide = new ConfiguringAPSlide (ResourceManager.getString("Wizard.ConfiguringAP.Title"), "configuringAPSlide", networkSetupWizard);
		((ConfiguringAPSlide)configuringAPSlide).setModeToConfigureAP(ConfiguringAPSlide.ASSOCIATE_CLIENTS_MODE);
		((ConfiguringAPSlide)configuringAPSlide).setCommProxy(iCommProxy);
		step3 = new WizardStep("2", networkSetupWizard);
		step3.addSlide(configuringAPSlide);

		//Slide 4 preparing the user's system
		preparingSystemSlide = new PrepareYourSystemSlide (ResourceManager.getString("Wizard.PrepareYourSystem.Title"), "3.0", networkSetupWizard);
		step4 = new WizardStep("3", networkSetupWizard);
		step4.addSlide(preparingSystemSlide);

		//Slide 5 how to add wireless clients
		addClientsSlide = new AddingWirelessClientsSlide(ResourceManager.getString("Wizard.AddWirelessClients.Title"), "4.0", networkSetupWizard);
		step5 = new WizardStep("4", networkSetupWizard);
		step5.addSlide(addClientsSlide);

		//Slide 6 configuring the AP final mode
		configuringAPSlide = new ConfiguringAPSlide (ResourceManager.getString("Wizard.ConfiguringAP.Title"), "5.0", networkSetupWizard);
		((ConfiguringAPSlide)configuringAPSlide).setModeToConfigureAP(ConfiguringAPSlide.NORMAL_WORKING_MODE);
		step6 = new WizardStep("5", networkSetupWizard);
		step6.addSlide(configuringAPSlide);

		//Slide 7 Setup Complete
		setupCompleteSlide = new SetupCompleteSlide (ResourceManager.getString("Wizard.ConfiguringAP.Title"), "5.0", networkSetupWizard);
		step7 = new WizardStep("6", networkSetupWizard);
		step7.addSlide(setupCompleteSlide);

		networkSetupWizard.addWizardStep(step1);
		networkSetupWizard.addWizardStep(step2);
		networkSetupWizard.addWizardStep(step3);
		networkSetupWizard.addWizardStep(step4);
		networkSetupWizard.addWizardStep(step5);
		networkSetupWizard.addWizardStep(step6);
		networkSetupWizard.addWizardStep(step7);

		// Both maps are rebuilt on every initSlides call. Maps returned earlier by getAllSlides or
		// getAllSteps keep pointing at the previous wizard's objects.
		wizardStepsMap = new HashMap<Integer, IWizardStep>();
		wizardSlidesMap = new HashMap<Integer, IWizardSlide>();

		wizardStepsMap.put(1, step1);
		wizardStepsMap.put(2, step2);
		wizardStepsMap.put(3, step3);
		wizardStepsMap.put(4, step4);
		wizardStepsMap.put(5, step5);
		wizardStepsMap.put(6, step6);
		wizardStepsMap.put(7, step7);

		wizardSlidesMap.put(0, hhOsVersionSlide);
		wizardSlidesMap.put(1, networkNameSlide);
		// configuringAPSlide was reassigned to the mode-2 slide above, so key 2 takes the mode-1
		// slide from its step.
		wizardSlidesMap.put(2, step3.getSlides().get(0));
		wizardSlidesMap.put(3, preparingSystemSlide);
		wizardSlidesMap.put(4, addClientsSlide);
		wizardSlidesMap.put(5, configuringAPSlide);
		wizardSlidesMap.put(6, setupCompleteSlide);

		((ConfiguringAPSlide) configuringAPSlide).setCommProxy(iCommProxy);

		// Re-attaches the listener saved by addListener, because initSetupWizard has just replaced
		// the wizard it was attached to.
		if(getListener() != null) {
			networkSetupWizard.addListener(getListener());		
		}
	}

	/**
	 * Actual wizard instantiation and start up (UI invocation)
	 * @param frameUsedToLoadTheWizard the container used to load the wizard
	 */
	public void startSetupWizard(final Container frameUsedToLoadTheWizard) {
		// Must run before initSlides: the slides are created against the wizard instance that
		// initSetupWizard produces.
		initSetupWizard(frameUsedToLoadTheWizard);
		initSlides();	  	

		// Set LAP5 access point to default channel if it isn't configured
        if (AccessPoint.getHardwareDeviceType() == AccessPointHardwareDevice.LAP5 && !isAPConfigured()) {
            // The AP is reconfigured only when its channel differs from the default. The finally
            // clears the wait cursor even if any of these calls throws.
            LOG.info("Setting default channel for a non-configured LAP5");
            try {
                GlobalCursor.waitCursorEnabled(true);
                AccessPointChannel defaultChannel = AccessPointChannel.getDefaultChannel();
                if (AccessPoint.getChannel() != defaultChannel) {
                    AccessPoint.setChannel(defaultChannel);
                    Radius.restart();
                    AccessPoint.updateListeners(false);
                }
            } finally {
                GlobalCursor.waitCursorEnabled(false);
            }
          }
	    
		// One-shot flag, cleared before start so the next call goes through the SHOW_SETUP_WIZARD
		// check and the "set up your network" prompt again. When set, both are skipped.
		if(runningFromStartupWizard) {
			runningFromStartupWizard = false;
			networkSetupWizard.setParentContainer(frameUsedToLoadTheWizard);
			networkSetupWizard.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
			networkSetupWizard.start();			
			return;
		}

		// Defaults to true, so the prompt shows when the property has never been saved.
		if(!PersistantData.getProperty(SHOW_SETUP_WIZARD, true)) {
			LOG.info("Not showing Setup Wizard. Ini properties set to NOT SHOW it");
			return;
		}

		// The starting point is the "Setting up your network"
		SetUpNetworkWizard wizard = null;
		// The Setup Wizard Step 0
		// Without a running NM main window the given container is used
		Container container = null;
		// Falls back to the given container when there is no Network Manager instance, no main
		// window, or the manager is not running.
		if (NetworkManager.getINSTANCE()==null || NetworkManager.getINSTANCE().getMainWindow()==null){
			container = frameUsedToLoadTheWizard;
		}
		// Else we expect that a container was set
		else{
			container = NetworkManager.getINSTANCE().getMainWindow();		
			if (NetworkManager.isNetworkManagerRunning()){
				// A maximised window is left maximised; any other state is set to NORMAL before
				// being brought to the front.
				if(((JFrame) container).getExtendedState() != Frame.MAXIMIZED_BOTH)
					((JFrame) container).setExtendedState(Frame.NORMAL);
				((JFrame) container).toFront();
			}
			else{
				container = frameUsedToLoadTheWizard;
			}
		}

		LOG.info("Setup Wizard Step 0. Asking to setup the network");
		//Show the "Set Up Your Network?"
		wizard = new SetUpNetworkWizard((Frame) container, true);

		//Record if the setup Wizard should be ran each time Network Manager is started 
		PersistantData.setProperty(SHOW_SETUP_WIZARD, wizard.isWizardShownOnStart());
		// The show-on-start choice is saved before the user's answer is acted on, so it persists
		// even when setup is declined or replaced by applying a configuration.
		PersistantData.saveProperties();
		// SET_UP_LATER ends without running the wizard, APPLY applies a chosen network
		// configuration instead, and any other value continues into the wizard.
		switch(wizard.getUserChoice()) {
		case SetUpNetworkWizard.SET_UP_LATER:
			return;
		case SetUpNetworkWizard.APPLY:
			NetworkManager.chooseAndApplyNetworkConfig(container);
			return;			
		default:
			// do nothing and proceed with setup wizard...
			break;
		}
		//Setting the own for the wizard
		networkSetupWizard.setParentContainer(frameUsedToLoadTheWizard);


		// Now set the modality and start the wizard
		networkSetupWizard.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		networkSetupWizard.start();
	}

	/**
	 * Gets all the slides from the wizard
	 * @return a map which keys are ID constants and hold the value of their respective object slides
	 */
	@Override
	public Map<Integer, IWizardSlide> getAllSlides() {	
		return wizardSlidesMap;
	}

	/**
	 * Gets some slides as specified in the set of IDs given as a parameter 
	 * @param slideIds a list of integer values representing a constant slide ID
	 * @return the IWizardSlide objects as a result of the extraction of slides
	 */
	@Override
	public Collection<IWizardSlide> getWizardSlides(Integer... slideIds) {
		// Result order follows the arguments; ids missing from the map add null entries, and
		// repeated ids add the same slide again.
		Collection<IWizardSlide> slides = new ArrayList<IWizardSlide>();
		for (int i = 0; i < slideIds.length; i++){
			slides.add(wizardSlidesMap.get(slideIds[i]));	
		}

		return slides;
	}

	/**
	 * Gets all the steps from the wizard
	 * @return a map where keys are the step constants and values are the IWizardStep objects extracted
	 */
	@Override
	public Map<Integer, IWizardStep> getAllSteps() {
		return wizardStepsMap;
	}

	/**
	 * Returns a set of steps from this wizard but using their integer constant step values
	 * @param stepIds the step constant values
	 * @return the steps as already objects
	 */
	@Override
	public Collection<IWizardStep> getWizardSteps(Integer... stepIds) {
		Collection<IWizardStep> steps = new ArrayList<IWizardStep>();
		for (int i = 0; i < stepIds.length; i++) {
			steps.add(wizardStepsMap.get(stepIds[i]));	
		}
		return steps;
	}

	//Inner method used by the setup wizard steps to finish the wizard
	// prompting a message dialog to the user to let him know that the wizard
	// was closed
	public static boolean closeWizardIfAPDisconnected (IWizard wizard){
		// A second check after 500 ms keeps a brief dropout from closing the wizard. If the sleep
		// is interrupted, the wait just ends early and the second check still runs.
		boolean apDisconnected = false;
		if (!CommunicationCommands.isConnected()){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {}
			if (!CommunicationCommands.isConnected()){
				apDisconnected = true;
				closeWizard(wizard);				
			}
		}
		return apDisconnected;
	}


	/**
	 * Closes and stops the given wizard as a parameter
	 * @param wizard the wizard we want to close in order to give it a halt to its execution
	 */
	public static void closeWizard(IWizard wizard) {
		// The error dialog is modal, so the wizard is stopped only after the user dismisses it.
		getInstance().showErrorWindow( 
				ResourceManager.getString("Wizard.APMalfunction.TitleBar"),
				ResourceManager.getString("Wizard.APMalfunction.Message"));			
		wizard.stop();
	}

	public static void updateAPSettingsOnGUI(){
		// Skipped when no Network Manager instance exists.
		if (NetworkManager.getINSTANCE()!=null){
			AccessPoint.getDeviceList(true);
			AccessPoint.checkStatusBlock();
		}
	}        	

	/**
	 * Main method entry point
	 */
	public static void main (String [] args) {
		NavigatorWizardSetupManager.getInstance();
	}

	@Override
	public void addListener(final PropertyChangeListener listener) {
		// The listener is stored only when a setup wizard exists, so that initSlides can re-attach
		// it after the wizard is replaced.
		if(networkSetupWizard != null) {
			networkSetupWizard.addListener(listener);
			setListener(listener);
		}
		else {
			LOG.severe("Unable to add the listener (" + listener + ") to Setup Wizard");
		}

	}

	/**
	 * A negative argument leaves that part unchanged. All parts start at -1 until set.
	 */
	public static void setLatestHandheldOSVersion(int latestHHOSVerMayor,
			int latestHHOSVerMinor, int latestHHOSVerPatch,
			int latestHHOSVerBuild) {
		if(latestHHOSVerMayor >= 0)
			NavigatorWizardSetupManager.latestHHOSVerMayor = latestHHOSVerMayor;
		if(latestHHOSVerMinor >= 0)
			NavigatorWizardSetupManager.latestHHOSVerMinor = latestHHOSVerMinor;
		if(latestHHOSVerPatch >= 0)
			NavigatorWizardSetupManager.latestHHOSVerPatch = latestHHOSVerPatch;
		if(latestHHOSVerBuild >= 0)
			NavigatorWizardSetupManager.latestHHOSVerBuild = latestHHOSVerBuild;
	}

	/**
	 * Only major and minor are used: 4, 2, 0, 17 gives "4.2". Before any version is set the result
	 * is "-1.-1".
	 */
	public static String getLatestHandheldOSVersionShort() {
		StringBuffer osVersion = new StringBuffer();
		osVersion.append(latestHHOSVerMayor);
		osVersion.append(".");
		osVersion.append(latestHHOSVerMinor);
		return osVersion.toString();
	}

	public void setRunningFromStartupWizard(boolean runningFromStartupWizard) {
		this.runningFromStartupWizard = runningFromStartupWizard;
	}

	public boolean isRunningFromStartupWizard() {
		return runningFromStartupWizard;
	}


	public void setStartupWizard(boolean isStartupWizard) {
		this.isStartupWizard = isStartupWizard;
	}


	public boolean isStartupWizard() {
		return isStartupWizard;
	}
	/**
	 * This method return the active window in order to align the message window based
	 * on what window is open.
	 * @return active window null if there isn't any.
	 */	
	private Container getWindowToAlignTo(){
		Window windowToAlign = null;
		// Priority order: the visible startup wizard, then the visible setup wizard, then the
		// running main window. The casts rely on the wizards being JDialogs. The result is null
		// when none applies.
		if (startupAPWizard!= null && ((JDialog)startupAPWizard).isVisible()){
			windowToAlign = (JDialog)startupAPWizard;
		}	
		else 
			//Case when the wizard is putting the info for a new network
			if (networkSetupWizard!= null && ((JDialog)networkSetupWizard).isVisible()){
				windowToAlign = (JDialog)networkSetupWizard;
			}
			else 
				//When the network manager is trying to send new settings to access point 
				if (NetworkManager.getINSTANCE() != null && NetworkManager.getINSTANCE().getMainWindow()!= null  ){
					JFrame container = null;
					container = NetworkManager.getINSTANCE().getMainWindow();		
					if (NetworkManager.isNetworkManagerRunning()){
						// A maximised main window stays maximised; otherwise it is restored to
						// NORMAL before being brought forward.
						if(container.getExtendedState() != Frame.MAXIMIZED_BOTH)
							container.setExtendedState(Frame.NORMAL);
						container.toFront();
						windowToAlign = NetworkManager.getINSTANCE().getMainWindow();
					}				
				}

		return windowToAlign;
	}

	/**
	 * Displays a custom error message similar to a JOptionPane with
	 * the basic information wrapping text lines into rows
	 * @param title the message box title
	 * @param errorMessage the message to be displayed
	 */
	public void showErrorWindow(final String title, final String errorMessage){
		//Content panel to build and customize
		JPanel inner = new JPanel();

		//Padding for both image and text message
		Border border = new EmptyBorder(0, 0, 4, 13);

		//Image
		JLabel alert = new JLabel(new ImageIcon(NavigatorWizardSetupManager.class.getResource("alertx.png")));		
		alert.setBorder(border);
		inner.add(alert);

		//Multiline JLabel text as substitute for word wrapping text fields
		JLabel text = new JLabel(errorMessage);
		// The text area is fixed at 350 by 110 pixels, whatever the message length.
		text.setPreferredSize(new Dimension(350, 110));
		text.setBorder(border);
		// The empty ImageIcon passed below replaces the option pane's standard error icon, so only
		// the alert image shows.
		inner.add(text);
		//displays the alert box centered onto the active window
		JOptionPane.showMessageDialog(getWindowToAlignTo(), inner, title, JOptionPane.ERROR_MESSAGE, new ImageIcon());	
	}


	/**
	 * @return the listener
	 */
	private PropertyChangeListener getListener() {
		return listener;
	}


	/**
	 * @param listener the listener to set
	 */
	private void setListener(PropertyChangeListener listener) {
		this.listener = listener;
	}	

}
