/*
 * Stand-in for the host program that starts this one: it plays the host's part and no more. It
 * hands in the comm proxy stand-in (handhelds read from the file named by the Handhelds system
 * property), its help page and handheld OS version, runs the start-up access point wizard, opens
 * the main window and offers the network setup.
 * With the FakeNet system property naming a script, the scripted fake network is used instead of
 * the bridge, and the start-up wizard is skipped.
 */
package launcher;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.gui.setupwizard.NetworkManagerWizardAdapter;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.FileCommProxy;
import com.ti.et.education.commproxy.ICommProxy;

public class HostLauncher {

    public static void main(String[] args) {
        ICommProxy proxy = new FileCommProxy(System.getProperty("Handhelds"));
        // The host's help page, on this machine
        NetworkManager.setHelpURL("http://localhost/help/network-manager.html");
        if (System.getProperty("FakeNet") != null) {
            // Before anything initializes the commands; the fake AP runs the firmware the host ships
            CommunicationCommands.forceUsingDummyCommands();
            CommunicationCommands.setFirmwareVersion(ResourceManager.getString("nav.ap.version"));
        }
        // The handheld OS version the host ships
        NetworkManagerWizardAdapter.setLatestHandheldOSVersion(3, 0, 0, 0);
        if (System.getProperty("FakeNet") == null) {
            NetworkManagerWizardAdapter.setCommProxy(proxy);
            NetworkManagerWizardAdapter.startUpdateApWizard(null);
        }
        NetworkManager.initializeNetworkManager(proxy, args);
        // Then it offers the network setup, unless the user asked not to be asked again
        NetworkManagerWizardAdapter.startSetupWizard(NetworkManager.getINSTANCE().getMainWindow());
    }
}
