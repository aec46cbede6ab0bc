package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;

/**
 * Adapts The NetowkManager application communications (Handheld, Access Point, Configuration) to the
 * IWizard interface. Also contains strings to be used in the wizard objects.
 * 
 */
public class NetworkManagerWizardAdapter {

	/**
	 * Set once by the static initializer below; every method of this class delegates to this one
	 * shared manager.
	 */
	private static NavigatorWizardSetupManager	navigatorWizardSetupManager	= null;
	
	//Public Access to wizard Values
	public static final String 					AP_CONFIGURED				= "apConfigured";	
	/**
	 * NetworkNameSlide parses this wizard value as a boolean: "true" hides its Back button, while
	 * any other value or no value leaves Back visible.
	 */
	public static final String 					SKIP_IDENTIFY_HH_OS_VERSION_SLIDE = "showIdentifyHHOSVersionSlide";	
	
	static {
		// Runs when the class is first loaded, so the manager is already set before any static
		// method can reach it.
		init();
	}

	/**
	 * The class only holds static delegates and is never instantiated.
	 */
	private NetworkManagerWizardAdapter() {
	}
	
	private static void init() {
		navigatorWizardSetupManager = NavigatorWizardSetupManager.getInstance();
	}
	
	/**
	 * Sets the handheld's communications proxy.
	 * @param commProxy Communications proxy pointing to the handheld.<p>
	 */
	public static void setCommProxy(ICommProxy commProxy) {		
		navigatorWizardSetupManager.setCommProxy(commProxy);		
	}
	
	/**
	 * Gets the wizard object.
	 * @return the wizard object.
	 */
	public static IWizard getWizard() {
		return navigatorWizardSetupManager.getWizard();
	}
	
	/**
	 * Starts the SetupWizard.
	 * @param parent the parent frame of the wizard.<p>
	 */
	public static void startSetupWizard(Window parent) {
		navigatorWizardSetupManager.startSetupWizard(parent);			
	}
	
	/**
	 * Sets the running from startup wizard property.
	 * @param isRuningFromStartupWizard <code>true</code> if the wizard is being run from the Startup wizard,
	 *              <code>false</code> if otherwise.<p>
	 */
	public static void setRunningFromStartupWizard(boolean isRuningFromStartupWizard) {
		navigatorWizardSetupManager.setRunningFromStartupWizard(isRuningFromStartupWizard);
	}
	
	/**
	 * Gets the value of the "running from startup wizard property".
	 * @return <code>true</code> if the wizard is being run from the Startup wizard,
	 *         <code>false</code> if otherwise.
	 */
	public static boolean isRunningFromStartupWizard() {
		return navigatorWizardSetupManager.isRunningFromStartupWizard();
	}
	
	/**
	 * Starts Access Point update wizard which contains all slide which configure AP settings.
	 * 
	 * @param parent the parent frame of the wizard.<p>
	 */
	public static void startUpdateApWizard(Window parent) {		
		navigatorWizardSetupManager.startSetupApWizard(parent);		
	}
	
	public static boolean isAPConfigured(){
		return navigatorWizardSetupManager.isAPConfigured();
	}
	
	
	/**
	 * Returns all the slides of the SetupWizard.
	 * 
	 * @return a Map containing all slide present in the SetupWizard you are able to retrieve a slide
	 *         by its unique id.
	 */
	public static Map<Integer, IWizardSlide> getAllSlides() {
		return navigatorWizardSetupManager.getAllSlides();
	}
	
	/**
	 * Returns a collection of slides identified by its ids.
	 * 
	 * @param ids ids of the slides to retrieve.
	 * 
	 * @return a collection containing the slides identified by its ids.
	 */
	public static Collection<IWizardSlide> getWizardSlides(Integer... ids) {
		return navigatorWizardSetupManager.getWizardSlides(ids);
	}
	
	/**
	 * Returns all the steps of the SetupWizard.
	 * 
	 * @return a Map containing all steps present in the SetupWizard you are able to retrieve a step
	 *         by its unique id.
	 */
	public static Map<Integer, IWizardStep> getAllSteps() {
		return navigatorWizardSetupManager.getAllSteps();
	}
	
	
	/**
	 * Returns a collection of steps identified by its ids.
	 * 
	 * @param ids ids of the steps to retrieve.
	 * 
	 * @return a collection containing the steps identified by its ids.
	 */	
	public static Collection<IWizardStep> getWizardSteps(Integer... ids) {
		return navigatorWizardSetupManager.getWizardSteps(ids);
	}
	
	public static void addListener(PropertyChangeListener l) {
		navigatorWizardSetupManager.addListener(l);
	}
	
	/**
	 * Writes straight into the value map of the wizard returned by getWizard(); slides read these
	 * values back by the same key.
	 */
	public static void addWizardValue(String key, Object value) {
		navigatorWizardSetupManager.getWizard().addWizardValue(key, value);
	}
	
	/**
	 * Stores the latest supported version of the OS for the handheld.
	 * 
	 * @param major Major version of the OS.
	 * @param minor Minor version of the OS.
	 * @param build Build version of the OS
	 * @param revision Revision version of the OS
	 */
	public static void setLatestHandheldOSVersion(int major, int minor, int build, int revision) {
		// Calls the manager class's static method, not the held instance.
		NavigatorWizardSetupManager.setLatestHandheldOSVersion(major, minor, build, revision);
	}
}
