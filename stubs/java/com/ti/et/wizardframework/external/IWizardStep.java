/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.external;

import java.util.List;

/**
 * A group of slides inside a wizard. A step may hold no slides; the wizard then skips it.
 */
public interface IWizardStep {

    /**
     * Appends a slide to this step and makes this step the slide's parent step.
     */
    void addSlide(IWizardSlide slide);

    /**
     * @return the slides of this step in the order they were added (read only, never null)
     */
    List<IWizardSlide> getSlides();
}
