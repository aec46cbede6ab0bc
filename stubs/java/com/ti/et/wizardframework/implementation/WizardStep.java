/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.implementation;

import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain step: an id and a list of slides.
 */
public class WizardStep implements IWizardStep {

    private final String stepId;
    private final List<IWizardSlide> slides = new ArrayList<IWizardSlide>();

    /**
     * @param stepId the step id
     * @param wizard the wizard the step is meant for; it still has to be added with
     *            {@link IWizard#addWizardStep(IWizardStep)}
     */
    public WizardStep(String stepId, IWizard wizard) {
        this.stepId = stepId;
    }

    @Override
    public void addSlide(IWizardSlide slide) {
        slides.add(slide);
        if (slide instanceof WizardSlide) {
            ((WizardSlide) slide).setParentWizardStep(this);
        }
    }

    @Override
    public List<IWizardSlide> getSlides() {
        return Collections.unmodifiableList(slides);
    }

    @Override
    public String toString() {
        return "WizardStep " + stepId;
    }
}
