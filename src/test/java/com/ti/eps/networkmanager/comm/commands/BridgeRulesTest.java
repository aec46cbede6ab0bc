/*
 * Drives CommunicationCommands against the AP file that Program.writeAp writes, and reads what it
 * sends through the BridgeLinkCommands log. Tests rewrite the AP file to set up other hardware or
 * device lists, then write the example back at the end. Since no order is fixed for these methods,
 * each one must leave the example AP in place for the others.
 */
package com.ti.eps.networkmanager.comm.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.Cradle;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.DiscoverCradles;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the program reads the AP by, on the bridge stand-in: retries, the device list and its
 * end marker, channels, battery and signal, and the search for cradles.
 */
public class BridgeRulesTest {

    /**
     * Commands as logged when sent. The log handler fills it; each test clears it before counting.
     */
    private static final List<String> sent = new ArrayList<String>();

    @BeforeClass
    public static void plugTheAp() throws Exception {
        Program.writeAp(Program.exampleAp());
        // Keeps only messages starting with "Sending message: ", and 17 is that prefix's length,
        // so only the command text is stored.
        Logger.getLogger("BridgeLinkCommands").addHandler(new Handler() {
            public void publish(LogRecord record) {
                if (record.getMessage().startsWith("Sending message: ")) {
                    sent.add(record.getMessage().substring(17));
                }
            }
            public void flush() {
            }
            public void close() {
            }
        });
        // Comes after the handler is added, so any command initialize sends is recorded too.
        CommunicationCommands.initialize();
    }

    @Test
    public void anErrorReplyIsTriedThreeTimes() {
        sent.clear();
        // THIRTY_SIX is in the FIVE_DOT_ZERO band, and the example AP accepts only TWO_DOT_FOUR
        // channels (checked below). The error reply makes the command go out three times before
        // false is returned.
        assertFalse(CommunicationCommands.setAPChannel(AccessPointChannel.THIRTY_SIX));
        assertEquals(3, sent.size());
        sent.clear();
        assertTrue(CommunicationCommands.setAPChannel(AccessPointChannel.SIX));
        // A good reply is taken at once, so the command is sent only once.
        assertEquals(1, sent.size());
        assertEquals(AccessPointChannel.SIX, CommunicationCommands.getAPChannel());
    }

    @Test
    public void theDeviceListEndsAtItsMarkerAndIsNeverPartial() throws Exception {
        List<String[]> devices = CommunicationCommands.getDeviceList();
        assertEquals(2, devices.size());
        // Each device is its MAC, a security value and a name; index 1 is the back row cradle.
        assertArrayEquals(new String[] { "00:09:37:00:1a:2c", "WPA2", "Back row" }, devices.get(1));

        // Another AP, with no device
        Program.writeAp("mac=02:00:00:00:00:02\nfirmware=2.0.0.0\n");
        // An AP file with no cradle lines gives an empty list, not null.
        assertTrue(CommunicationCommands.getDeviceList().isEmpty());
        // A device line the program takes as an error reply spoils the whole list
        assertTrue(CommunicationCommands.addDevice("00:09:37:00:00:01", "WPA2", "First"));
        assertTrue(CommunicationCommands.addDevice("00:09:37:00:00:02", "WPA2", "Terror"));
        assertTrue(CommunicationCommands.getDeviceList().isEmpty());
        // First alone is a good entry, so once Terror is removed the list has one device again.
        assertTrue(CommunicationCommands.removeDevice("00:09:37:00:00:02"));
        assertEquals(1, CommunicationCommands.getDeviceList().size());
        // Writes the example AP back for the other tests.
        Program.writeAp(Program.exampleAp());
    }

    @Test
    public void validChannelsFollowTheBand() throws Exception {
        for (AccessPointChannel channel : CommunicationCommands.getAPValidChannels()) {
            // With the example AP's hardware, every valid channel is TWO_DOT_FOUR and the default
            // is 11. A different hardware value in the rewritten file moves the default into the
            // FIVE_DOT_ZERO band.
            assertEquals(AccessPointBand.TWO_DOT_FOUR, channel.getBand());
        }
        assertEquals(AccessPointChannel.ELEVEN, AccessPointChannel.getDefaultChannel());
        Program.writeAp("hardware=TINavAP3 WW\nmac=02:00:00:00:00:03\nfirmware=2.0.0.0\n");
        assertEquals(AccessPointBand.FIVE_DOT_ZERO, AccessPointChannel.getDefaultChannel().getBand());
        Program.writeAp(Program.exampleAp());
    }

    @Test
    public void batteryAndSignalAreReadFromTheCradle() {
        DeviceInfo backRow = new DeviceInfo();
        backRow.setMac("00:09:37:00:1a:2c");
        // The example AP gives the back row cradle battery 45 and signal 60. A MAC whose cradle
        // does not answer gives -1 for both.
        assertEquals(45, Cradle.getBatteryStatus(backRow));
        assertEquals(60, Cradle.getSignalStrength(backRow));
        DeviceInfo away = new DeviceInfo();
        away.setMac("00:09:37:00:1a:2f");
        assertEquals(-1, Cradle.getBatteryStatus(away));
        assertEquals(-1, Cradle.getSignalStrength(away));
    }

    @Test
    public void aSearchCancelledAsSoonAsStartedEnds() {
        // Five start-and-cancel pairs in a row, each cancel right after its start, check that the
        // search thread ends even when cancelled before it does any work.
        for (int i = 0; i < 5; i++) {
            DiscoverCradles.startAutoDiscover();
            DiscoverCradles.cancelAutoDiscoverClient();
        }
        Gui.waitFor("every cradle search to end", new Callable<Boolean>() {
            public Boolean call() {
                // Looks for live threads whose class name ends with DiscoverCradlesThread; the
                // wait ends when none is left.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getClass().getName().endsWith("DiscoverCradlesThread")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
