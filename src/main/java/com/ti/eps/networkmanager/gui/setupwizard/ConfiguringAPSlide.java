/*
 * Shows a wizard slide that reconfigures the access point while a 40-second countdown runs, then
 * moves the wizard on by itself. On activation two threads start together: one applies the chosen
 * mode, and the other updates the label and progress bar once a second on the event dispatch
 * thread. In associate-clients mode, the current and new network settings stored in the wizard are
 * compared and applied, the AP is switched to detect associated cradles, and auto-discovery
 * starts. In normal mode, discovery is finished and the network name is pushed to each associated
 * USB cradle through the comm proxy. setModeToConfigureAP and setCommProxy take effect only if
 * called before the slide is activated, and the configuration thread fires the wizard's Next
 * action whether or not the countdown has reached zero.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.DiscoverCradles;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointRadiusServer;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.NetworkManager;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.implementation.WizardSlide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ConfiguringAPSlide extends WizardSlide {

    private static final Logger LOG = Logger.getLogger(ConfiguringAPSlide.class.getName());

    /**
     * Length of the countdown in seconds; it is also the progress bar maximum and the value first
     * put into the body text.
     */
    private static final int AP_RECONFIGURATION_TIME = 40;

    /**
     * Values accepted by setModeToConfigureAP; the constructor starts in NORMAL_WORKING_MODE, and
     * any other value makes the configuration thread log an error and go straight to Next.
     */
    public static final int ASSOCIATE_CLIENTS_MODE = 1;
    public static final int NORMAL_WORKING_MODE = 2;

    private JPanel contentPanel;
    private JPanel dummyPanel;

    private JLabel bodyLabel;
    /**
     * Both threads are created anew on each activation; onDeactivate reaches the countdown through
     * this field.
     */
    private UpdateProgressThread updateProgressThread;
    private ConfigureAPThread changeAPModeThread;

    private int modeToConfigAP;
    private JProgressBar waitConfigBar;

    /**
     * MessageFormat pattern whose placeholder takes the remaining seconds, kept so the countdown
     * can reformat the label on each tick.
     */
    private String configuringAPBodyString;
    /** <p> If not set, it won't be possible to correctly set new network names to newly discovered nodes.</p>
     */
    private ICommProxy commProxy;

    public ConfiguringAPSlide(String slideTitle, IWizard parentWizard) {
        super(slideTitle, parentWizard);
        LOG.finer("Instantiating ConfiguringAPSlide");
        modeToConfigAP = NORMAL_WORKING_MODE;
        init();
    }

    public ConfiguringAPSlide(String slideTitle, String slideId, IWizard parentWizard) {
        this(slideTitle, parentWizard);
        super.setSlideId(slideId);
    }
    
    public void setCommProxy(ICommProxy commProxy) {
        this.commProxy = commProxy;
    }

    private void init() {
        setLayout(new BorderLayout());
        setBorder(NavigatorWizardSetupManager.SLIDE_MARGIN_BORDER);
        createContentPanel();
        add(contentPanel, BorderLayout.PAGE_START);
        add(dummyPanel, BorderLayout.PAGE_END);

        // All navigation buttons are hidden because the slide leaves by itself once the
        // configuration thread fires Next.
        setCancelButtonEnabled(false);
        setCancelButtonVisible(false);
        setBackButtonVisible(false);
        setNextButtonVisible(false);
    }

    private void createContentPanel() {
        contentPanel = new JPanel(new BorderLayout());

        dummyPanel = new JPanel();
        // One pixel high strip at the default slide width, placed at the bottom to hold the
        // slide's width.
        dummyPanel.setPreferredSize(new Dimension(NavigatorWizardSetupManager.SLIDE_DEFAULT_WIDTH, 1));

        JLabel headerLabel = new JLabel(ResourceManager.getString("Wizard.ConfiguringAP.Header"));
        headerLabel.setFont(NavigatorWizardSetupManager.TITLE_FONT);
        contentPanel.add(headerLabel, BorderLayout.PAGE_START);

        configuringAPBodyString = ResourceManager.getString("Wizard.ConfiguringAP.Body");
        bodyLabel = new JLabel(MessageFormat.format(configuringAPBodyString, AP_RECONFIGURATION_TIME));
        bodyLabel.setFont(NavigatorWizardSetupManager.NORMAL_FONT);
        bodyLabel.setBorder(new EmptyBorder(20, 0, 55, 0));

        contentPanel.add(bodyLabel, BorderLayout.CENTER);

        waitConfigBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, AP_RECONFIGURATION_TIME);
        waitConfigBar.setName("progsBarWaiting");
        contentPanel.add(waitConfigBar, BorderLayout.PAGE_END);

    }

    @Override
    public void onActivate() {
        LOG.info("Setup Wizard Step 3 or 6. Configuring Access Point");
        // When the access point is gone, the wizard is closed, client auto-discovery is cancelled,
        // and neither thread is started.
        if (NavigatorWizardSetupManager.closeWizardIfAPDisconnected(getParentWizard())) {
            DiscoverCradles.cancelAutoDiscoverClient();
            return;
        }

        changeAPModeThread = new ConfigureAPThread();
        changeAPModeThread.start();

        updateProgressThread = new UpdateProgressThread();
        updateProgressThread.start();
    }

    public void onDeactivate() {
        // Setting the remaining seconds to zero ends the countdown within about a second: if the
        // thread is asleep, its next decrement takes it to -1 and the loop exits.
        updateProgressThread.finishCountDown();
    }

    public void revertAPConfiguration() {
        LOG.info("Reverting Access Point settings changed on previous slides");
        // The arguments are given in reverse order, so the new settings act as the current state
        // and the earlier ones as the target, and each field that differs is set back to its
        // earlier value.
        applyModifiedAPSettings(
                (INetworkConfigurationSettings) getParentWizard().getWizardValue("newNetworkSettings"),
                (INetworkConfigurationSettings) getParentWizard().getWizardValue("currentNetworkSettings"));
    }

    public void setModeToConfigureAP(int modeToConfigureAP) {
        LOG.info("Set mode to configure AP to: " + modeToConfigureAP);
        modeToConfigAP = modeToConfigureAP;
    }

    /**
     * Sends a command only for each field that differs: the name by string equality, the channel
     * by integer value, the country by its text. Example: an unchanged name and a channel going
     * from 1 to 6 send only setAPChannel and a RADIUS server restart.
     */
    public static void applyModifiedAPSettings(INetworkConfigurationSettings currentSettings,
            INetworkConfigurationSettings newSettings) {
        LOG.info("Applying modified settings to Access Point");

        if (!currentSettings.getNetworkName().equals(newSettings.getNetworkName())) {
            LOG.fine("Network Name to apply: " + newSettings.getNetworkName());
            CommunicationCommands.updateNetworkName(newSettings.getNetworkName());
        }

        if (currentSettings.getApSettings().getChannel().toInt() != newSettings.getApSettings().getChannel().toInt()) {
            LOG.fine("Channel to apply: " + newSettings.getApSettings().getChannel());
            CommunicationCommands.setAPChannel(newSettings.getApSettings().getChannel());
            CommunicationCommands.radiusServer(AccessPointRadiusServer.RESTART);
        }
        if (!(currentSettings.getApSettings().getCountry().toString()).equals(newSettings.getApSettings().getCountry()
                .toString())) {
            LOG.fine("Country to apply: " + newSettings.getApSettings().getCountry());
            CommunicationCommands.setAPCountry(newSettings.getApSettings().getCountry());
        }

        if (currentSettings.getApSettings().getBand().toDouble() != newSettings.getApSettings().getBand().toDouble()) {
            LOG.fine("New Band to work on: " + newSettings.getApSettings().getBand());
        }

        // The AP status block is refreshed only when a NetworkManager instance exists.
        if (NetworkManager.getINSTANCE() != null) {
            AccessPoint.checkStatusBlock();
        }

    }

    private class UpdateProgressThread extends Thread {
        private final Logger UPT_LOG = Logger.getLogger(NetworkNameSlide.AdvancedOptionsAction.class.getName());
        /**
         * Volatile so that a write from finishCountDown on another thread is seen by the loop.
         */
        private volatile int sec = AP_RECONFIGURATION_TIME;

        public void finishCountDown() {
            sec = 0;
        }

        @Override
        public void run() {
            UPT_LOG.finer("Starting thread to update countdown");

            // Zero is included, so the last pass shows 0 remaining and a full bar: 41 passes for
            // 40 seconds. The label and bar are updated on the event dispatch thread.
            while (sec >= 0) {
                // Copied into a final local because the Runnable runs later on the event dispatch
                // thread, after sec may have changed; at 30 remaining the bar shows 10 of 40.
                final int remaining = sec;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bodyLabel.setText(MessageFormat.format(configuringAPBodyString, remaining));
                        waitConfigBar.setValue(AP_RECONFIGURATION_TIME - remaining);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exc) {
                    UPT_LOG.warning("Countdown failed!\n" + exc.getMessage());
                }

                sec--;
            }

            UPT_LOG.finer("Done with thread to update countdown");
        }
    }

    private class ConfigureAPThread extends Thread {
        private final Logger CAPT_LOG = Logger.getLogger(NetworkNameSlide.AdvancedOptionsAction.class.getName());

        @Override
        public void run() {
            CAPT_LOG.info("Running thread to change Access Point mode");

            // modeToConfigAP is read once here, so a mode set after activation only counts on the
            // next activation.
            switch (modeToConfigAP) {
            case ASSOCIATE_CLIENTS_MODE:
                changeToDetectClientsMode();
                break;
            case NORMAL_WORKING_MODE:
                changeToNormalWorkingMode();
                break;
            default:
                CAPT_LOG.severe("Invalid mode! Not change AP mode");
            }

            CAPT_LOG.info("Done with Access Point mode reconfiguration.");
            // Reached even for an invalid mode, so the wizard always moves on, on the event
            // dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getParentWizard().getNextAction().actionPerformed(new ActionEvent(ConfigureAPThread.this, 0, ""));
                }
            });
        }

        private void changeToDetectClientsMode() {
            CAPT_LOG.info("Reconfiguring Access Point to detect clients...");
            INetworkConfigurationSettings currentNetworkSetting = (INetworkConfigurationSettings) getParentWizard().getWizardValue(
                    "currentNetworkSettings");

            INetworkConfigurationSettings newNetworkSetting = (INetworkConfigurationSettings) getParentWizard().getWizardValue(
                    "newNetworkSettings");

            applyModifiedAPSettings(currentNetworkSetting, newNetworkSetting);

            // Discovery data is reset before the AP mode changes, and auto-discovery starts only
            // after it; the mode change's boolean result is kept in the wizard values under
            // apModeChanged.
            DiscoverCradles.initializeData();

            boolean apModeChanged = DiscoverCradles.changeAPMode(AccessPointMode.DETECT_ASSOCIATED_CRADLES);
            getParentWizard().addWizardValue("apModeChanged", apModeChanged);

            DiscoverCradles.startAutoDiscover();
        }

        private void changeToNormalWorkingMode() {
            LOG.info("Reconfiguring AP to normal working mode...");

            DiscoverCradles.finishAndApplyAutoDiscover();
          
            if (NetworkManager.getINSTANCE() != null) {
                AccessPoint.getDeviceList(true);
            }
            
            // Without a comm proxy no cradle receives the name, though discovery has already been
            // finished and the device list reloaded.
            if (null != commProxy) {
                INetworkConfigurationSettings newNetworkSetting = (INetworkConfigurationSettings) getParentWizard().getWizardValue(
                        "newNetworkSettings");
                // send the new network name to all newly discovered USB cradles
                final String networkName = ResourceManager.getString("Wizard.NetworkName.Prefix.Plain")
                        + newNetworkSetting.getNetworkName();
                List<Thread> setNetwNameTasks = new LinkedList<Thread>();
                // One thread starts per associated cradle whose connection type is "usb" in any
                // letter case and whose node ID is not null; with three cradles, one wireless and
                // two USB, two threads start.
                for (final DeviceInfo info : DiscoverCradles.getAssociatedCradlesInfo()) {
                    if (info != null && "usb".equalsIgnoreCase(info.getConnectionType())) {
                        // get valid node id
                        final INodeID nodeID = info.getNodeID();
                        if (null != nodeID) {
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An unresponsive node is only logged and left without the
                                        // name, while the other nodes' threads carry on.
                                        commProxy.sendNetworkNameToNode(nodeID, networkName);
                                    } catch (NodeNotResponsiveException e) {
                                        LOG.log(Level.SEVERE, "Unable to set the network name to node " + nodeID);
                                    }
                                }
                            };
                            Thread task2Run = new Thread(task, "SetNetworkName4Node " + nodeID);
                            task2Run.start();
                            setNetwNameTasks.add(task2Run);
                        }
                    }
                }
                LOG.log(Level.INFO, "Waiting for set network name threads to finish");
                // Joining every thread makes this method, and so the Next action posted afterwards
                // in run, wait until each send has finished or failed; an interrupted join just
                // moves on to the next thread.
                for (Thread task : setNetwNameTasks) {
                    try {
                        task.join();
                    } catch (InterruptedException ex) {
                        // ignore
                    }
                }
                LOG.log(Level.INFO, "Set network name threads done");
            } else {
                LOG.log(Level.WARNING, "Unable to set the network name, no commproxy set");
            }
        }
    }
}
