/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.implementation;

import com.ti.et.wizardframework.exceptions.WizardException;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A slide is a panel that the wizard shows in its card area. Each slide keeps its own button
 * states and custom targets; the wizard applies them while the slide is shown. The setters may
 * be called from any thread. Subclasses override the callbacks they need; by default they do
 * nothing and return true.
 */
public class WizardSlide extends JPanel implements IWizardSlide {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final IWizard parentWizard;
    private volatile IWizardStep parentStep;
    private volatile String slideId;

    /* Button states and custom targets ({step, slide}, or null), read by the Wizard. */
    volatile boolean nextVisible = true;
    volatile boolean backVisible = true;
    volatile boolean cancelVisible = true;
    volatile boolean nextEnabled = true;
    volatile boolean cancelEnabled = true;
    volatile int[] customNext;
    volatile int[] customBack;

    private final List<Action> customActions = new ArrayList<Action>();

    /**
     * @param title the title the wizard dialog shows while this slide is current
     * @param parentWizard the wizard this slide belongs to
     */
    public WizardSlide(String title, IWizard parentWizard) {
        this.title = title;
        this.parentWizard = parentWizard;
        this.slideId = (title == null) ? "" : title;
    }

    public IWizard getParentWizard() {
        return parentWizard;
    }

    /** @return the step this slide was added to, or null before that */
    public IWizardStep getParentWizardStep() {
        return parentStep;
    }

    void setParentWizardStep(IWizardStep step) {
        parentStep = step;
    }

    String getTitle() {
        return title;
    }

    @Override
    public void setSlideId(String slideId) {
        this.slideId = (slideId == null) ? "" : slideId;
    }

    @Override
    public String getSlideId() {
        return slideId;
    }

    public void setNextButtonVisible(boolean visible) {
        nextVisible = visible;
        changed();
    }

    public void setBackButtonVisible(boolean visible) {
        backVisible = visible;
        changed();
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelVisible = visible;
        changed();
    }

    public void setNextButtonEnabled(boolean enabled) {
        nextEnabled = enabled;
        changed();
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancelEnabled = enabled;
        changed();
    }

    /**
     * Adds a button for the action to the button bar while this slide is shown. Actions added
     * while the slide is shown appear the next time it is shown.
     */
    public void addCustomButtonAction(Action action) {
        synchronized (customActions) {
            customActions.add(action);
        }
    }

    List<Action> getCustomActions() {
        synchronized (customActions) {
            return new ArrayList<Action>(customActions);
        }
    }

    /**
     * From now on Next goes to the given slide (0-based step and slide index) instead of the
     * following one. An index the wizard does not have is ignored when Next is pressed.
     */
    public void goToCustomSlideOnNext(int step, int slide) {
        customNext = new int[] { step, slide };
        changed();
    }

    /**
     * From now on Back goes to the given slide (0-based step and slide index) instead of the
     * preceding one. An index the wizard does not have is ignored when Back is pressed.
     */
    public void goToCustomSlideOnBack(int step, int slide) {
        customBack = new int[] { step, slide };
        changed();
    }

    /**
     * Leaves this slide at once for the given slide (0-based step and slide index): calls this
     * slide's onDeactivate and the target's onActivate, nothing else. Does nothing when this
     * slide is not the current slide of a running wizard.
     *
     * @throws WizardException if the wizard has no such slide
     */
    public void goToCustomSlideImmediately(int step, int slide) throws WizardException {
        if (!(parentWizard instanceof Wizard)) {
            throw new WizardException("The slide's wizard cannot be driven: " + parentWizard);
        }
        ((Wizard) parentWizard).jumpTo(this, step, slide);
    }

    private void changed() {
        if (parentWizard instanceof Wizard) {
            ((Wizard) parentWizard).slideChanged(this);
        }
    }

    /* The callbacks; by default they do nothing and let the wizard go on. */

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override public boolean onBeforeNext() { return true; }

    @Override public boolean onAfterNext() { return true; }

    @Override public boolean onBeforeBack() { return true; }

    @Override public boolean onAfterBack() { return true; }

    @Override public boolean onBeforeCancel() { return true; }

    @Override public boolean onAfterCancel() { return true; }

    @Override public boolean onBeforeFinish() { return true; }

    @Override public boolean onAfterFinish() { return true; }
}
