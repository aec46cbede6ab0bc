/*
 * Points the app home at the stub firmware folder and starts the program with no handhelds and the
 * example AP changed to report firmware 1.5.0.0. It then checks that the AP was flagged as updated
 * and now reports 2.0.0.0.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.testsupport.Program;

import org.junit.Test;

/**
 * The start-up AP wizard finds an AP with out of date firmware, sends it the firmware file from
 * the app home, and ends once the AP is back with the new version.
 */
public class StartupUpdateTest {

    @Test
    public void updatedAtStart() throws Exception {
        // Set before start, so the update finds its firmware file under this folder.
        System.setProperty("nspire.app.home", "stubs/firmware/");
        Program.start(Program.exampleAp().replace("firmware=2.0.0.0", "firmware=1.5.0.0"), "");
        assertTrue(AccessPoint.firmwareUpdated);
        assertEquals("2.0.0.0", CommunicationCommands.getFirmwareVersion());
    }
}
