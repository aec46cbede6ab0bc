/*
 * Stand-in for the outside wizard framework, written from how this program calls it.
 */
package com.ti.et.wizardframework.implementation;

import com.ti.et.wizardframework.exceptions.WizardException;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardStep;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The wizard dialog: a card area with the current slide above a button bar holding the slide's
 * custom buttons, Back, Next (Finish instead on the last slide) and Cancel.
 * <p>
 * Threading: navigation, the slide callbacks and every change to the dialog run on the event
 * dispatch thread. Called from another thread, start(), stop(), next() and
 * goToCustomSlideImmediately wait with invokeAndWait until their work is done there; on the
 * event dispatch thread they run at once, so a slide may call them from its own callbacks.
 * start() on a modal wizard returns only when the dialog is closed. A stop() made after start()
 * was entered wins over it: the dialog is then not shown, or is hidden again.
 */
public class Wizard extends JDialog implements IWizard {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(Wizard.class.getName());

    private final List<IWizardStep> steps = new ArrayList<IWizardStep>();
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final PropertyChangeSupport valueListeners = new PropertyChangeSupport(this);

    private final JPanel cardArea = new JPanel(new BorderLayout());
    private final JPanel customButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JButton backButton = new JButton("< Back");
    private final JButton nextButton = new JButton("Next >");
    private final JButton finishButton = new JButton("Finish");
    private final JButton cancelButton = new JButton("Cancel");

    private final Action nextAction = new AbstractAction("Next") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            next();
        }
    };

    private volatile Container parentContainer;
    private volatile boolean askConfirmation;
    private volatile JPanel confirmationPanel;

    /** Guards generation and stopped, which start() and stop() set from any thread. */
    private final Object runLock = new Object();
    private int generation;
    private boolean stopped;

    /* Used on the event dispatch thread only. */
    private boolean running;
    private int stepIndex = -1;
    private int slideIndex = -1;
    private WizardSlide current;

    /**
     * @param owner a Frame, Dialog or other Window, any container inside one, or null. The
     *            dialog is owned by its window and placed relative to it.
     */
    public Wizard(Container owner) {
        super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
        parentContainer = owner;

        ActionListener buttonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                if (source == backButton) {
                    doBack();
                } else if (source == nextButton) {
                    doNext();
                } else if (source == finishButton) {
                    doFinish();
                } else {
                    doCancel(false);
                }
            }
        };
        JPanel navigationButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton[] buttons = { backButton, nextButton, finishButton, cancelButton };
        String[] names = { "butnBack", "butnNext", "butnFinish", "butnCancel" };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setName(names[i]);
            buttons[i].addActionListener(buttonListener);
            navigationButtons.add(buttons[i]);
        }
        JPanel buttonBar = new JPanel(new BorderLayout());
        buttonBar.add(customButtons, BorderLayout.LINE_START);
        buttonBar.add(navigationButtons, BorderLayout.LINE_END);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cardArea, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.PAGE_END);

        // The close box acts as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancel(true);
            }
        });
    }

    // ---------------------------------------------------------------- IWizard

    @Override
    public void start() {
        final int gen;
        synchronized (runLock) {
            gen = ++generation;
            stopped = false;
        }
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (begin() && isLive(gen)) {
                    pack();
                    setLocationRelativeTo(parentContainer);
                    setVisible(true); // blocks here while a modal dialog is shown
                }
            }
        });
    }

    @Override
    public void stop() {
        final int gen;
        synchronized (runLock) {
            stopped = true;
            gen = generation;
        }
        onEdt(new Runnable() {
            @Override
            public void run() {
                // A stop queued before a later start() must not end that later run.
                synchronized (runLock) {
                    if (gen != generation) {
                        return;
                    }
                }
                end();
            }
        });
    }

    @Override
    public void next() {
        onEdt(new Runnable() {
            @Override
            public void run() {
                doNext();
            }
        });
    }

    @Override
    public Action getNextAction() {
        return nextAction;
    }

    @Override
    public void addWizardStep(IWizardStep step) {
        steps.add(step);
    }

    @Override
    public List<IWizardStep> getWizardSteps() {
        return Collections.unmodifiableList(steps);
    }

    @Override
    public IWizardStep getWizardStep(int index) {
        return steps.get(index);
    }

    @Override
    public Object getWizardValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    @Override
    public void addWizardValue(String key, Object value) {
        Object old;
        synchronized (values) {
            old = values.put(key, value);
        }
        valueListeners.firePropertyChange(key, old, value);
    }

    @Override
    public Map<String, Object> getWizardValues() {
        synchronized (values) {
            return new HashMap<String, Object>(values);
        }
    }

    @Override
    public void setWizardValues(Map<String, Object> newValues) {
        synchronized (values) {
            values.clear();
        }
        if (newValues != null) {
            for (Map.Entry<String, Object> entry : newValues.entrySet()) {
                addWizardValue(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void askConfirmationOnClose(boolean ask) {
        askConfirmation = ask;
    }

    @Override
    public void askConfirmationOnClose(boolean ask, JPanel panel) {
        confirmationPanel = panel;
        askConfirmation = ask;
    }

    @Override
    public void setParentContainer(Container parent) {
        parentContainer = parent;
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        valueListeners.addPropertyChangeListener(listener);
    }

    // ---------------------------------------------------------------- used by WizardSlide

    /** Applies a change of the slide's button states if it is the slide shown. */
    void slideChanged(final WizardSlide slide) {
        Runnable update = new Runnable() {
            @Override
            public void run() {
                if (slide == current) {
                    updateButtons();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    /** Leaves the given slide, if it is the current one, for the given position. */
    void jumpTo(final WizardSlide slide, int step, int slideNo) throws WizardException {
        if (!isValid(step, slideNo)) {
            throw new WizardException("The wizard has no slide " + slideNo + " in step " + step);
        }
        final int[] to = { step, slideNo };
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (still(slide)) {
                    slide.onDeactivate();
                    if (still(slide)) {
                        moveTo(to);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- navigation (EDT only)

    /** Shows the first slide and activates it; false when the wizard has no slide at all. */
    private boolean begin() {
        int[] first = following(-1);
        if (first == null) {
            LOG.warning("The wizard has no slides to show");
            return false;
        }
        running = true;
        moveTo(first);
        return true;
    }

    private void doNext() {
        WizardSlide slide = current;
        if (!still(slide)) {
            return;
        }
        // Next on the last slide behaves like Finish.
        if (target(slide.customNext, following(stepIndex)) == null) {
            doFinish();
            return;
        }
        if (!slide.onBeforeNext() || !still(slide)) {
            return;
        }
        // Read again: onBeforeNext may have set a custom target.
        int[] to = target(slide.customNext, following(stepIndex));
        if (to == null) {
            return;
        }
        slide.onDeactivate();
        slide.onAfterNext();
        if (still(slide)) {
            moveTo(to);
        }
    }

    private void doBack() {
        WizardSlide slide = current;
        if (!still(slide) || !slide.onBeforeBack() || !still(slide)) {
            return;
        }
        int[] to = target(slide.customBack, preceding(stepIndex));
        if (to == null) {
            return;
        }
        slide.onDeactivate();
        slide.onAfterBack();
        if (still(slide)) {
            moveTo(to);
        }
    }

    private void doFinish() {
        WizardSlide slide = current;
        if (!still(slide) || !slide.onBeforeFinish() || !still(slide)) {
            return;
        }
        end();
        slide.onAfterFinish();
    }

    /**
     * Cancel button or close box. The close box does nothing while the slide's Cancel button is
     * disabled.
     */
    private void doCancel(boolean closeBox) {
        WizardSlide slide = current;
        if (!still(slide)) {
            if (closeBox) {
                end();
            }
            return;
        }
        if (!slide.cancelEnabled) {
            return;
        }
        if (askConfirmation && !confirmClose()) {
            return;
        }
        if (!slide.onBeforeCancel() || !still(slide)) {
            return;
        }
        end();
        slide.onAfterCancel();
    }

    private boolean confirmClose() {
        JPanel panel = confirmationPanel;
        Object message = (panel != null) ? panel : "Do you want to close the wizard?";
        int type = (panel != null) ? JOptionPane.PLAIN_MESSAGE : JOptionPane.QUESTION_MESSAGE;
        return JOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.YES_NO_OPTION, type)
                == JOptionPane.YES_OPTION;
    }

    /** Ends the current run and closes the dialog (ending a modal start()). */
    private void end() {
        running = false;
        dispose();
    }

    /** Makes the slide at the given position the current one, shows it and activates it. */
    private void moveTo(int[] to) {
        stepIndex = to[0];
        slideIndex = to[1];
        current = (WizardSlide) steps.get(stepIndex).getSlides().get(slideIndex);

        cardArea.removeAll();
        cardArea.add(current, BorderLayout.CENTER);
        customButtons.removeAll();
        for (Action action : current.getCustomActions()) {
            customButtons.add(new JButton(action));
        }
        setTitle(current.getTitle());
        updateButtons();
        pack();
        repaint();

        current.onActivate();
    }

    private void updateButtons() {
        WizardSlide slide = current;
        boolean last = target(slide.customNext, following(stepIndex)) == null;
        backButton.setVisible(slide.backVisible);
        backButton.setEnabled(target(slide.customBack, preceding(stepIndex)) != null);
        nextButton.setVisible(slide.nextVisible && !last);
        nextButton.setEnabled(slide.nextEnabled);
        finishButton.setVisible(slide.nextVisible && last);
        finishButton.setEnabled(slide.nextEnabled);
        cancelButton.setVisible(slide.cancelVisible);
        cancelButton.setEnabled(slide.cancelEnabled);
    }

    // ---------------------------------------------------------------- helpers

    /** The custom target when it names an existing slide, otherwise the usual one (may be null). */
    private int[] target(int[] custom, int[] usual) {
        return (custom != null && isValid(custom[0], custom[1])) ? custom : usual;
    }

    /**
     * The first slide of the next step that has slides. Next and Back move from step to step; the
     * other slides of a step are reached through custom targets.
     */
    private int[] following(int step) {
        for (int s = step + 1; s < steps.size(); s++) {
            if (!steps.get(s).getSlides().isEmpty()) {
                return new int[] { s, 0 };
            }
        }
        return null;
    }

    /** The first slide of the previous step that has slides. */
    private int[] preceding(int step) {
        for (int s = step - 1; s >= 0; s--) {
            if (!steps.get(s).getSlides().isEmpty()) {
                return new int[] { s, 0 };
            }
        }
        return null;
    }

    private boolean isValid(int step, int slide) {
        return step >= 0 && step < steps.size() && slide >= 0 && slide < steps.get(step).getSlides().size();
    }

    /** True while the given slide is the current slide of a run not stopped. */
    private boolean still(WizardSlide slide) {
        synchronized (runLock) {
            return running && !stopped && slide != null && slide == current;
        }
    }

    private boolean isLive(int gen) {
        synchronized (runLock) {
            return running && !stopped && gen == generation;
        }
    }

    /** Runs the task on the event dispatch thread and waits for it; at once when already there. */
    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            LOG.log(Level.SEVERE, "Wizard task failed", e.getCause());
        }
    }
}
