/*
 * Drives Swing windows from a test thread. Every look at component state goes through onEdt, which
 * runs a Callable on the event dispatch thread with invokeAndWait and passes back its result.
 * waitFor polls a condition that way every 100 ms and fails the test after 30 seconds; find, click
 * and answer build on it to wait for a named, showing component before using it. click queues its
 * click with invokeLater instead of waiting for it. Searches walk every window from
 * Window.getWindows, depth first, skipping anything not showing.
 */
package com.ti.eps.networkmanager.testsupport;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds and works the program's components from a test thread, the way a user would.
 */
public final class Gui {

    /**
     * The limit for waitFor, and so for find, click and answer; waitForLabel takes its own limit.
     */
    private static final long TIMEOUT_MS = 30000;

    private Gui() {
    }

    /** Runs the task on the event dispatch thread and gives back its result. */
    public static <T> T onEdt(final Callable<T> task) {
        // Carries the result out of the Runnable; invokeAndWait returns only after run has
        // finished, so the value is in place when it is read below.
        final Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = task.call();
                    } catch (Exception e) {
                        // A checked exception from the task is wrapped here; invokeAndWait wraps
                        // that in InvocationTargetException, and the outer catch wraps it once
                        // more, so callers always get a RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The cast is unchecked under erasure, so a result of the wrong type only fails where the
        // caller uses it as a T.
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Waits until the condition, checked on the event dispatch thread, holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is checked only after a false result, so the condition is always tried at
        // least once and may be tried once more just past 30 seconds.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Boolean.TRUE.equals counts a null result as false instead of throwing on unboxing.
        while (!Boolean.TRUE.equals(onEdt(condition))) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            pause(100);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so callers can still see it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for a showing component of that name in any window. */
    public static <T extends Component> T find(final Class<T> type, final String name) {
        final List<T> found = new ArrayList<T>();
        waitFor(name, new Callable<Boolean>() {
            public Boolean call() {
                T component = lookup(type, name);
                // ArrayList.add always returns true, so this is true exactly when a component was
                // found, and the component recorded is the one that satisfied the wait.
                return component != null && found.add(component);
            }
        });
        return found.get(0);
    }

    /** The showing component of that name in any window, or null; on the event dispatch thread. */
    public static <T extends Component> T lookup(Class<T> type, String name) {
        // Windows are tried in getWindows order, and the first match wins, so a name present in
        // two windows gives whichever comes first.
        for (Window window : Window.getWindows()) {
            Component found = find(window, type, name);
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    /** The showing window of that type, or null; on the event dispatch thread. */
    public static <T extends Window> T shownWindow(Class<T> type) {
        // Subclasses of the type count, and the first showing one in getWindows order is returned.
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    /** Types the text into the named text field. */
    public static void type(String field, final String text) {
        final javax.swing.JTextField textField = find(javax.swing.JTextField.class, field);
        onEdt(new Callable<Void>() {
            public Void call() {
                textField.setText(text);
                return null;
            }
        });
    }

    /** Picks the item of the named combo box whose text ends with the given text. */
    public static void pick(String combo, final String ending) {
        final javax.swing.JComboBox<?> box = find(javax.swing.JComboBox.class, combo);
        onEdt(new Callable<Void>() {
            public Void call() {
                for (int i = 0; i < box.getItemCount(); i++) {
                    // Every item is tested, so with several matches the last one stays selected;
                    // with no match the selection is left as it was. A null item throws
                    // NullPointerException here.
                    if (box.getItemAt(i).toString().endsWith(ending)) {
                        box.setSelectedIndex(i);
                    }
                }
                return null;
            }
        });
    }

    private static Component find(Container container, Class<?> type, String name) {
        // A container that is not showing is skipped with all its children, so nothing inside a
        // hidden window or panel is found.
        if (!container.isShowing()) {
            return null;
        }
        for (Component child : container.getComponents()) {
            // A null name matches any showing component of the type, which is how answer finds the
            // first JOptionPane.
            if (type.isInstance(child) && child.isShowing() && (name == null || name.equals(child.getName()))) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits, up to the given time, for a showing label with that text. */
    public static void waitForLabel(final String text, long timeoutMs) {
        // Unlike waitFor, this uses the caller's time limit and polls every 200 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!onEdt(new Callable<Boolean>() {
            public Boolean call() {
                for (Window window : Window.getWindows()) {
                    if (hasLabel(window, text)) {
                        return true;
                    }
                }
                return false;
            }
        })) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the label " + text);
            }
            pause(200);
        }
    }

    private static boolean hasLabel(Container container, String text) {
        for (Component child : container.getComponents()) {
            // The text must be equal, not just contained; a label with null text never matches.
            if (child.isShowing() && child instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) child).getText())) {
                return true;
            }
            // The search goes on into hidden containers, but any label inside one fails the
            // isShowing test.
            if (child instanceof Container && hasLabel((Container) child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks the named button once it is enabled. The click is queued, so a modal dialog it opens
     * does not hold up the test.
     */
    public static void click(String name) {
        // Waits up to 30 seconds for the button to exist, and then up to 30 seconds more for it to
        // be enabled.
        final AbstractButton button = find(AbstractButton.class, name);
        waitFor(name + " enabled", new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        // Returns before the click has run, so callers wait for its effect, for example with
        // waitFor or waitForLabel.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Waits for a message or question dialog, answers it with the given value (an option, or
     * JOptionPane.OK_OPTION and the like) and returns its message.
     */
    public static Object answer(final Object value) {
        // A null name takes the first showing JOptionPane, whatever its name.
        final JOptionPane pane = find(JOptionPane.class, null);
        return onEdt(new Callable<Object>() {
            public Object call() {
                // The message is read before the value is set, because a dialog built around a
                // JOptionPane closes when its value changes.
                Object message = pane.getMessage();
                pane.setValue(value);
                return message;
            }
        });
    }
}
