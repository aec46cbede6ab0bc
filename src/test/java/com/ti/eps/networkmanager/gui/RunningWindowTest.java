/*
 * Drives the running program against a simulated access point that is unplugged and plugged in
 * again by renaming its settings file, then exits and restarts it to check that the window bounds
 * are kept. Program starts the program with the AP contents and command-line options, and Gui
 * finds components by name and polls conditions until they hold. The test reads shared static
 * state in NetworkManager, AccessPoint and PersistantData directly. The steps must run in this
 * order: unplug, replug, idle, resize, exit, then reload the properties before starting again.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The AP unplugged and plugged in while the window is open, the command-line options, and the
 * window geometry kept across Exit and the next start.
 */
public class RunningWindowTest {

    @Test
    public void unplugPlugOptionsAndExit() throws Exception {
        // The two trailing options are checked just below: "-locale=fr" gives French (France), and
        // "-mode=Nspire" makes CRADLES the default AP mode.
        Program.start(Program.exampleAp(), "", "-mode=Nspire", "-locale=fr");
        assertEquals(new Locale("fr", "FR"), NetworkManager.getCurrentLocale());
        assertEquals(AccessPointMode.CRADLES, AccessPoint.getDefaultAPMode());

        // Unplug: the window shows no AP and no cradle
        File unplugged = new File(Program.AP_SETTINGS.getPath() + ".away");
        // Renaming the settings file away is how the AP is unplugged, and the assert stops the
        // test here if the rename fails, so a failed rename can't look like a slow program.
        assertTrue(Program.AP_SETTINGS.renameTo(unplugged));
        final JLabel status = Gui.find(JLabel.class, "lblAccessPointStatusBar");
        final JLabel channel = Gui.find(JLabel.class, "lblChannel");
        // The expected status is the two resource strings joined by one space, and it is compared
        // after trim so padding in the label doesn't matter.
        final String notDetected = ResourceManager.getString("StatusBar.labelAccessPoint") + " "
                + ResourceManager.getString("not.Detected");
        Gui.waitFor("the AP shown unplugged", new Callable<Boolean>() {
            public Boolean call() {
                // All three must hold at once, so the wait ends only when the label, the channel
                // field and the data model's cradle count all agree.
                return notDetected.equals(status.getText().trim()) && channel.getText().trim().isEmpty()
                        && AccessPoint.getDataModel().getCradlesCount(true) == 0;
            }
        });
        // Plugged in again: it comes back with its cradles
        assertTrue(unplugged.renameTo(Program.AP_SETTINGS));
        Gui.waitFor("the AP shown again", new Callable<Boolean>() {
            public Boolean call() {
                // The example AP is expected back on channel 11 with two cradles.
                return "11".equals(channel.getText()) && AccessPoint.getDataModel().getCradlesCount(true) == 2;
            }
        });
        // Lets pending work finish before the window is resized and the program exits.
        Program.waitUntilIdle();

        // Exit keeps the size and position for the next start
        final JFrame window = NetworkManager.getINSTANCE().getMainWindow();
        // The bounds are set on the event dispatch thread, as Swing requires.
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                window.setBounds(40, 30, 900, 650);
                return null;
            }
        });
        Program.menu("menuNMExit");
        Gui.waitFor("the window to close", new Callable<Boolean>() {
            public Boolean call() {
                // Exit is complete only when the running flag is cleared and the frame is
                // disposed, so it is no longer displayable.
                return !NetworkManager.isNetworkManagerRunning() && !window.isDisplayable();
            }
        });
        Properties saved = new Properties();
        // The saved settings are an XML properties file under the user's home directory.
        FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), "My Network Manager/NetworkManager.ini"));
        saved.loadFromXML(in);
        in.close();
        // Only the width and x are read from the file; the whole rectangle is checked after the
        // restart.
        assertEquals("900", saved.getProperty("NETWORK_MANAGER_WINDOW_WIDTH"));
        assertEquals("40", saved.getProperty("NETWORK_MANAGER_WINDOW_POSITION_X"));

        // The saved properties are reloaded first, so the second start builds its window from what
        // Exit wrote.
        PersistantData.loadProperties();
        NetworkManager.initializeNetworkManager(null, new String[0]);
        Program.waitUntilIdle();
        Rectangle bounds = Gui.onEdt(new Callable<Rectangle>() {
            public Rectangle call() {
                return NetworkManager.getINSTANCE().getMainWindow().getBounds();
            }
        });
        // The restart must give exactly the bounds set before Exit: x 40, y 30, 900 by 650.
        assertEquals(new Rectangle(40, 30, 900, 650), bounds);
    }
}
