/*
 * Writes a fake network script, points the FakeNet system property at it, switches
 * CommunicationCommands to dummy commands and initializes them. It then checks that each AP mode
 * switch queues the messages of the script section named after that mode. A MESSAGE line plays
 * once per switch. A REQRES pair answers every send whose text matches its request.
 */
package com.ti.eps.networkmanager.comm.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointMessage;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scripted fake network, installed the way the host launcher does it: a mode switch plays the
 * messages of its section.
 */
public class FakeNetTest {

    @BeforeClass
    public static void installScript() throws Exception {
        File script = File.createTempFile("fakenet", ".script");
        script.deleteOnExit();
        // The [HUBS] inside the comment block is ignored, so HUBS gets only its later section's
        // message. A trailing backslash joins the REQRES request to its response on the next line.
        Files.write(script.toPath(), Arrays.asList(
                "/* a comment block",
                "[HUBS]",
                "*/",
                "[CRADLES]",
                "MESSAGE ADD RESPONSE \"NEW_DEVICE 00:09:37:00:00:10\" 0",
                "REQRES ADD REQUEST \"<GET_SNMP_VALUE> ,d1,public,1.2\" 0 \\",
                "  ADD RESPONSE \"GET_SNMP_VALUE d1,public,1.2,name\" 0",
                "[HUBS]",
                "MESSAGE ADD RESPONSE \"NEW_DEVICE 00:09:37:00:00:20\" 0",
                "[DETECT_ASSOCIATED_CRADLES]",
                "MESSAGE ADD RESPONSE \"NEW_DEVICE 00:09:37:00:00:30\" 0"));
        // The script path is set before the dummy commands are chosen and initialized.
        System.setProperty("FakeNet", script.getPath());
        CommunicationCommands.forceUsingDummyCommands();
        CommunicationCommands.initialize();
    }

    @Test
    public void modeSwitchPlaysItsSection() {
        // Before any mode switch nothing is queued, so getReply returns null.
        assertNull(CommunicationCommands.getReply(10));

        CommunicationCommands.setAPMode(AccessPointMode.CRADLES);
        assertEquals(AccessPointMode.CRADLES, CommunicationCommands.getAPMode());
        // tokenizeReply drops the NEW_DEVICE name and returns its one value, the MAC.
        String[] device = CommunicationCommands.tokenizeReply(AccessPointMessage.NEW_DEVICE,
                CommunicationCommands.getReply(10));
        assertArrayEquals(new String[] { "00:09:37:00:00:10" }, device);
        // The section's single MESSAGE has been taken, so nothing more is queued.
        assertNull(CommunicationCommands.getReply(10));

        // A held request gets its reply each time it is sent
        for (int i = 0; i < 2; i++) {
            // The arguments d1, public and 1.2 form the scripted request, so each of the two calls
            // gets the scripted reply, split into four tokens.
            assertArrayEquals(new String[] { "d1", "public", "1.2", "name" },
                    CommunicationCommands.getSNMPValue("d1", "public", "1.2"));
        }
        // A request with no scripted line gets "Device not found!" as its one token.
        assertArrayEquals(new String[] { "Device not found!" }, CommunicationCommands.getDeviceInfo("d1"));

        CommunicationCommands.setAPMode(AccessPointMode.HUBS);
        // Only the HUBS section outside the comment block plays.
        assertEquals("NEW_DEVICE 00:09:37:00:00:20", CommunicationCommands.getReply(10));

        // The mode the network setup wizard searches for cradles in
        CommunicationCommands.setAPMode(AccessPointMode.DETECT_ASSOCIATED_CRADLES);
        assertEquals("NEW_DEVICE 00:09:37:00:00:30", CommunicationCommands.getReply(10));
    }
}
