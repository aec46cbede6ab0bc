package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * An AP with out of date firmware: the start-up wizard's update, refused by the AP, ends on the
 * update-failed slide; the main window's USB monitor offers the update again; with a good
 * firmware file the AP is updated when it is plugged in again, and restarts with the new version.
 */
public class FirmwareUpdateTest {

    @Test
    public void refusedUpdateThenUpdateOnReplug() throws Exception {
        // A fresh temporary directory holds only this firmware file, and the path is passed with a
        // trailing separator.
        File appHome = Files.createTempDirectory("apphome").toFile();
        File firmware = new File(appHome, "update.tar.gz");
        // These first contents carry no version line, and the test expects the update to end on
        // the failed slide.
        Files.write(firmware.toPath(), "no version in this file\n".getBytes());
        System.setProperty("nspire.app.home", appHome.getPath() + File.separator);
        Program.writeAp(Program.exampleAp().replace("firmware=2.0.0.0", "firmware=1.5.0.0"));
        String failed = ResourceManager.getString("Wizard.UpdatingFailAP.Header");

        Program.launch("");
        Gui.click("butnNext");
        // An update attempt can be slow, so the wait for the failed header allows up to 60
        // seconds.
        Gui.waitForLabel(failed, 60000);
        Gui.click("butnCancel");
        // Cancel asks for confirmation, and Yes closes the wizard.
        Gui.answer(JOptionPane.YES_OPTION);

        // The main window opens and its USB monitor offers the update again: refused again
        Gui.waitFor("the main window", new Callable<Boolean>() {
            public Boolean call() {
                // The main window must be running and a wizard live again, which is the repeated
                // offer this test waits for.
                return NetworkManager.isNetworkManagerRunning() && NavigatorWizardSetupManager.getInstance().isWizardLive();
            }
        });
        Gui.waitForLabel(failed, 60000);
        // The file gets a version before this wizard is cancelled, so the next attempt after the
        // replug finds it.
        Files.write(firmware.toPath(), "version=2.0.0.0\n".getBytes());
        Gui.click("butnCancel");
        Gui.answer(JOptionPane.YES_OPTION);

        // Unplugged and plugged in again: updated
        File away = new File(Program.AP_SETTINGS.getPath() + ".away");
        assertTrue(Program.AP_SETTINGS.renameTo(away));
        final JLabel status = Gui.find(JLabel.class, "lblAccessPoint");
        // The text is captured while the AP is connected, and the unplug counts as seen once the
        // label shows anything else.
        final String connected = status.getText();
        Gui.waitFor("the AP unplugged", new Callable<Boolean>() {
            public Boolean call() {
                return !connected.equals(status.getText());
            }
        });
        assertTrue(away.renameTo(Program.AP_SETTINGS));
        final JLabel version = Gui.find(JLabel.class, "lblFirmware");
        // Polls every half second for up to 60 seconds, and each check reads the label on the
        // event dispatch thread.
        long end = System.currentTimeMillis() + 60000;
        while (!(Gui.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return "2.0.0.0".equals(version.getText()) && AccessPoint.firmwareUpdated;
            }
        })) && System.currentTimeMillis() < end) {
            Gui.pause(500);
        }
        // The loop also ends on timeout, so this assert is what fails the test if the update never
        // happened.
        assertTrue(AccessPoint.firmwareUpdated);
        Program.waitUntilIdle();
    }
}
