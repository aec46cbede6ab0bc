/*
 * Controls the whole program from the test side. writeAp sets the simulated AP's file. launch
 * writes the handheld lines to a temporary file, names it through the Handhelds property, and runs
 * HostLauncher.main on its own thread. start does both and then clicks Next in the start-up
 * wizard. waitUntilIdle is the usual point to sync on after that. menu finds an item by name in
 * the main menu bar and queues a click on it, as Gui.click does.
 */
package com.ti.eps.networkmanager.testsupport;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.gui.setupwizard.NavigatorWizardSetupManager;
import com.ti.eps.networkmanager.gui.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import launcher.HostLauncher;

/**
 * Starts the program the way a user does, through the host launcher and its start-up AP wizard,
 * on the simulated AP behind the bridge stand-in.
 */
public final class Program {

    /** The settings file of the simulated AP, named by the build. */
    public static final File AP_SETTINGS = new File(System.getenv("BRIDGELINK_AP_SETTINGS"));

    private Program() {
    }

    /** The example AP of the README: two cradles on the AP, three in range. */
    public static String exampleAp() throws IOException {
        // Read from a path relative to the working directory.
        return new String(Files.readAllBytes(Paths.get("stubs/ap-settings.example")));
    }

    public static void writeAp(String settings) throws IOException {
        // Replaces the whole file, creating it if needed; the text is encoded in the platform's
        // default charset.
        Files.write(AP_SETTINGS.toPath(), settings.getBytes());
    }

    /**
     * Starts with the given AP settings and handheld lines, answers the start-up wizard and waits
     * until the main window shows the AP.
     */
    public static NetworkManager start(String apSettings, String handhelds, final String... args) throws IOException {
        // Written before the launcher starts, so the start-up search sees these settings.
        writeAp(apSettings);
        launch(handhelds, args);
        // Connect the Access Point: Next
        Gui.click("butnNext");
        waitUntilIdle();
        // Read only after waitUntilIdle has seen the main window showing.
        return NetworkManager.getINSTANCE();
    }

    /** Starts the host launcher with the given handheld lines. */
    public static void launch(String handhelds, final String... args) throws IOException {
        // An empty handhelds string gives an empty file, which stands for no handheld.
        File handheldsFile = File.createTempFile("handhelds", ".txt");
        handheldsFile.deleteOnExit();
        Files.write(handheldsFile.toPath(), handhelds.getBytes());
        System.setProperty("Handhelds", handheldsFile.getPath());
        // The user has said not to be offered the network setup at each start
        PersistantData.setProperty(NavigatorWizardSetupManager.SHOW_SETUP_WIZARD, false);
        // The launcher gets its own thread so launch returns at once; callers follow progress
        // through the GUI.
        new Thread("Host") {
            public void run() {
                HostLauncher.main(args);
            }
        }.start();
    }

    /** Waits until the main window is up with the AP connected and no refresh running. */
    public static void waitUntilIdle() {
        Gui.waitFor("the main window with the AP", new Callable<Boolean>() {
            public Boolean call() {
                // All five conditions must hold in the same check, which runs on the event
                // dispatch thread.
                return NetworkManager.isNetworkManagerRunning() && NetworkManager.getINSTANCE().getMainWindow().isShowing()
                        && AccessPoint.status == AccessPoint.AP_STATUS_CONNECTED && !AccessPoint.isDoingRefresh()
                        && AccessPoint.getMonitorUsbThread() != null;
            }
        });
        // The pause lets a refresh that begins just after the connection get started, and the
        // second wait lets it finish.
        Gui.pause(1500);
        Gui.waitFor("the refresh to end", new Callable<Boolean>() {
            public Boolean call() {
                return !AccessPoint.isDoingRefresh();
            }
        });
    }

    /** Clicks the main menu item of that name. */
    public static void menu(final String name) {
        // Only the direct components of each top-level menu are searched. A name that is not found
        // leaves item null, and the wait below then throws.
        final JMenuItem item = Gui.onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                javax.swing.JMenuBar bar = NetworkManager.getINSTANCE().getMainMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++) {
                    for (java.awt.Component c : bar.getMenu(i).getMenuComponents()) {
                        if (name.equals(c.getName())) {
                            return (JMenuItem) c;
                        }
                    }
                }
                return null;
            }
        });
        Gui.waitFor(name + " enabled", new Callable<Boolean>() {
            public Boolean call() {
                return item.isEnabled();
            }
        });
        // Queued like Gui.click, so a dialog the item opens does not block this call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }
}
