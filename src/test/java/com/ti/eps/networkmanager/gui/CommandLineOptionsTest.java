/*
 * Feeds argument arrays to NetworkManager.processInArgs and checks the AP mode and locale it sets
 * and what it logs for bad input. A second test starts the whole program through main on the
 * example AP.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class CommandLineOptionsTest {

    @Test
    public void optionsAreReadAndInvalidOnesLoggedAndSkipped() {
        final List<String> logged = new ArrayList<String>();
        // Collects every NetworkManager log message, so the number of logged problems can be
        // counted.
        Logger.getLogger("NetworkManager").addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });

        // Four arguments give three problems. core is no mode value, -bogus no option, and stray
        // lacks a dash, so each logs one message. The valid -locale=fr still applies, and the mode
        // ends as HUBS.
        NetworkManager.processInArgs(new String[] { "-mode=core", "-bogus=1", "stray", "-locale=fr" });
        assertEquals(AccessPointMode.HUBS, AccessPoint.getDefaultAPMode());
        // A bare language gains the matching country: fr gives fr_FR.
        assertEquals(new Locale("fr", "FR"), NetworkManager.getCurrentLocale());
        // With French chosen, the English fallback of the help file still names the English file
        java.io.File guides = new java.io.File("guides");
        // The help file name is the base, an underscore, the language and .pdf, inside the folder
        // given: guides/Guide_en.pdf.
        assertEquals(new java.io.File(guides, "Guide_en.pdf"), WindowsHelpLauncher.getHelpFile(guides, "Guide", Locale.ENGLISH));
        assertEquals(3, logged.size());
        assertTrue(logged.get(0).contains(ResourceManager.getString("NetworkManager.InvalidArgument") + " :core"));
        assertTrue(logged.get(1).contains(ResourceManager.getString("NetworkManager.InvalidOption") + " : -bogus"));
        assertTrue(logged.get(2).contains(ResourceManager.getString("NetworkManager.InvalidCommandLineOption") + " : stray"));

        NetworkManager.processInArgs(new String[] { "-mode=Nspire", "-locale=xx" });
        // Nspire selects CRADLES.
        assertEquals(AccessPointMode.CRADLES, AccessPoint.getDefaultAPMode());
        // An unknown language such as xx falls back to the platform default locale without a log
        // message, as the unchanged count of 3 shows.
        assertEquals(Locale.getDefault(), NetworkManager.getCurrentLocale());
        assertEquals(3, logged.size());
    }

    @Test
    public void mainOpensTheWindowWithoutAHostProxy() throws Exception {
        Program.writeAp(Program.exampleAp());
        // main runs with only a mode argument; once the program is idle, the model holds the
        // example AP's two cradles.
        NetworkManager.main(new String[] { "-mode=Nspire" });
        Program.waitUntilIdle();
        assertEquals(2, AccessPoint.getDataModel().getCradlesCount(true));
    }
}
