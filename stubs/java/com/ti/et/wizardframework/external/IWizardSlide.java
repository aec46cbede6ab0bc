/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.external;

/**
 * One page of a wizard. The wizard calls the callbacks below on the event dispatch thread.
 * A callback returning false from onBefore... keeps the wizard on the slide; the value returned
 * by the onAfter... callbacks is ignored.
 */
public interface IWizardSlide {

    void setSlideId(String slideId);

    /** @return the slide id, never null */
    String getSlideId();

    /** Called each time the slide becomes the current one. */
    void onActivate();

    /** Called when the wizard leaves the slide for another slide (not on cancel, finish or stop). */
    void onDeactivate();

    boolean onBeforeNext();

    boolean onAfterNext();

    boolean onBeforeBack();

    boolean onAfterBack();

    boolean onBeforeCancel();

    boolean onAfterCancel();

    boolean onBeforeFinish();

    boolean onAfterFinish();
}
