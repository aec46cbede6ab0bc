/*
 * Shows the start-up setup prompt four times from a separate thread, as the host does, and answers
 * each one from the test thread. The answers are Later, then Apply with the file chooser
 * cancelled, then Now with "don't show again" ticked and the wizard cancelled, and finally no
 * answer at all. Each round joins the host thread for up to 10 seconds and asserts that it ended,
 * so a prompt left open fails the test. SHOW_SETUP_WIZARD holds the "don't show again" choice
 * between rounds.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.businesslogic.networksetup.ConfigurationManager;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;

import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The prompt the host shows at start: set up now, later, apply a saved setup, don't show again.
 */
public class SetupPromptTest {

    @Test
    public void laterNowWithDontShowAgainAndApply() throws Exception {
        String osName = System.getProperty("os.name");
        // os.name reads Mac OS X only while Class.forName loads ConfigurationManager, which runs
        // its static initialisers, and is restored at once afterwards.
        System.setProperty("os.name", "Mac OS X");
        Class.forName(ConfigurationManager.class.getName());
        System.setProperty("os.name", osName);
        Program.start(Program.exampleAp(), "");
        // The flag is forced to true so the first prompt appears whatever was saved before.
        PersistantData.setProperty(NavigatorWizardSetupManager.SHOW_SETUP_WIZARD, true);

        Thread host = offer();
        Gui.click("butnSetupLater");
        host.join(10000);
        assertFalse(host.isAlive());
        // The default here is false, so this passes only if Later left true stored.
        assertTrue(PersistantData.getProperty(NavigatorWizardSetupManager.SHOW_SETUP_WIZARD, false));

        host = offer();
        Gui.click("butnApply");
        final JFileChooser chooser = Gui.find(JFileChooser.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Cancelling the chooser on the event dispatch thread ends the Apply path with no
                // file chosen.
                chooser.cancelSelection();
                return null;
            }
        });
        host.join(10000);
        assertFalse(host.isAlive());

        host = offer();
        // The box is ticked before Now, and the choice must still be stored although the wizard is
        // then cancelled.
        Gui.find(JCheckBox.class, "chkbDoNotShow").doClick();
        Gui.click("butnSetupNow");
        // The wizard opens at its first slide
        Gui.click("butnYes");
        Gui.click("butnCancel");
        Gui.answer(JOptionPane.YES_OPTION);
        host.join(10000);
        assertFalse(host.isAlive());
        // The default here is true, so this passes only if false was stored.
        assertFalse(PersistantData.getProperty(NavigatorWizardSetupManager.SHOW_SETUP_WIZARD, true));

        // Not offered again
        host = offer();
        // Nothing is clicked, so the call has to end by itself now that the flag is false.
        host.join(10000);
        assertFalse(host.isAlive());
    }

    /** Offers the network setup as the host does at start. */
    private static Thread offer() {
        // The prompt runs on its own thread so the test thread stays free to click it, and the
        // thread ending is taken to mean the prompt has closed.
        Thread host = new Thread() {
            public void run() {
                NetworkManagerWizardAdapter.startSetupWizard(NetworkManager.getINSTANCE().getMainWindow());
            }
        };
        host.start();
        return host;
    }
}
