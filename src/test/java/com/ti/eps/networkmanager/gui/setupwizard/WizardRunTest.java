/*
 * Builds a three-step Wizard by hand from the OS version, network name and prepare slides. The
 * communication commands are forced to their dummy version with an empty FakeNet script. The test
 * drives the wizard with clicks made through invokeAndWait, so each click's listeners have run
 * before the next assertion. Components are found by name, depth first, among showing components
 * only, so a name that also sits on a hidden slide is not matched. The AP's network name is class
 * when the wizard starts and lab just before Cancel; the AP info must name class afterwards.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.et.wizardframework.implementation.Wizard;
import com.ti.et.wizardframework.implementation.WizardSlide;
import com.ti.et.wizardframework.implementation.WizardStep;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program's own setup slides driven through the wizard framework on the fake network: Next,
 * Back, the custom Back target of PrepareYourSystemSlide, its columns, and Cancel, which puts the
 * AP back.
 */
public class WizardRunTest {

    /**
     * Assigned by the test before any helper runs; every search by name starts from it.
     */
    private Wizard wizard;

    @Test
    public void nextBackCustomTargetAndCancel() throws Exception {
        // An empty script, named through the FakeNet property; the property, the switch to dummy
        // commands and initialize all come before any slide is built.
        File script = File.createTempFile("empty", ".script");
        script.deleteOnExit();
        System.setProperty("FakeNet", script.getPath());
        CommunicationCommands.forceUsingDummyCommands();
        CommunicationCommands.initialize();
        // The name the network name slide is expected to show in its field.
        CommunicationCommands.updateNetworkName("class");

        wizard = new Wizard(null);
        WizardSlide osVersion = new IdentifyHHOSVersionSlide("os", "0.0", wizard);
        WizardSlide networkName = new NetworkNameSlide("name", "1.0", wizard);
        WizardSlide prepare = new PrepareYourSystemSlide("prepare", "3.0", wizard);
        WizardStep step0 = new WizardStep("0", wizard);
        step0.addSlide(osVersion);
        NetworkNameStep step1 = new NetworkNameStep("1", wizard);
        step1.addSlide(networkName);
        WizardStep step2 = new WizardStep("2", wizard);
        step2.addSlide(prepare);
        // Steps are added in the order Next walks them: 0, 1, then 2.
        wizard.addWizardStep(step0);
        wizard.addWizardStep(step1);
        wizard.addWizardStep(step2);
        // As the configuring slide leaves it once the AP is switched to search for cradles
        wizard.addWizardValue("apModeChanged", true);
        wizard.start();

        assertTrue(shown(osVersion));
        // Next stays disabled on the OS version slide until Yes is clicked.
        assertFalse(find("butnNext").isEnabled());
        click("butnYes");
        click("butnNext");
        assertTrue(shown(networkName));
        assertEquals("class", ((JTextField) find("fldNavigatorNetworkName")).getText());
        click("butnBack");
        assertTrue(shown(osVersion));

        click("butnYes");
        click("butnNext");
        setText("fldNavigatorNetworkName", "lab");
        click("butnNext");
        assertTrue(shown(prepare));
        // Checked while the slide is showing, so the bounds compared are those of its laid-out
        // panel.
        assertClearOfSeparators(prepare);
        // Back from here skips two steps back
        click("butnBack");
        assertTrue(shown(osVersion));

        click("butnYes");
        click("butnNext");
        setText("fldNavigatorNetworkName", "lab");
        click("butnNext");
        assertTrue(shown(prepare));
        // Changed to lab just before Cancel, so the AP info read afterwards names class only if
        // Cancel set the AP back.
        CommunicationCommands.updateNetworkName("lab");
        click("butnCancel");
        assertFalse(wizard.isVisible());
        assertEquals("TI-NAV-N-class", CommunicationCommands.getAPInfo()[1]);
    }

    /**
     * Reads isShowing on the event dispatch thread; the one-element array carries the answer out
     * of the Runnable.
     */
    private boolean shown(final WizardSlide slide) throws Exception {
        final boolean[] showing = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                showing[0] = slide.isShowing();
            }
        });
        return showing[0];
    }

    /** The slide's docking and wireless columns keep off the separator column between them. */
    private void assertClearOfSeparators(final WizardSlide slide) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The slide's first child is taken as the panel that holds the columns and
                // separators.
                Container panel = (Container) slide.getComponent(0);
                // Every ordered pair is tried, so n components give n squared checks. A pair fails
                // only when the first is a JSeparator, the second is not, and their bounds
                // overlap.
                for (Component separator : panel.getComponents()) {
                    for (Component other : panel.getComponents()) {
                        assertFalse("a component over a separator", separator instanceof JSeparator
                                && !(other instanceof JSeparator) && separator.getBounds().intersects(other.getBounds()));
                    }
                }
            }
        });
    }

    private void click(final String name) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A wrong type gives ClassCastException and a missing name gives
                // NullPointerException; invokeAndWait passes either on wrapped in
                // InvocationTargetException, as it does the assertion error below.
                AbstractButton button = (AbstractButton) find(name);
                // Fails the test here instead of letting a click on a hidden or disabled button go
                // by unnoticed.
                assertTrue(name + " enabled", button.isShowing() && button.isEnabled());
                // doClick runs the button's action listeners at once on this thread, so they have
                // finished when invokeAndWait returns.
                button.doClick();
            }
        });
    }

    private void setText(final String name, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextField) find(name)).setText(text);
            }
        });
    }

    private Component find(String name) {
        return find(wizard, name);
    }

    /**
     * Depth first: a child is returned only when its name matches and it is showing; otherwise its
     * children are searched before the next sibling. Gives null when nothing matches.
     */
    private static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            if (name.equals(child.getName()) && child.isShowing()) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
