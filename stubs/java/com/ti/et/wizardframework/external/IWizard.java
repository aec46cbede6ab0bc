/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.external;

import java.awt.Container;
import java.awt.Dialog;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A wizard: steps holding slides, shown one slide at a time in a dialog, plus a map of values
 * the slides share. Every method may be called from any thread.
 */
public interface IWizard {

    /**
     * Goes to the first slide (step 0, slide 0, skipping empty steps), calls its onActivate and
     * shows the dialog unless the wizard was stopped, finished or cancelled meanwhile. A wizard
     * already used starts over. On a modal wizard this returns when the dialog is closed.
     */
    void start();

    /** Hides the wizard without calling any slide callback. */
    void stop();

    /** Same as pressing Next; on the last slide this finishes the wizard. */
    void next();

    /** @return an action doing the same as {@link #next()} */
    Action getNextAction();

    void addWizardStep(IWizardStep step);

    /** @return the steps in the order they were added (read only) */
    List<IWizardStep> getWizardSteps();

    IWizardStep getWizardStep(int index);

    Object getWizardValue(String key);

    /** Stores a value and tells the listeners, with the key as the property name. */
    void addWizardValue(String key, Object value);

    /** @return a copy of all values, never null */
    Map<String, Object> getWizardValues();

    /** Replaces all values with the given ones (none when null). */
    void setWizardValues(Map<String, Object> values);

    /** Whether Cancel and the close box ask the user first; keeps the panel set before. */
    void askConfirmationOnClose(boolean ask);

    /** Whether Cancel and the close box ask the user first, showing the given panel. */
    void askConfirmationOnClose(boolean ask, JPanel confirmationPanel);

    /** The container the dialog is placed relative to when shown. */
    void setParentContainer(Container parent);

    /** Adds a listener told about changes of the wizard values. */
    void addListener(PropertyChangeListener listener);

    void setModal(boolean modal);

    void setModalityType(Dialog.ModalityType type);
}
