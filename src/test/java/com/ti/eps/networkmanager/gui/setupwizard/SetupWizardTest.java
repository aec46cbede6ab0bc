/*
 * Walks the network setup wizard against one simulated AP and two USB handhelds, shared by both
 * tests. NAME_ASCENDING fixes the run order, so b starts from the AP state that a's cancel
 * restored. Gui helpers click and type by component name. Results are read back from
 * CommunicationCommands (mode, name, channel, devices) and from the FileCommProxy, which records
 * the network name sent to each handheld. ids reads cradle ids from list models, and clickText
 * finds a button by its visible text rather than by its name.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import static org.junit.Assert.assertEquals;

import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.testsupport.Gui;
import com.ti.eps.networkmanager.testsupport.Program;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.FileCommProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The network setup wizard from Actions > Network Setup Wizard, on the simulated AP with two
 * handhelds on USB.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetupWizardTest {

    @BeforeClass
    public static void start() throws Exception {
        // Each line of the second argument is a USB handheld, a name and then an id, and the ids
        // 123456 and 123457 appear later in the available list.
        Program.start(Program.exampleAp(), "handheld-1 123456\nhandheld-2 123457\n");
    }

    @Test
    public void a_cancelPutsTheApBack() throws Exception {
        Program.menu("menuNMNetworkSetupWizard");
        Gui.click("butnYes");
        Gui.click("butnNext");
        Gui.type("fldNavigatorNetworkName", "room");
        Gui.click("butnNext");
        Gui.waitFor("the AP searching for cradles", new Callable<Boolean>() {
            public Boolean call() {
                // The configuring slide puts the AP into DETECT_ASSOCIATED_CRADLES, so waiting for
                // that mode waits for the slide.
                return CommunicationCommands.getAPMode() == AccessPointMode.DETECT_ASSOCIATED_CRADLES;
            }
        });
        // Element 1 of getAPInfo is the network name: the typed name with TI-NAV-N- in front.
        assertEquals("TI-NAV-N-room", CommunicationCommands.getAPInfo()[1]);
        // Slide 2 of the host's map is the configuring slide that has just run, not the final one
        assertEquals("configuringAPSlide", NetworkManagerWizardAdapter.getAllSlides().get(2).getSlideId());
        Gui.click("butnNext");
        Gui.find(JList.class, "lstAvailableClients");
        Gui.click("butnCancel");
        // Cancel is confirmed with Yes from the adding-clients slide, after the AP has already
        // taken the new name.
        Gui.answer(JOptionPane.YES_OPTION);
        Gui.waitFor("the AP back in its mode", new Callable<Boolean>() {
            public Boolean call() {
                return CommunicationCommands.getAPMode() == AccessPointMode.CRADLES;
            }
        });
        // After the cancel the AP is back in CRADLES with its previous name and still holds two
        // devices.
        assertEquals("TI-NAV-N-0200004a1001", CommunicationCommands.getAPInfo()[1]);
        assertEquals(2, CommunicationCommands.getDeviceList().size());
    }

    @Test
    public void b_setUpTheNetworkWithDiscoveredAndUsbCradles() throws Exception {
        Program.menu("menuNMNetworkSetupWizard");
        Gui.click("butnYes");
        Gui.click("butnNext");

        // "!lab" is rejected: Next opens a dialog, which butnCloseDlg closes before a valid name
        // is typed.
        Gui.type("fldNavigatorNetworkName", "!lab");
        Gui.click("butnNext");
        Gui.click("butnCloseDlg");
        // A space typed after the name is not part of it
        Gui.type("fldNavigatorNetworkName", "lab ");
        // The advanced settings are opened by the action's visible text, taken from the resources.
        clickText(ResourceManager.getString("Wizard.NetworkName.AdvancedAction"));
        // The channel entries are picked by their exact text, which has a leading space, so " 6"
        // is used.
        Gui.pick("cmbChannel", " 6");
        Gui.click("butnDone");
        Gui.click("butnNext");

        // Configuring the AP: the new settings, and the AP searches for cradles
        Gui.waitFor("the AP searching for cradles", new Callable<Boolean>() {
            public Boolean call() {
                return CommunicationCommands.getAPMode() == AccessPointMode.DETECT_ASSOCIATED_CRADLES;
            }
        });
        assertEquals("TI-NAV-N-lab", CommunicationCommands.getAPInfo()[1]);
        // The channel chosen in the advanced settings reaches the AP as SIX.
        assertEquals(AccessPointChannel.SIX, CommunicationCommands.getAPChannel());
        // Prepare your system
        Gui.click("butnNext");

        // Adding wireless clients: the cradle the AP found and the two handhelds on USB
        final JList<?> available = Gui.find(JList.class, "lstAvailableClients");
        Gui.waitFor("three available cradles", new Callable<Boolean>() {
            public Boolean call() {
                return ids(available).size() == 3;
            }
        });
        // The cradle the AP found comes first, followed by the two USB handhelds in order.
        assertEquals(java.util.Arrays.asList("6701", "123456", "123457"), ids(available));
        // With no cradle added, Next stays off
        Gui.click("butnRemoveAll");
        final AbstractButton next = Gui.find(AbstractButton.class, "butnNext");
        Gui.waitFor("Next off", new Callable<Boolean>() {
            public Boolean call() {
                // The available list grows from 3 to 5, so two cradles were in the added list
                // before Remove All.
                return !next.isEnabled() && ids(available).size() == 5;
            }
        });
        Gui.click("butnAddAll");
        final JList<?> added = Gui.find(JList.class, "lstAddedClients");
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // 6701 and 6699 are selected by their positions in the added list, which are
                // looked up on the event dispatch thread.
                added.setSelectedIndices(new int[] { ids(added).indexOf("6701"), ids(added).indexOf("6699") });
                return null;
            }
        });
        Gui.click("butnRemove");
        Gui.waitFor("6701 and 6699 back in the available list", new Callable<Boolean>() {
            public Boolean call() {
                // Only these two should go back, leaving the other three added.
                return ids(available).size() == 2 && ids(available).contains("6701") && ids(available).contains("6699");
            }
        });
        Gui.click("butnNext");

        // Configuring the AP again, then setup complete
        Gui.click("butnSkip");
        Gui.click("butnFinish");
        List<String> onAp = new ArrayList<String>();
        for (String[] device : CommunicationCommands.getDeviceList()) {
            onAp.add(device[0]);
        }
        // The first field of each entry in the AP's device list is its address, and three are
        // expected in this order.
        assertEquals(java.util.Arrays.asList("00:09:37:00:1a:2c", "00:09:37:01:e2:40", "00:09:37:01:e2:41"), onAp);
        assertEquals(AccessPointMode.CRADLES, CommunicationCommands.getAPMode());
        // The comm proxy here is a FileCommProxy and is cast so the test can read the name sent to
        // each handheld.
        FileCommProxy handhelds = (FileCommProxy) NetworkManager.getCommProxy();
        assertEquals("TI-NAV-N-lab", handhelds.getNetworkNameSentTo("handheld-1"));
        assertEquals("TI-NAV-N-lab", handhelds.getNetworkNameSentTo("handheld-2"));
    }

    /**
     * Lists the trimmed id of each model element in list order, and every element is cast to
     * DeviceInfo.
     */
    private static List<String> ids(JList<?> list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            ids.add(((DeviceInfo) list.getModel().getElementAt(i)).getId().trim());
        }
        return ids;
    }

    private static void clickText(final String text) {
        // Every open window is searched on the event dispatch thread, and the first match is
        // returned, or null if none matches.
        final AbstractButton button = Gui.onEdt(new Callable<AbstractButton>() {
            public AbstractButton call() {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    AbstractButton found = find(window, text);
                    if (found != null) {
                        return found;
                    }
                }
                return null;
            }
        });
        // The click is queued with invokeLater, so the test thread returns at once even if the
        // click opens a modal dialog.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * A depth-first search in child order for a button that is showing and whose text matches
     * exactly; the first match wins.
     */
    private static AbstractButton find(java.awt.Container container, String text) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof AbstractButton && child.isShowing() && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof java.awt.Container) {
                AbstractButton found = find((java.awt.Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
