/*
 * Deletes the simulated AP's settings file, launches the host and goes from the first slide to the
 * searching slide, then allows up to 90 seconds for the not-found slide. It reads the first two
 * slides of wizard step 1 on the event dispatch thread to check their ids. Then it writes the
 * example AP, cancels so the wizard starts over, connects, and expects the firmware to have been
 * updated.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.implementation.Wizard;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The start-up AP wizard as the host launcher runs it, with no AP plugged in: searching, not
 * found, then the AP plugged in and found on the next try.
 */
public class StartupWizardTest {

    @Test
    public void notFoundThenFound() throws Exception {
        // With no settings file there is no AP to find, which is what leads the search to the
        // not-found slide.
        Program.AP_SETTINGS.delete();
        Program.launch("");
        Gui.click("butnNext");
        Gui.waitForLabel(ResourceManager.getString("Wizard.SearchingApSlide.Header"), 10000);
        Gui.waitForLabel(ResourceManager.getString("Wizard.AccessPointNotFoundSlide.Header"), 90000);
        // The searching and not-found slides each keep their own id
        List<IWizardSlide> search = Gui.onEdt(new Callable<List<IWizardSlide>>() {
            public List<IWizardSlide> call() {
                return Gui.shownWindow(Wizard.class).getWizardStep(1).getSlides();
            }
        });
        assertEquals("2.1", search.get(0).getSlideId());
        assertEquals("2.2", search.get(1).getSlideId());

        // Cancel starts the wizard again: plug the AP in and connect
        Program.writeAp(Program.exampleAp());
        Gui.click("butnCancel");
        Gui.waitForLabel(ResourceManager.getString("Wizard.ConnectApSlide.Header"), 10000);
        Gui.click("butnNext");
        Program.waitUntilIdle();
        assertTrue(AccessPoint.firmwareUpdated);
    }
}
