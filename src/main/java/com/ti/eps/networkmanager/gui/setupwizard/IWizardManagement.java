package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;

/**
 * Gives access to the setup wizard and to its slides and steps, each keyed by an integer id. A
 * comm proxy must be set for ConfiguringAPSlide to send the network name to newly discovered USB
 * cradles. Without one it skips that work and only logs a warning.
 */
public interface IWizardManagement {
    /**
     * used for setting a commproxy instance to get used by the wizard slides.
     * @param commProxy
     */
    void setCommProxy(ICommProxy commProxy);

    /**
     * @return the Setup Wizard.
     */
    IWizard getWizard();
    
    /**
     * 
     * @return all Start Setup Wizard slides and their respective IDs.
     */
    Map<Integer, IWizardSlide> getAllSlides();
    
    /**
     * Returns the slides from the Setup Wizard identified by the given <code>slideIds</code>.
     * @param slideIds optional IDs in order to return only the slides with those IDs.
     * @return a list containing this Setup Wizard required slides.
     */
    Collection<IWizardSlide> getWizardSlides(Integer... slideIds);
    
    /**
     * 
     * @return all Start Setup Wizard steps and their respective IDs.
     */
    Map<Integer, IWizardStep> getAllSteps();
    
    /**
     * Returns the steps from the Setup Wizard identified by the given <code>stepIds</code>.
     * @param stepIds optional IDs in order to return only the steps with those IDs.
     * @return a list containing this Setup Wizard required steps.
     */
    Collection<IWizardStep> getWizardSteps(Integer... stepIds);
    
    /**
     * Adds a listener to the setup wizard property changes.
     * @param propertyChangeListener
     */
    void addListener(PropertyChangeListener propertyChangeListener);
}
