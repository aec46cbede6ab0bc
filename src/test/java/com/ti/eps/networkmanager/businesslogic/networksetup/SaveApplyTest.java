/*
 * Saves the AP's setup to an XML file through the menu and applies it back, comparing name,
 * channel, country and devices as the AP reports them. The tests share one program run and one
 * saved file, and NAME_ASCENDING runs them a to e. So b expects the two devices a restores, c
 * leaves the single device that e expects, and d overwrites the file a wrote. Each menu action
 * opens a file chooser, which choose fills and approves on the event thread; message boxes are
 * answered through Gui.answer.
 */
package com.ti.eps.networkmanager.businesslogic.networksetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Save Network Setup and Apply Network Setup from the menu, on the simulated AP. The setup
 * folder helpers exist for Windows and Mac only, so ConfigurationManager is loaded while os.name
 * names Mac OS X.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveApplyTest {

    /**
     * Named with nanoTime, so a file left by an earlier run cannot trigger the overwrite prompt in
     * test a; test d relies on that prompt appearing.
     */
    private static File saved;

    @BeforeClass
    public static void start() throws Exception {
        // Class.forName runs ConfigurationManager's static initialization now, while the property
        // names Mac OS X. A class initializes only once, so putting the real value back right
        // after does not undo it.
        String osName = System.getProperty("os.name");
        System.setProperty("os.name", "Mac OS X");
        Class.forName(ConfigurationManager.class.getName());
        System.setProperty("os.name", osName);
        Program.start(Program.exampleAp(), "");
        saved = new File(System.getProperty("java.io.tmpdir"), "setup-" + System.nanoTime() + ".xml");
        saved.deleteOnExit();
    }

    @Test
    public void a_savedSetupIsAppliedBackWhole() throws Exception {
        // Sets a known name and channel on the AP before saving, so the file holds values that
        // differ from the later changes and from the factory name.
        CommunicationCommands.updateNetworkName("lab");
        CommunicationCommands.setAPChannel(AccessPointChannel.SIX);
        Program.menu("menuNMSaveNetworkSetup");
        choose(saved);
        // The file is written after the chooser closes, so the test waits for it to gain content.
        Gui.waitFor("the saved file", new Callable<Boolean>() {
            public Boolean call() {
                return saved.length() > 0;
            }
        });
        Properties setup = new Properties();
        FileInputStream in = new FileInputStream(saved);
        setup.loadFromXML(in);
        in.close();
        // Device entries are keyed by the property prefix plus the six-digit ID: 006700 is 0x1a2c,
        // the back row cradle 00:09:37:00:1a:2c.
        assertEquals("Back row", setup.getProperty(ConfigurationManager.ASSOCIATED_DEVICE_PROPERTY + "006700"));

        // Snapshot taken before the changes, so the apply can be checked to restore exactly this.
        List<String> before = apState();
        // Changed as the main window's actions change them
        AccessPoint.updateNetworkName("other");
        AccessPoint.setChannel(AccessPointChannel.ONE);
        // Removing a cradle node from the data model also removes it from the AP, which the count
        // of 1 confirms.
        AccessPoint.getDataModel().removeNodes(new Object[] { AccessPoint.getDataModel().getCradles()[0] });
        assertEquals(1, CommunicationCommands.getDeviceList().size());

        apply(saved);
        // Applying ends with the same message as the factory reset; answering it lets the action
        // finish.
        assertEquals(ResourceManager.getString("Message.DefaultFactorySettingsDone"), Gui.answer(JOptionPane.OK_OPTION));
        // Waits for the program's background work, so the AP reads below see the finished apply.
        Program.waitUntilIdle();
        assertEquals(before, apState());
        // The data model shows both cradles again, not only the AP's list.
        assertEquals(2, AccessPoint.getDataModel().getCradlesCount());
    }

    @Test
    public void b_aMissingFileOrNotASetupFileShowsTheErrorAndChangesNothing() throws Exception {
        List<String> before = apState();
        assertEquals(2, CommunicationCommands.getDeviceList().size());
        File text = File.createTempFile("notes", ".txt");
        text.deleteOnExit();
        Files.write(text.toPath(), "not a setup file".getBytes());
        // A path with no file behind it and a text file that is not XML properties must both show
        // the same error and leave the AP as it was.
        for (File file : new File[] { new File(saved.getPath() + ".missing"), text }) {
            apply(file);
            assertEquals(ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Message1"), Gui.answer(JOptionPane.OK_OPTION));
            Program.waitUntilIdle();
            assertEquals(before, apState());
        }
    }

    @Test
    public void c_invalidNameAndIdsAreSkipped() throws Exception {
        File bad = File.createTempFile("bad", ".xml");
        bad.deleteOnExit();
        Properties setup = new Properties();
        setup.setProperty(ConfigurationManager.NETWORK_NAME_PROPERTY, "!bad");
        // 6699 has four digits, fewer than the six the ID rules need, so it is skipped; 006701 is
        // valid and is applied.
        setup.setProperty(ConfigurationManager.ASSOCIATED_DEVICE_PROPERTY + "6699", "Too short");
        setup.setProperty(ConfigurationManager.ASSOCIATED_DEVICE_PROPERTY + "006701", "Kept");
        setup.storeToXML(Files.newOutputStream(bad.toPath()), null);
        apply(bad);
        // Only that a message box appears is needed here; its text is not checked.
        Gui.answer(JOptionPane.OK_OPTION);
        Program.waitUntilIdle();
        // The name stays the one test a applied, because !bad starts with ! and fails the name
        // rule.
        assertEquals("TI-NAV-N-lab", CommunicationCommands.getAPInfo()[1]);
        List<String[]> devices = CommunicationCommands.getDeviceList();
        // Applying replaces the whole list: the two cradles from before are gone and only the
        // valid entry remains.
        assertEquals(1, devices.size());
        assertEquals("Kept", devices.get(0)[2]);
    }

    @Test
    public void d_cancellingTheOverwriteKeepsTheFile() throws Exception {
        // Content before the second save, to prove that a cancelled overwrite writes nothing.
        byte[] content = Files.readAllBytes(saved.toPath());
        Program.menu("menuNMSaveNetworkSetup");
        choose(saved);
        // Choosing an existing file asks whether to overwrite it, and Cancel is picked.
        assertEquals(ResourceManager.getString("NetworkSetup.SaveWindow.Override.Instructions1"),
                Gui.answer(JOptionPane.CANCEL_OPTION));
        // The save action, on the event thread, has ended once this runs there
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                return null;
            }
        });
        assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void e_applyingWhileUnpluggedChangesNothing() throws Exception {
        // Program.AP_SETTINGS is the file the AP is read from. Renaming it away makes the program
        // see the AP as unplugged; renaming it back plugs it in again.
        final File away = new File(Program.AP_SETTINGS.getPath() + ".away");
        assertTrue(Program.AP_SETTINGS.renameTo(away));
        Gui.waitFor("the AP unplugged", new Callable<Boolean>() {
            public Boolean call() {
                return AccessPoint.status != AccessPoint.AP_STATUS_CONNECTED;
            }
        });
        // Runs on its own thread, so this thread stays free to find and approve the file chooser
        // the call opens.
        Thread applying = new Thread() {
            public void run() {
                NetworkManager.chooseAndApplyNetworkConfig(NetworkManager.getINSTANCE().getMainWindow());
            }
        };
        applying.start();
        choose(saved);
        // Gives the apply up to 30 seconds to give up; a thread still alive fails the test.
        applying.join(30000);
        assertFalse(applying.isAlive());
        assertTrue(away.renameTo(Program.AP_SETTINGS));
        Program.waitUntilIdle();
        // After replugging, the AP still has the single device test c left, not the saved
        // two-device setup, and its name is not the factory one.
        List<String[]> devices = CommunicationCommands.getDeviceList();
        assertEquals(1, devices.size());
        assertFalse(CommunicationCommands.getAPInfo()[1].equals("TI-NAV-N-0200004a1001"));
    }

    /**
     * The apply menu item opens a file chooser, which choose then answers.
     */
    private static void apply(File file) {
        Program.menu("menuNMApplySaveNetworkSetup");
        choose(file);
    }

    private static void choose(final File file) {
        // setSelectedFile and approveSelection run on the event thread, as Swing needs; approving
        // closes the chooser as if its approve button were pressed.
        final JFileChooser chooser = Gui.find(JFileChooser.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
                return null;
            }
        });
    }

    /** Name, channel, country and devices as the AP reports them. */
    private static List<String> apState() {
        // Index 1 of the AP info is the name. Each device becomes MAC=name (indexes 0 and 2),
        // sorted so that snapshots compare regardless of the AP's order.
        List<String> state = new ArrayList<String>();
        state.add(CommunicationCommands.getAPInfo()[1]);
        state.add(CommunicationCommands.getAPChannel().toString());
        state.add(CommunicationCommands.getAPCountry().getAPCountryName());
        List<String> devices = new ArrayList<String>();
        for (String[] device : CommunicationCommands.getDeviceList()) {
            devices.add(device[0] + "=" + device[2]);
        }
        java.util.Collections.sort(devices);
        state.addAll(devices);
        return state;
    }
}
