/*
 * Drives the main window as a user would on the example AP: menus, buttons, typing and message
 * boxes through Gui and Program. It checks both the Swing components and what the AP itself
 * reports through CommunicationCommands. One program run is shared, and NAME_ASCENDING orders the
 * jobs, so each starts from what earlier ones leave: two cradles added in job04, one removed in
 * job05, a rename in job07, and job90's factory reset last. Swing work goes to the event thread
 * through Gui.onEdt, or through invokeLater when it may open a modal message.
 */
package com.ti.eps.networkmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main window's jobs on the simulated AP of the README's example, started through the host
 * launcher. The tests share one run of the program and go in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainWindowTest {

    /**
     * The example AP's two cradles, known by MAC; 1a:2b is device ID 6699 and 1a:2c is 6700.
     */
    private static final String FRONT_DESK = "00:09:37:00:1a:2b";
    private static final String BACK_ROW = "00:09:37:00:1a:2c";

    @BeforeClass
    public static void startProgram() throws Exception {
        Program.start(Program.exampleAp(), "");
    }

    @Test
    public void job01StartShowsTheApAndItsCradles() {
        // The status bar joins the two strings with a space; trim removes padding around the label
        // text.
        assertEquals(ResourceManager.getString("StatusBar.labelAccessPoint") + " "
                + ResourceManager.getString("detected"), text("lblAccessPointStatusBar").trim());
        // The label shows the name without the prefix the AP reports it with; the example name is
        // the same digits as the MAC 02:00:00:4a:10:01 without colons.
        assertEquals("0200004a1001", text("lblNetworkName"));
        assertEquals("11", text("lblChannel"));
        assertEquals("2.4 " + ResourceManager.getString("Wizard.AdvancedOptions.Band.Sufix"), text("lblBand"));
        assertEquals(ResourceManager.getString("CountryChannel.Unitedstates"), text("lblCountry"));
        assertEquals("2.0.0.0", text("lblFirmware"));
        assertEquals("02:00:00:4a:10:01", text("lblMACAdress"));
        // Battery 90 and signal 100 come from Front desk's cradle line in the example AP, the
        // ",90,100" that job03 rewrites.
        DeviceInfo frontDesk = cradle(FRONT_DESK);
        assertEquals("Front desk", frontDesk.getName());
        assertEquals(90, frontDesk.getBatteryValue());
        assertEquals(100, frontDesk.getSignalValue());
        assertEquals(2, AccessPoint.getDataModel().getCradlesCount(true));
    }

    @Test
    public void job02CheckAccessPointShowsItsValues() {
        // The check dialog fills its values after it opens, so the test waits for the MAC before
        // reading the rest.
        Program.menu("menuNMCheckAccessPoint");
        final AccessPointStatus status = Gui.onEdt(new Callable<AccessPointStatus>() {
            public AccessPointStatus call() {
                return Gui.shownWindow(AccessPointStatus.class);
            }
        });
        Gui.waitFor("the status values", new Callable<Boolean>() {
            public Boolean call() {
                return "02:00:00:4a:10:01".equals(status.getApMacAddress());
            }
        });
        assertEquals("0200004a1001", status.getNetworkName().trim());
        assertEquals("11", status.getChannel().trim());
        assertEquals("2.0.0.0", status.getFirmwareVersion());
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Closed on the event thread, as Swing needs.
                status.dispose();
                return null;
            }
        });
    }

    @Test
    public void job03RefreshReadsBatteryAndSignalAgain() throws Exception {
        // Rewrites the example AP with Front desk's battery and signal changed from 90,100 to
        // 30,52; Refresh must read them from the AP again.
        Program.writeAp(Program.exampleAp().replace("cradle=" + FRONT_DESK + ",90,100", "cradle=" + FRONT_DESK + ",30,52"));
        Gui.click("butnRefresh");
        Gui.waitFor("the new battery", new Callable<Boolean>() {
            public Boolean call() {
                return cradle(FRONT_DESK).getBatteryValue() == 30;
            }
        });
        assertEquals(52, cradle(FRONT_DESK).getSignalValue());
    }

    @Test
    public void job03BatteryAndSignalCellsWithoutAValuePaintEmpty() {
        // Columns 3 and 4 hold battery and signal. For a null value the renderer's component is
        // hidden, so the cell paints empty.
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                for (int column = 3; column <= 4; column++) {
                    assertFalse(table.getColumnModel().getColumn(column).getCellRenderer()
                            .getTableCellRendererComponent(table, null, false, false, 1, column).isVisible());
                }
                return null;
            }
        });
    }

    @Test
    public void job04AddCradleManuallyChecksTheIdAndAddsIt() {
        // Each wrong ID must show its message and leave the dialog open for the next try. The
        // cases are empty, five digits (reported as out of range), a letter, one past 16777215,
        // and 006699, which is Front desk's ID.
        Gui.click("butnManuallyAddWirelessClients");
        String[][] mistakes = { { "", "Message.IDCannotBeEmpty" }, { "12345", "Message.IDOutOfRange" },
                { "12a456", "Message.IDIsNotANumber" }, { "16777216", "Message.IDOutOfRange" },
                { "006699", "Message.IDAlreadyPresent" } };
        for (String[] mistake : mistakes) {
            Gui.type("fldWirelessClientID", mistake[0]);
            Gui.click("butnAddNext");
            assertEquals(ResourceManager.getString(mistake[1]), Gui.answer(JOptionPane.OK_OPTION));
        }
        // 006701 is 0x1a2d, so the MAC is 00:09:37:00:1a:2d. Add Next adds it and keeps the dialog
        // for 006702 (1a:2e), which Finish adds.
        Gui.type("fldWirelessClientID", "006701");
        Gui.type("fldWirelessClientName", "Lab one");
        Gui.click("butnAddNext");
        waitForCradle("00:09:37:00:1a:2d");
        Gui.type("fldWirelessClientID", "006702");
        Gui.click("butnFinish");
        waitForCradle("00:09:37:00:1a:2e");
        // Checks both the model and the AP's own list.
        assertEquals("Lab one", cradle("00:09:37:00:1a:2d").getName());
        assertTrue(onAp("00:09:37:00:1a:2d"));
        assertTrue(onAp("00:09:37:00:1a:2e"));
    }

    @Test
    public void job05RemoveSelectedAsksThenRemoves() {
        // Remove asks first, and Cancel keeps the cradle on the AP.
        select("00:09:37:00:1a:2e");
        Gui.click("butnRemoveSelected");
        Gui.answer(ResourceManager.getString("Label.Cancel"));
        assertTrue(onAp("00:09:37:00:1a:2e"));
        // The Delete key, with the name cell of the row as the lead cell
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        // Posted rather than waited for: the key opens a modal confirmation that blocks this call
        // until Gui.answer replies from the test thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Makes column 1, the name column, the lead cell before the Delete key reaches the
                // table.
                table.changeSelection(table.getSelectedRow(), 1, false, false);
                table.dispatchEvent(new java.awt.event.KeyEvent(table, java.awt.event.KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_DELETE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            }
        });
        Gui.answer(ResourceManager.getString("Label.Remove"));
        Gui.waitFor("the cradle to go", new Callable<Boolean>() {
            public Boolean call() {
                return cradle("00:09:37:00:1a:2e") == null;
            }
        });
        // Gone from the AP as well as from the model.
        assertFalse(onAp("00:09:37:00:1a:2e"));
    }

    @Test
    public void job06IdentifySelectedLightsTheCradleUntilTheMessageCloses() {
        select(BACK_ROW);
        Gui.click("butnIdentifySelected");
        Gui.find(JOptionPane.class, null);
        // While the message is open, the selected back row cradle's light reads 1 and Front desk's
        // reads 0; after OK it must go back to 0.
        assertEquals(1, led(BACK_ROW));
        assertEquals(0, led(FRONT_DESK));
        assertEquals(ResourceManager.getString("Message.IdentifySelectedFinish"), Gui.answer(JOptionPane.OK_OPTION));
        Gui.waitFor("the light to go off", new Callable<Boolean>() {
            public Boolean call() {
                return led(BACK_ROW) == 0;
            }
        });
    }

    @Test
    public void job06IdentifyWithTheGroupRowAlsoSelected() {
        // Exceptions thrown on any thread, the event thread included, go to this list, so the test
        // can fail on them; the old handler is put back before asserting.
        final List<Throwable> failures = java.util.Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                failures.add(e);
            }
        });
        select(BACK_ROW);
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Adds row 0, the group row, to the selection, so Identify sees a node that is not
                // a cradle and must still light the back row without throwing.
                table.addRowSelectionInterval(0, 0);
                return null;
            }
        });
        Gui.click("butnIdentifySelected");
        Gui.find(JOptionPane.class, null);
        assertEquals(1, led(BACK_ROW));
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.waitFor("the light to go off", new Callable<Boolean>() {
            public Boolean call() {
                return led(BACK_ROW) == 0;
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Comparing with an empty list prints any caught exceptions in the failure message.
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    @Test
    public void job07RenameInTheTableRefusesNamesOver64() {
        select(BACK_ROW);
        // Edit starts editing the selected cradle's name in a text field.
        Program.menu("menuNMEdit");
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        final JTextField editor = Gui.find(JTextField.class, null);
        // A name the AP refuses is not kept
        editor.setText("");
        // Here the empty name ends the edit, and the name Back row stays.
        stopEditing(table);
        Gui.waitFor("the edit to end", new Callable<Boolean>() {
            public Boolean call() {
                return !table.isEditing();
            }
        });
        assertEquals("Back row", cradle(BACK_ROW).getName());
        // Edits again: 65 characters is one past the 64 limit, which shows the too-long message
        // and keeps the editor open.
        Program.menu("menuNMEdit");
        Gui.find(JTextField.class, null);
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 65; i++) {
            longName.append('x');
        }
        editor.setText(longName.toString());
        stopEditing(table);
        assertEquals(ResourceManager.getString("Message.NicknameTooLong"), Gui.answer(JOptionPane.OK_OPTION));
        assertTrue(Gui.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return table.isEditing();
            }
        }));
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                editor.setText("Teacher desk");
                return null;
            }
        });
        stopEditing(table);
        // The accepted name reaches the AP later, so the test waits on the AP's list before
        // checking the model.
        Gui.waitFor("the new name on the AP", new Callable<Boolean>() {
            public Boolean call() {
                return "Teacher desk".equals(apName(BACK_ROW));
            }
        });
        assertEquals("Teacher desk", cradle(BACK_ROW).getName());
    }

    @Test
    public void job08SortByHeaderAndCollapseTheGroup() {
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        // Column 1 holds names: one click sorts them ascending, a second click descending.
        clickHeader(table, 1, false);
        assertEquals(java.util.Arrays.asList("Front desk", "Lab one", "Teacher desk"), namesInTableOrder(table));
        clickHeader(table, 1, false);
        assertEquals(java.util.Arrays.asList("Teacher desk", "Lab one", "Front desk"), namesInTableOrder(table));
        // Front desk and Teacher desk have the same battery: Ctrl adds the name as second key
        for (DeviceInfo cradle : AccessPoint.getDataModel().getCradles()) {
            // Lab one gets 20 and the others 30, so battery alone cannot order Front desk and
            // Teacher desk.
            cradle.setBatteryValue(cradle.getName().equals("Lab one") ? 20 : 30);
        }
        // Sorting by battery puts Lab one first; the two at 30 come out Teacher desk, then Front
        // desk.
        clickHeader(table, 3, false);
        assertEquals(java.util.Arrays.asList("Lab one", "Teacher desk", "Front desk"), namesInTableOrder(table));
        // A Ctrl-click adds name as the second key. Both columns are ascending (status 1), so the
        // tie at 30 now goes Front desk, Teacher desk.
        clickHeader(table, 1, true);
        assertEquals(1, table.getSortingStatus(3));
        assertEquals(1, table.getSortingStatus(1));
        assertEquals(java.util.Arrays.asList("Lab one", "Front desk", "Teacher desk"), namesInTableOrder(table));

        // Row 0 is the group row. Clicking it collapses the table to one row; clicking again
        // expands it to four, the group plus three cradles.
        clickRow(table, 0);
        assertEquals(1, rows(table));
        clickRow(table, 0);
        assertEquals(4, rows(table));
    }

    @Test
    public void job09ChangeOperatingChannel() {
        Program.menu("menuNMChangeOperatingChanel");
        // The combo items carry a leading space, so channel 6 is picked as " 6".
        Gui.pick("cmbChannel", " 6");
        Gui.click("butnDone");
        waitForText("lblChannel", "6");
        assertEquals(com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel.SIX, CommunicationCommands.getAPChannel());
    }

    @Test
    public void job10ChangeNetworkNameChecksAndSendsTheName() {
        Program.menu("menuNMChangeNetworkName");
        // !lab fails the name rule, so the error dialog is closed and the field retyped.
        Gui.type("fldNavigatorNetworkName", "!lab");
        Gui.click("butnFinish");
        Gui.click("butnCloseDlg");
        Gui.type("fldNavigatorNetworkName", "lab");
        Gui.click("butnFinish");
        waitForText("lblNetworkName", "lab");
        // The AP reports the name with a prefix before lab.
        assertEquals("TI-NAV-N-lab", CommunicationCommands.getAPInfo()[1]);
    }

    @Test
    public void job20UnsupportedWirelessHandheldShowsTheWarning() throws Exception {
        // The Handhelds system property names the file the program reads handhelds from. Only an
        // unsupported wireless line raises the warning: the usb line alone shows nothing after 2.5
        // seconds, adding the wireless line shows the label, and removing it hides the label
        // again.
        java.nio.file.Path handhelds = java.nio.file.Paths.get(System.getProperty("Handhelds"));
        java.nio.file.Files.write(handhelds, "old-1 unsupported usb\n".getBytes());
        Gui.pause(2500);
        assertFalse(Gui.onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return warningShown();
            }
        }));
        java.nio.file.Files.write(handhelds, "old-1 unsupported usb\nold-2 unsupported wireless\n".getBytes());
        Gui.find(JLabel.class, "lblUnsupportedDevices");
        java.nio.file.Files.write(handhelds, "old-1 unsupported usb\n".getBytes());
        Gui.waitFor("the warning to go", new Callable<Boolean>() {
            public Boolean call() {
                return !warningShown();
            }
        });
    }

    private static boolean warningShown() {
        // The warning counts as shown while lookup finds the label.
        return Gui.lookup(JLabel.class, "lblUnsupportedDevices") != null;
    }

    @Test
    public void job90FactoryDefaultsEmptyTheAp() {
        // Factory reset asks yes or no, then reports done. Afterwards the AP has no devices, its
        // name is the prefix plus the MAC digits again, and the channel is 11.
        Program.menu("menuNMSetDefaultSettings");
        Gui.answer(JOptionPane.YES_OPTION);
        assertEquals(ResourceManager.getString("Message.DefaultFactorySettingsDone"), Gui.answer(JOptionPane.OK_OPTION));
        Program.waitUntilIdle();
        assertTrue(CommunicationCommands.getDeviceList().isEmpty());
        assertEquals(0, AccessPoint.getDataModel().getCradlesCount());
        assertEquals("TI-NAV-N-0200004a1001", CommunicationCommands.getAPInfo()[1]);
        assertEquals(com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel.ELEVEN, CommunicationCommands.getAPChannel());
    }

    @Test
    public void job15SidebarAndCutCopyPasteInTheNameEditor() throws Exception {
        // Runs after job10 and before job90 under name order, wherever it sits in the file.
        final JLabel name = Gui.find(JLabel.class, "lblNetworkName");
        Program.menu("menuNMSideBar");
        // Sidebar toggles the side panel: the first use hides it, the second shows it again.
        Gui.waitFor("the side panel to hide", new Callable<Boolean>() {
            public Boolean call() {
                return !name.isShowing();
            }
        });
        Program.menu("menuNMSideBar");
        Gui.find(JLabel.class, "lblNetworkName");

        select(FRONT_DESK);
        Program.menu("menuNMEdit");
        final JTextField editor = Gui.find(JTextField.class, null);
        // Cut, Copy and Paste act on the text component that owns the focus
        Gui.waitFor("the name editor to own the focus", new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFocusOwner();
            }
        });
        // With all text selected, Cut empties the field and leaves Front desk on the clipboard, so
        // two Pastes give it twice.
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                editor.selectAll();
                return null;
            }
        });
        Program.menu("menuNMCut");
        Gui.waitFor("the name cut", new Callable<Boolean>() {
            public Boolean call() {
                return editor.getText().isEmpty();
            }
        });
        Program.menu("menuNMPaste");
        Program.menu("menuNMPaste");
        Gui.waitFor("the name pasted twice", new Callable<Boolean>() {
            public Boolean call() {
                return "Front deskFront desk".equals(editor.getText());
            }
        });
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Characters 0 to 4 are "Front", so Copy must leave exactly that on the system
                // clipboard.
                editor.select(0, 5);
                return null;
            }
        });
        Program.menu("menuNMCopy");
        Gui.waitFor("the copy", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Front".equals(java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                        .getData(java.awt.datatransfer.DataFlavor.stringFlavor));
            }
        });
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Cancelling drops the edited text, so Front desk keeps its name for later jobs.
                table.getCellEditor().cancelCellEditing();
                return null;
            }
        });
    }

    @Test
    public void job16HelpItemsOpenTheirUrl() {
        final List<String> opened = new ArrayList<String>();
        // Each "Opening help url: " message is recorded with its 18-character prefix cut off.
        java.util.logging.Logger.getLogger("BrowserAction").addHandler(new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord record) {
                if (record.getMessage().startsWith("Opening help url: ")) {
                    opened.add(record.getMessage().substring(18));
                }
            }
            public void flush() {
            }
            public void close() {
            }
        });
        Program.menu("menuNMHelp");
        Program.menu("menuNMExploreOnline");
        Program.menu("menuNMVisitEducation");
        Gui.waitFor("three URLs", new Callable<Boolean>() {
            public Boolean call() {
                return opened.size() == 3;
            }
        });
        // The help item opens the help URL with the context anchor from the strings file after #.
        assertEquals(java.util.Arrays.asList(
                NetworkManager.getHelpURL() + "#" + ResourceManager.getString("navigator_networkmanager_csh"),
                com.ti.et.utils.upgrade.util.LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS,
                com.ti.et.utils.upgrade.util.LinksConstants.TI_EDUCATION_HOME), opened);
    }

    private static void stopEditing(final TITreeTable table) {
        // Posted rather than waited for, because stopping the edit can open a modal message that
        // the caller then answers.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    /**
     * Name from the AP's own device list, matching MACs ignoring case; null when the MAC is not
     * there.
     */
    private static String apName(String mac) {
        for (String[] device : CommunicationCommands.getDeviceList()) {
            if (device[0].equalsIgnoreCase(mac)) {
                return device[2];
            }
        }
        return null;
    }

    private static void clickHeader(final TITreeTable table, final int column, final boolean ctrl) {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Clicks 5 pixels inside the column's header cell, with Ctrl held when asked, by
                // dispatching the event straight to the header.
                java.awt.Rectangle cell = table.getTableHeader().getHeaderRect(column);
                table.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(table.getTableHeader(),
                        java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        ctrl ? java.awt.event.InputEvent.CTRL_DOWN_MASK : 0, cell.x + 5, cell.y + 5, 1, false));
                return null;
            }
        });
    }

    private static void clickRow(final TITreeTable table, final int row) {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // A single click 5 pixels inside column 0 of the row.
                java.awt.Rectangle cell = table.getCellRect(row, 0, true);
                table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, false));
                return null;
            }
        });
    }

    private static int rows(final TITreeTable table) {
        return Gui.onEdt(new Callable<Integer>() {
            public Integer call() {
                return table.getRowCount();
            }
        });
    }

    private static List<String> namesInTableOrder(final TITreeTable table) {
        return Gui.onEdt(new Callable<List<String>>() {
            public List<String> call() {
                List<String> names = new ArrayList<String>();
                // Starts at row 1 to skip the group row at 0; column 1 holds the names.
                for (int row = 1; row < table.getRowCount(); row++) {
                    names.add((String) table.getValueAt(row, 1));
                }
                return names;
            }
        });
    }

    private static void waitForText(String label, final String text) {
        // Finds the label once, then polls its text.
        final JLabel found = Gui.find(JLabel.class, label);
        Gui.waitFor(label + " showing " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(found.getText());
            }
        });
    }

    private static String text(String label) {
        return Gui.find(JLabel.class, label).getText();
    }

    static DeviceInfo cradle(String mac) {
        DeviceInfo[] cradles = AccessPoint.getDataModel().getCradles();
        // Allows a null cradle array and matches MACs ignoring case; null when no cradle matches.
        for (int i = 0; cradles != null && i < cradles.length; i++) {
            if (cradles[i].getMac().equalsIgnoreCase(mac)) {
                return cradles[i];
            }
        }
        return null;
    }

    private static void waitForCradle(final String mac) {
        Gui.waitFor(mac, new Callable<Boolean>() {
            public Boolean call() {
                return cradle(mac) != null;
            }
        });
    }

    static boolean onAp(String mac) {
        for (String[] device : CommunicationCommands.getDeviceList()) {
            if (device[0].equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }

    /** The identify light of a cradle, as the cradle reports it. */
    private static int led(String mac) {
        // Sends "00000000" to the cradle with a wait of 2000, and reads characters 16 to 23 of the
        // reply's third token as a hex number.
        String[] reply = CommunicationCommands.sendNspireMessage(mac, 0, "00000000", 2000);
        return Integer.parseInt(reply[2].substring(16, 24), 16);
    }

    /** Selects the table row of the cradle. */
    static void select(final String mac) {
        final TITreeTable table = Gui.find(TITreeTable.class, null);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                List<Integer> rows = new ArrayList<Integer>();
                // Selects each row in turn and keeps those whose selection is exactly the cradle
                // with that MAC, then selects the first of them; rows.get(0) throws if none
                // matched.
                for (int row = 0; row < table.getRowCount(); row++) {
                    table.setRowSelectionInterval(row, row);
                    Object[] nodes = table.getSelection();
                    if (nodes.length == 1 && nodes[0] instanceof DeviceInfo && mac.equalsIgnoreCase(((DeviceInfo) nodes[0]).getMac())) {
                        rows.add(row);
                    }
                }
                table.setRowSelectionInterval(rows.get(0), rows.get(0));
                return null;
            }
        });
    }
}
