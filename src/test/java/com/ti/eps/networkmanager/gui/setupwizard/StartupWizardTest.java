package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import org.junit.Test;

/**
 * The start-up AP wizard as the host launcher runs it, with no AP plugged in: searching, not
 * found, then the AP plugged in and found on the next try.
 */
public class StartupWizardTest {

    @Test
    public void notFoundThenFound() throws Exception {
        Program.AP_SETTINGS.delete();
        Program.launch("");
        Gui.click("butnNext");
        Gui.waitForLabel(ResourceManager.getString("Wizard.SearchingApSlide.Header"), 10000);
        Gui.waitForLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Header"), 90000);

        // Cancel starts the wizard again: plug the AP in and connect
        Program.writeAp(Program.exampleAp());
        Gui.click("butnCancel");
        Gui.waitForLabel(ResourceManager.getString("Wizard.ConnectApSlide.Header"), 10000);
        Gui.click("butnNext");
        Program.waitUntilIdle();
        assertTrue(AccessPoint.firmwareUpdated);
    }
}
