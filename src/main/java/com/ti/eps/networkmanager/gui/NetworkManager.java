/*
 * Builds and runs the network manager's main window as a single instance, created through
 * initializeNetworkManager or main. The window holds a menu bar, a tool bar, a side panel, a tree
 * table of devices and a status bar, and all of them share one set of Swing actions. The
 * constructor creates the actions first, then the widgets that show them, and last registers those
 * widgets as listeners on the static AccessPoint. AccessPoint's status, mode and data model events
 * then decide which actions are enabled. Opening the window loads the bridge to the access point
 * and starts USB monitoring; closing it saves the window geometry and tears that down again.
 * Static members hold the shared instance, the comm proxy, the locale, the help location and a
 * remembered row selection.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.education.utils.gui.GenericUIUtils;
import com.ti.eps.networkmanager.businesslogic.AccessPoint;
import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.businesslogic.AccessPointStatusListener;
import com.ti.eps.networkmanager.businesslogic.AutoRefreshThread;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.businesslogic.PersistantData;
import com.ti.eps.networkmanager.businesslogic.Radius;
import com.ti.eps.networkmanager.businesslogic.USBConnectionThread;
import com.ti.eps.networkmanager.businesslogic.networksetup.ConfigurationManager;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;
import com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings;
import com.ti.eps.networkmanager.gui.setupwizard.NavigatorWizardSetupManager;
import com.ti.eps.networkmanager.gui.setupwizard.NetworkNameSlide;
import com.ti.eps.networkmanager.gui.setupwizard.NetworkNameStep;
import com.ti.eps.networkmanager.utils.ResourceManager;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IUnsupportedNodeID;
import com.ti.et.utils.upgrade.util.LinksConstants;
import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.external.IWizardSlide;
import com.ti.et.wizardframework.external.IWizardStep;
import com.ti.et.wizardframework.implementation.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultEditorKit;

/**
 * Main GUI of Network Manager
 */
public class NetworkManager extends JPanel implements ActionListener, INodeConnectionListener, ListSelectionListener, 
    WindowListener, FocusListener, AccessPointHardwareModeListener {
    
    private static final long serialVersionUID = -3768703873739910800L;
    private static final Logger LOG = Logger.getLogger("NetworkManager");
    /**
     * Set only through setCommProxy and stays null when started from main; while null, no node
     * connection listener is registered and the unsupported-device check sees an empty list.
     */
    private static ICommProxy iCommProxy = null;
    /**
     * Put in front of every message built by formatMessageToLog, so this class's log lines can be
     * told apart.
     */
    private static final String LOG_PREFIX = "NM: ";

    /**
     * Created by createAndShowGUI and set back to null by shutdownNM. Most static helpers check it
     * for null before use; showAPConnectivityError reads it directly when given a null parent.
     */
    private static NetworkManager INSTANCE = null;
    /**
     * Row indexes captured by rememberSelectedRows and replayed by setRememberedSelectedRows;
     * while null, the restore does nothing.
     */
    private static int[] selectedRows = null;

    private MainMenuBar mainMenuBar;
    private MainToolBar mainToolBar;
    private StatusBar statusBar;
    private JPanel mainPane;
    private TITreeTable treeTable;

    /** Sliding action panel */
    private SidePanel sidePanel;

    /** App window where all widgets reside */
    private JFrame mainWindow;

    private ExitAction actionExit;
    private RenameAction actionRename;
    private DefaultEditorKit.CopyAction actionCopy;
    private DefaultEditorKit.CutAction actionCut;
    private DefaultEditorKit.PasteAction actionPaste;
    private SidebarAction actionSidebar;
    private NetworkSetupWizardAction actionNetworkSetupWizard;
    private CheckAPAction actionCheckAP;
    private RefreshAction actionRefresh;
    private SaveNetworkAction actionSaveNetwork;
    private ApplyNetworkAction actionApplyNetwork;
    private AddCradlesManualyAction actionAddCradlesManualy;
    private ChangeNetworkNameAction actionChangeNetworkName;
    private RemoveSelectedAction actionRemoveSelected;
    private IdentifySelectedAction actionIdentifySelected;
    private ChangeOperatingChannelAction actionChangeOperatingChannel;
    private DefaultFactorySettingsAction actionDefaultFactorySettings;
    private HelpAction actionNetworkManagerHelp;
    private NMVisitEducationTIComAction actionNMVisitEducationTICom;
    private NMExploreOnlineTroubleshootingAction actionNMExploreOnlineTroubleshooting;
    
    /**
     * Built once by the ChangeNetworkNameAction constructor and reused by
     * ChangeOperatingChannelAction and startChangeNameAndChannelWizard. They stay null until
     * initializeActions has created that action.
     */
    private IWizard changeNetworkNameWizard;
    private IWizardSlide changeNetworkNameSlide;
    private IWizardStep changeNetworkNameStep;

    public static JDialog refreshDialog;
    private AutoRefreshThread autoRefresh;
 
    /**
     * Starts empty; setHelpURL replaces the whole buffer, and getHelpURL returns its text.
     */
    private static StringBuffer helpURL = new StringBuffer();
    
    /**
     * Keys under which saveNMProperties stores the window geometry in PersistantData;
     * createAndShowGUI and initializeMainWindow read them back at the next start.
     */
    private static final String NETWORK_MANAGER_WINDOW_HEIGHT = "NETWORK_MANAGER_WINDOW_HEIGHT";
    private static final String NETWORK_MANAGER_WINDOW_WIDTH = "NETWORK_MANAGER_WINDOW_WIDTH";
    private static final String NETWORK_MANAGER_WINDOW_POSITION_X = "NETWORK_MANAGER_WINDOW_POSITION_X";
    private static final String NETWORK_MANAGER_WINDOW_POSITION_Y = "NETWORK_MANAGER_WINDOW_POSITION_Y";
    
    private static final Calendar RELEASE_DATE = Calendar.getInstance();
    /**
     * Shared and mutable: createAndShowGUI overwrites its width and height with the stored values
     * before building the window. initializeMainWindow then applies that size, which is 800 by 600
     * when nothing was stored.
     */
    private static final Dimension DEFAULT_MAIN_WINDOW_SIZE;
    static {        
        RELEASE_DATE.set(2008, 6, 3);
        DEFAULT_MAIN_WINDOW_SIZE = new Dimension(800, 600);
    }
    /**
     * Starts as the JVM default and changes only when processInArgs handles a -locale argument.
     */
    private static Locale mCurrentLocale = Locale.getDefault();
    /**
     * Reached through isCountrySettingValidated and setCountrySettingValidated; the factory reset
     * sets it to true.
     */
    private static boolean countrySettingValidated = false;

    /**
     * Arguments are read as key=value pairs, and processInArgs compares keys and values with
     * case-sensitive equals.
     */
    public static final String CMD_LINE_OPTION_MODE = "-mode";
    public static final String OPTION_MODE_ARG_NSPIRE = "Nspire";
    public static final String OPTION_MODE_ARG_CORE = "core";
    public static final String CMD_LINE_OPTION_LOCALE = "-locale";
    public static final String CMD_LINE_OPTION_PRODUCTION = "-productionline";
    public static final String OPTION_PRODUCTIONLINE_ARG_TRUE = "true";
    
    public void NetwokManager(Locale locale, String iCountryCode) {
    }

    /**
     * Starts the application on a new thread. The look and feel is set before
     * initializeNetworkManager creates any component, so every widget is built with it. A failure
     * is only logged, and the default look and feel stays. No comm proxy is passed from here.
     */
    public static void main(String[] args) {
        Thread t = new Thread() {
            public void run() {
                // Use the system look and feel
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, NetworkManager.formatMessageToLog(
                    "Error when setting system look and feel"), e);
                }
                initializeNetworkManager(null, args);
            }
        };
        t.start();
    }
    
    /**
     * Defines mnemonic if enabled by locale.
     * 
     * @param action given action to populate mnemonic key
     * @param key mnemonic key to set
     */
    private static void setMnemonic(AbstractAction action, int key) {
        // When the locale turns mnemonics off, the action gets no MNEMONIC_KEY at all, so the char
        // passed in is dropped.
        if (GenericUIUtils.isMnemonicEnabledByLocale()) {
            action.putValue(Action.MNEMONIC_KEY, key);
        }
    }
    
    /**
     * Open network setup consisting of creating an optional new AP and handling
     * AP's reset before applying network settings into the device.
     * 
     * @param component parent of the dialogs shown
     */
    public static void chooseAndApplyNetworkConfig(Container component) {
        try {
            // The AP state is reloaded only when the hardware is reported detected and an instance
            // exists whose panel reports visible. The reload runs in the order mode, status block,
            // WEP keys, device list, the same order the factory reset uses.
            boolean isAphDetected = ConfigurationManager.applyNetworkSetup(component);
            if ((isAphDetected) && (INSTANCE != null) && (getINSTANCE().isVisible())) {
                AccessPoint.checkMode();
                AccessPoint.checkStatusBlock();
                AccessPoint.getWepKeys();
                AccessPoint.getDeviceList(true);
            }
        } catch (Exception e) {
            // An exception from applying or from the reload ends in one error dialog over the
            // given container plus a SEVERE log entry; nothing is rethrown to the caller.
            JOptionPane.showMessageDialog(component,
                ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Message1"),
                ResourceManager.getString("NetworkSetup.ApplyWindow.Error.Title"), JOptionPane.ERROR_MESSAGE);
            LOG.log(Level.SEVERE, NetworkManager.formatMessageToLog(
                "Error while applying network setup"), e);
        }  
    }
    
    /**
     * Start the change network name and channel wizard
     */
    public void startChangeNameAndChannelWizard() {
        // Reuses the wizard built in the ChangeNetworkNameAction constructor, so it must not be
        // called before initializeActions has run.
        changeNetworkNameWizard.start();
    }
    
    /**
     * Constructor, initializing GUI controls
     */
    public NetworkManager() {
        // Set the main application window
        mainWindow = new JFrame(ResourceManager.getString("NetworkManagerMainWindow.TINspire")
                .concat(ResourceManager.getString("NetworkManagerMainWindow.NetworkManager")));
        
        // The frame can never be made smaller than 660 by 480, whatever size was stored.
        mainWindow.setMinimumSize(new Dimension(660, 480));
        mainWindow.setName("frmNMMainWindow");
        
        // Check if the APH version is known; if not try to
        // retrieve it via AT cmd and use this version forward
        if (AccessPoint.getHardwareDeviceType() == null) {        
            // Queried only when no hardware type is cached yet. A null reply leaves the type
            // unset; otherwise the entry at HW_IDENTIFIER_INDEX becomes the type used from then
            // on.
            String[] apInfo = CommunicationCommands.getAPInfo();
            if (apInfo != null) {
                AccessPoint.assignHardwareDeviceType(apInfo[CommunicationCommands.HW_IDENTIFIER_INDEX]);
            } 
        }
        
        // Mass creation
        initializeActions();
        initializeMainMenu();
        initializeMainToolBar();
        initializeStatusBar();
        initializeSidePanel();
        initializeTreeTable();
        initializeMainWindow();
        initializeAccessPointListeners();
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        // Sends the window close through ExitAction, so closing the frame saves geometry and shuts
        // down the same way the File menu exit does.
        ActionEvent newEvent = new ActionEvent(event.getSource(), event.getID(), 
            "exit");
        actionExit.actionPerformed(newEvent);
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
        // Bridge setup and USB monitoring wait until the frame is shown instead of running in the
        // constructor; the wait cursor covers that span only.
        GlobalCursor.waitCursorEnabled(true);
        // Initialize the bridge to the AP
        initializeBridge();
        // Follow the AP being unplugged and plugged in while the window is open
        AccessPoint.monitorUSB(true, new USBMonitorAction());
        GlobalCursor.waitCursorEnabled(false);
        // Auto refresh just in case the AP is already connected
        if (CommunicationCommands.isConnected()) {
            // Runs only when the bridge already reports a connection at the moment the window
            // opens.
            AccessPoint.refresh(true, true);
        }
    }
    
    /**
     * Told by the USB monitor of each plug and unplug; an AP plugged in with out of date firmware
     * gets the update wizard.
     */
    private static final class USBMonitorAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent event) {
            // Any other command from the USB monitor is ignored here. The update wizard starts on
            // its own named thread, so this listener returns without waiting for the wizard.
            if (USBConnectionThread.COMMAND_UPDATE_FIRMWARE.equals(event.getActionCommand())) {
                new Thread("Wizard Launcher Thread") {
                    public void run() {
                        NavigatorWizardSetupManager.getInstance().startUpdateApWizard(null);
                    }
                }.start();
            }
        }
    }

    /**
     * Controls the Swing text Copy, Cut and Paste actions. It becomes true only when the tree
     * table loses focus while a cell editor is active, and false again when the table regains
     * focus.
     */
    private boolean cutCopyPasteEnabled = false;

    public void focusGained(FocusEvent event) {
        // Focus back on the table itself means no cell editor text field holds the focus, so the
        // text editing actions are turned off.
        cutCopyPasteEnabled = false;
        updateActionStatus();
    }

    public void focusLost(FocusEvent event) {
        // The cast expects the tree table as source, where initializeTreeTable registers this
        // listener. An active cell editor at focus loss means focus moved into the editor, so the
        // text actions are turned on.
        if (((JTable) event.getSource()).getCellEditor() != null) {
            cutCopyPasteEnabled = true;
        }
        updateActionStatus();
    }
    
    public void hwTypeUpdated(AccessPointMode apMode) {
        // Posted to the Swing event thread. It expands the first two group rows, indexes 0 and 1,
        // each time a hardware type is reported, and once at startup from initializeMainWindow.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treeTable.expandGroupNode(true, 0);
                treeTable.expandGroupNode(true, 1);
            }
        });
    }
    
    public void setHWModeFailed() {
        //nothing to do here
    }
    
    /**
     * @param e Event to catch
     */
    public void actionPerformed(ActionEvent e) {
    }
    
    /**
     * Summary of the current selection, written by valueChanged and read by updateActionStatus.
     * All flags start false, so the selection-based actions stay off until something is selected.
     */
    private boolean hasCorrectHWDeviceSelected = false;
    private boolean hasCorrectHWDeviceConnectedSelected = false;
    private boolean hasCorrectHWDeviceDisconnectedSelected = false;
    private boolean isOneDeviceSelected = false;
    
    public void valueChanged(ListSelectionEvent e) {
        // These locals shadow the fields, so the fields change only once, after the whole
        // selection has been scanned.
        boolean hasCorrectHWDeviceSelected = false;
        boolean hasCorrectHWDeviceConnectedSelected = false;
        boolean hasCorrectHWDeviceDisconnectedSelected = false;
        // A negative first index leaves all three flags false and keeps the previous value of
        // isOneDeviceSelected.
        if (e.getFirstIndex() >= 0) {
            Object[] nodes = treeTable.getSelection();
            isOneDeviceSelected = (nodes.length == 1);
            // Check if any one of the selected nodes is of correct type and status
            for (int i=0; i < nodes.length; i++) {
                try {
                    // Only DeviceInfo rows whose hardware type matches the AP's, ignoring case,
                    // count. For example, selecting one connected and one disconnected matching
                    // device sets both the connected flag and the disconnected flag.
                    if (nodes[i] instanceof DeviceInfo) {
                        DeviceInfo node = (DeviceInfo)nodes[i];
                        if (node != null && node.getHwType() != null && 
                            node.getHwType().equalsIgnoreCase(AccessPoint.getHwType())) {
                            hasCorrectHWDeviceSelected = true;
                            if (node.getStatus()) {
                                hasCorrectHWDeviceConnectedSelected = true;
                            } else {
                                hasCorrectHWDeviceDisconnectedSelected= true;
                            }
                        }
                    }
                } catch(RuntimeException ex) {
                    // A failure while reading one node is logged, and the scan goes on with the
                    // remaining nodes.
                    LOG.log(Level.SEVERE, "", ex);
                }
            }
        } 
        this.hasCorrectHWDeviceSelected = hasCorrectHWDeviceSelected;
        this.hasCorrectHWDeviceConnectedSelected = hasCorrectHWDeviceConnectedSelected; 
        this.hasCorrectHWDeviceDisconnectedSelected = hasCorrectHWDeviceDisconnectedSelected;
        updateActionStatus();
    }    
    
    public static Locale getCurrentLocale() {
        return mCurrentLocale;
    }

    /**
     * Show network manager after fully initialized
     */
    public void showNetworkManager() {
        // Called by createAndShowGUI right after construction; the constructor itself never shows
        // the frame.
        mainWindow.setVisible(true);
    }
    
    public static final boolean AUTO_REFRESH_ENABLED = false;
    protected void registerAutoRefresh() {
        // The thread is made a daemon, so it does not keep the JVM running once the window's other
        // threads have ended.
        autoRefresh = new AutoRefreshThread(mainWindow, "Auto refresh thread");
        autoRefresh.setDaemon(true);
        autoRefresh.start();
        LOG.log(Level.INFO, formatMessageToLog("Auto refresh thread started!"));
    }
    
    /**
     * NM AP Listeners initialization
     */
    private void initializeAccessPointListeners() {
        // The status bar and the side panel are registered both on AccessPoint and on its data
        // model, so they react to AP state events and to model events alike.
        AccessPoint.addListener(mainMenuBar);
        AccessPoint.addListener(mainToolBar);
        AccessPoint.addListener(statusBar);
        AccessPoint.addListener(this);
        AccessPoint.getDataModel().addListener(statusBar);
        AccessPoint.addListener(sidePanel);
        AccessPoint.getDataModel().addListener(sidePanel);
    }
    
    /** Main status bar creation */
    private void initializeStatusBar() {
        statusBar = new StatusBar();
        // Starts from the default AP mode, so the status bar shows a consistent state before the
        // first AP event arrives; the tool bar, the menu and the side panel are set up the same
        // way.
        statusBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
    }
    
    private void initializeTreeTable() {
        // The table views the same data model that AccessPoint fills and that the remove,
        // add-cradle and factory reset actions change.
        treeTable = new TITreeTable(AccessPoint.getDataModel());
        treeTable.setBackground(Color.white);
        // Focus events from the table set cutCopyPasteEnabled, and its selection events, added
        // below, set the flags that updateActionStatus reads.
        treeTable.addFocusListener(this);
        treeTable.addPopupMenu(createPopupMenu());
        
        JScrollPane scrollPane = new JScrollPane(treeTable);
        
        scrollPane.setName("scrollWirelessClients");
        scrollPane.setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().setBackground(Color.white);
        
        treeTable.addListSelectionListener(this); 
      
        //Disable the F2 key binding of the table for all focus conditions
        treeTable.getInputMap(JComponent.WHEN_FOCUSED).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none"); 
        // With F2 mapped to none in all three input maps, the table does not react to F2 itself,
        // which leaves the key to RenameAction and its F2 accelerator.
        treeTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        treeTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        // Typing in the table does not start an edit, so Delete and F5 reach their actions
        treeTable.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
        
        // The side panel sits on the leading edge and the scrolled table fills the rest.
        // initializeMainWindow adds this pane to the frame, so both parts must exist before that
        // method runs.
        mainPane = new JPanel();
        mainPane.setLayout(new BorderLayout());
        mainPane.add(sidePanel, BorderLayout.LINE_START);
        mainPane.add(scrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Sidebar creation
     */
    private void initializeSidePanel() {
        // Started through main, no host may have handed in a proxy
        if (iCommProxy != null) {
            iCommProxy.addNodeConnectionListener(this);
        }
        // Checked once at construction. Later changes arrive through unsupportedNodeConnected and
        // unsupportedNodeDisconnected, which refresh the warning panel.
        boolean areUnsupportedWirelessDevicesConnected = areUnsupportedWirelessDevicesConnected();
        
        sidePanel = new SidePanel(areUnsupportedWirelessDevicesConnected);
        // These are the same action instances the menu and the tool bar receive, so each
        // setEnabled call in updateActionStatus applies to one object wherever it was added.
        sidePanel.addAction(actionAddCradlesManualy);
        sidePanel.addAction(actionChangeOperatingChannel);
        sidePanel.addAction(actionChangeNetworkName);
        sidePanel.hwTypeUpdated(AccessPoint.getDefaultAPMode());
    }
    
    /**
     * Create main tool bar and initializing it with its actions
     */
    private void initializeMainToolBar() {
        mainToolBar = new MainToolBar();
        // The tool bar gets only five of the actions; Rename, Check AP, Save, Apply, channel, name
        // and factory reset are reached through the menu or the side panel.
        mainToolBar.addAction(actionNetworkSetupWizard);
        mainToolBar.addAction(actionAddCradlesManualy);
        mainToolBar.addAction(actionRefresh);
        mainToolBar.addAction(actionRemoveSelected);
        mainToolBar.addAction(actionIdentifySelected);
        mainToolBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
    }

    /**
     * Initialize main menu and add its actions
     */
    private void initializeMainMenu() {
        mainMenuBar = new MainMenuBar();
        
        // The menu receives every action created in initializeActions, the text editing ones
        // included.
        mainMenuBar.addAction(actionExit);
        mainMenuBar.addAction(actionRename);
        mainMenuBar.addAction(actionCopy);
        mainMenuBar.addAction(actionCut);
        mainMenuBar.addAction(actionPaste);
        mainMenuBar.addAction(actionSidebar);
        mainMenuBar.addAction(actionNetworkSetupWizard);
        mainMenuBar.addAction(actionCheckAP);
        mainMenuBar.addAction(actionRefresh);
        mainMenuBar.addAction(actionSaveNetwork);
        mainMenuBar.addAction(actionApplyNetwork);
        mainMenuBar.addAction(actionAddCradlesManualy);
        mainMenuBar.addAction(actionRemoveSelected);
        mainMenuBar.addAction(actionIdentifySelected);
        mainMenuBar.addAction(actionChangeOperatingChannel);
        mainMenuBar.addAction(actionChangeNetworkName);
        mainMenuBar.addAction(actionDefaultFactorySettings);
        mainMenuBar.addAction(actionNetworkManagerHelp);
        mainMenuBar.addAction(actionNMExploreOnlineTroubleshooting);
        mainMenuBar.addAction(actionNMVisitEducationTICom);
        mainMenuBar.hwTypeUpdated(AccessPoint.getDefaultAPMode());
    }

    /**
     * Initialize main menu's actions
     */
    private void initializeActions() {
        // Create menu File actions
        actionExit = new ExitAction(ResourceManager.getString("MainMenuBar.menuFileItemExit"), null,
            ResourceManager.getString("Mnemonic.menuFileItemExit").charAt(0));
        
        // Create menu Edit actions
        actionRename = new RenameAction(ResourceManager.getString("MainMenuBar.menuEditItemRename"), null,
            ResourceManager.getString("Mnemonic.menuEditItemRename").charAt(0));
        // DefaultEditorKit text actions work on whichever text component has the focus, such as
        // the table's cell editor; cutCopyPasteEnabled decides when they are enabled.
        actionCopy = new DefaultEditorKit.CopyAction();
        actionCut = new DefaultEditorKit.CutAction();
        actionPaste = new DefaultEditorKit.PasteAction();
        
        // Create menu Actions actions
        actionSidebar = new SidebarAction(ResourceManager.getString("MainMenuBar.menuViewItemSidebar"), null,
            ResourceManager.getString("Mnemonic.menuViewItemSidebar").charAt(0));

        actionNetworkSetupWizard = new NetworkSetupWizardAction(
            ResourceManager.getString("MainMenuBar.menuActionsItemNetworkSW"), new ImageIcon(
                this.getClass().getResource("networkWizard16.png")),
            ResourceManager.getString("Mnemonic.menuActionsItemNetworkSW").charAt(0));

        actionCheckAP = new CheckAPAction(ResourceManager.getString("MainMenuBar.menuActionsItemCheckAP"), null,
            ResourceManager.getString("Mnemonic.menuActionsItemCheckAP").charAt(0));

        actionRefresh = new RefreshAction(ResourceManager.getString("MainMenuBar.menuActionsItemRefresh"), null,
            ResourceManager.getString("Mnemonic.menuActionsItemRefresh").charAt(0));
        actionRefresh.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));

        actionSaveNetwork = new SaveNetworkAction(ResourceManager.getString("MainMenuBar.MenuActionsSaveNetwork"), null,
            ResourceManager.getString("Mnemonic.MenuActionsSaveNetwork").charAt(0));

        actionApplyNetwork = new ApplyNetworkAction(ResourceManager.getString("MainMenuBar.MenuActionsApplyNetwork"), null,
            ResourceManager.getString("Mnemonic.MenuActionsApplyNetwork").charAt(0));

        actionAddCradlesManualy = new AddCradlesManualyAction(ResourceManager.getString("MainMenuBar.menuActionsItemManAddCradle"), null,
            ResourceManager.getString("Mnemonic.menuActionsItemManAddCradle").charAt(0));
        
        actionChangeNetworkName = new ChangeNetworkNameAction(ResourceManager.getString("MainMenuBar.menuActionsItemChangeNetworkName"), 
            null, ResourceManager.getString("Mnemonic.menuActionsItemChangeNetworkName").charAt(0));

        // Unlike the other action constructors, this one takes a tooltip text as its third
        // argument and stores it as SHORT_DESCRIPTION.
        actionRemoveSelected = new RemoveSelectedAction(ResourceManager.getString("MainMenuBar.menuActionsItemRemoveSel"),
            null, "Remove Selected Action", ResourceManager.getString("Mnemonic.menuActionsItemRemoveSel").charAt(0));
        actionIdentifySelected = new IdentifySelectedAction(ResourceManager.getString("MainMenuBar.menuActionsItemIdentifySel"),
            null, ResourceManager.getString("Mnemonic.menuActionsItemIdentifySel").charAt(0));
        
        actionChangeOperatingChannel = new ChangeOperatingChannelAction(ResourceManager.getString("MainMenuBar.menuActionsItemChangeOperCh"),
            null, ResourceManager.getString("Mnemonic.menuActionsItemChangeOperCh").charAt(0));

        actionDefaultFactorySettings = new DefaultFactorySettingsAction(ResourceManager.getString("MainMenuBar.menuActionsDefaultFactorySettings"),
            null, ResourceManager.getString("Mnemonic.menuActionsDefaultFactorySettings").charAt(0));
        
        // Create menu help actions
        actionNetworkManagerHelp = new HelpAction(ResourceManager.getString("MainMenuBar.menuHelpItemNMHelp"), 
            ResourceManager.getString("Mnemonic.menuHelpItemNMHelp").charAt(0), HelpAction.NETWORK_MANAGER);
        actionNMExploreOnlineTroubleshooting = new NMExploreOnlineTroubleshootingAction(ResourceManager.getString("MainMenuBar.menuHelpItemExploreOnline"), 
            null, ResourceManager.getString("Mnemonic.menuHelpItemExploreOnline").charAt(0));
        actionNMVisitEducationTICom = new NMVisitEducationTIComAction(ResourceManager.getString("MainMenuBar.menuHelpItemVisitEducation"), 
            null, ResourceManager.getString("Mnemonic.menuHelpItemVisitEducation").charAt(0));
        // Registered before the first updateActionStatus call, so every later AP status, mode or
        // acquiring change makes the actions be checked again.
        AccessPoint.addListener(new AccessPointActionUpdater());
        // Every action field is assigned above; updateActionStatus calls setEnabled on each of
        // them and needs them all to be non-null.
        updateActionStatus();
    }
    
    /**
     * Passes AccessPoint events on to updateActionStatus. Each callback posts the work to the
     * Swing event thread, so the actions are always changed on that thread, whichever thread
     * reported the event.
     */
    private final class AccessPointActionUpdater implements AccessPointStatusListener {
        public void hwTypeUpdated(AccessPointMode apMode) {
            updateActions();
        }
        public void setHWModeFailed() {
            // there is no use of this function here.
        }
        
        public void acquiringUpdated(boolean updateInProgress) {
            updateActions();
        }
        
        public void apStatusUpdated(int apStatus) {
            updateActions();
        }
        
        private void updateActions() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateActionStatus();
                }
            });
        }
    }


    /**
     * Update actions state according to current states set in data model, 
     * by enabling  the actions that can be used and disabling those that cannot.
     */
    private void updateActionStatus() {
        // The connected status is the only value treated as online. Every AP-dependent action is
        // disabled otherwise.
        boolean isOnline = AccessPoint.getAccessPointStatus() == AccessPoint.AP_STATUS_CONNECTED;
        // Both the cradles mode and the cradle detection mode count as cradle mode for the manual
        // add-cradle action.
        boolean isAccesPointCradleMode = false;
        if ((AccessPoint.getMode().equals(AccessPointMode.CRADLES)) ||
            (AccessPoint.getMode().equals(AccessPointMode.DETECT_CRADLES))) {
            isAccesPointCradleMode = true;
        }
        boolean hasCorrectHWDSelected = hasCorrectHWDeviceSelected;
        boolean isOneDeviceSelected = this.isOneDeviceSelected;
        boolean hasCorrectHWDCSelected = hasCorrectHWDeviceConnectedSelected;
        boolean hasCorrectHWDDSelected = hasCorrectHWDeviceDisconnectedSelected;
        
        // AP-wide actions need only an online AP. Changing the network name also needs
        // AccessPoint.firmwareUpdated, and adding cradles also needs cradle mode.
        actionNetworkSetupWizard.setEnabled(isOnline); 
        actionAddCradlesManualy.setEnabled(isOnline && isAccesPointCradleMode);
        actionRefresh.setEnabled(isOnline);
        actionSaveNetwork.setEnabled(isOnline);
        actionApplyNetwork.setEnabled(isOnline);
        actionChangeOperatingChannel.setEnabled(isOnline);
        actionChangeNetworkName.setEnabled(isOnline && AccessPoint.firmwareUpdated);
        actionDefaultFactorySettings.setEnabled(isOnline);
     
        actionCopy.setEnabled(cutCopyPasteEnabled);
        actionCut.setEnabled(cutCopyPasteEnabled);
        actionPaste.setEnabled(cutCopyPasteEnabled);
        // Remove needs any matching device in the selection. Identify needs at least one connected
        // matching device and no disconnected one; for example, one connected plus one
        // disconnected matching device enables Remove but not Identify. Rename needs exactly one
        // selected row, and it must be a connected matching device.
        actionRemoveSelected.setEnabled(isOnline && hasCorrectHWDSelected);
        actionIdentifySelected.setEnabled(isOnline && hasCorrectHWDSelected &&
            hasCorrectHWDCSelected && !hasCorrectHWDDSelected);
        actionRename.setEnabled(isOnline && hasCorrectHWDCSelected && isOneDeviceSelected);
    }
    
    /**
     * Update sidebar's actions enabled/disabled state. 
     */
    public void updateSidePanel() {
        // Gives the current AP status to the side panel right away instead of waiting for a
        // listener callback; the apply and factory reset actions use this.
        sidePanel.apStatusUpdated(AccessPoint.getAccessPointStatus());
    }

    private void initializeMainWindow() {
        // Set NM's main window
        mainWindow.setSize(DEFAULT_MAIN_WINDOW_SIZE); 
        //Change the icon of the application
        ImageIcon imgIcon = new ImageIcon(this.getClass().getResource("nmAppIcon32.png"));
        mainWindow.setIconImage(imgIcon.getImage());
        // The later setLocation call places the frame at the stored position instead, or at 0,0
        // when no position has been saved.
        mainWindow.setLocationByPlatform(true);
        // Set the main menu bar
        mainWindow.setJMenuBar(mainMenuBar);
        mainWindow.setLocation(PersistantData.getProperty(NETWORK_MANAGER_WINDOW_POSITION_X, 0),
          PersistantData.getProperty(NETWORK_MANAGER_WINDOW_POSITION_Y, 0));
        
        Container contents = mainWindow.getContentPane();
        contents.add(mainToolBar, BorderLayout.PAGE_START);
        contents.add(mainPane);
        contents.add(statusBar, BorderLayout.PAGE_END);
        // Only disposes. The window listener's windowClosing runs ExitAction first, and that saves
        // geometry and disposes the frame as well.
        mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mainWindow.addWindowListener(this);
        // Expands the group rows for the default mode once, before any AP event arrives.
        hwTypeUpdated(AccessPoint.getDefaultAPMode());
        // GlobalCursor needs the frame before the wait cursor can be shown on it; windowOpened and
        // the actions rely on this.
        GlobalCursor.setFrame(mainWindow);
        //this call will disable the waiting cursor
        GlobalCursor.waitCursorEnabled(false);
    }

    /**
     * Save the size and position of the main window
     */
    private void saveNMProperties() {
        LOG.info("Saving Network Manager properties...");
        // Width, height and both coordinates are each set separately, then written out together by
        // one saveProperties call.
        PersistantData.setProperty(NETWORK_MANAGER_WINDOW_WIDTH, mainWindow.getWidth());
        PersistantData.setProperty(NETWORK_MANAGER_WINDOW_HEIGHT, mainWindow.getHeight());
        PersistantData.setProperty(NETWORK_MANAGER_WINDOW_POSITION_X,
            mainWindow.getLocation().x);
        PersistantData.setProperty(NETWORK_MANAGER_WINDOW_POSITION_Y,
            mainWindow.getLocation().y);
        PersistantData.saveProperties();
    }
    
    /**
     * Shutdown network manager
     */
    private void shutdownNM() {
        LOG.info("Shutting down Network Manager...");
        // A refresh that is running is stopped before USB monitoring ends and before the model is
        // cleared.
        if(AccessPoint.isDoingRefresh()) {
            AccessPoint.terminateRefresh();
        }
        AccessPoint.monitorUSB(false, null);
        // Clear contents if there is any
        AccessPoint.getDataModel().clear();
        // Setting mainWindow and INSTANCE to null makes isNetworkManagerRunning return false, and
        // a later initializeNetworkManager builds a fresh instance.
        if (mainWindow != null) {
            mainWindow.dispose();
            mainWindow = null;
        }
        if (INSTANCE != null) {
            INSTANCE = null;
        }
        if (iCommProxy != null) {
            iCommProxy.removeNodeConnectionListener(this);
        }
    }

    /**
     * Creates a popup menu for tree table.
     * 
     * @return Pop-up menu
     */
    private JPopupMenu createPopupMenu() {
        // Holds only Identify and Remove, bound to the same actions as the menu, so their enabled
        // state follows the selection the same way.
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem;
        
        menuItem = new JMenuItem();
        menuItem.setAction(actionIdentifySelected);
        menu.add(menuItem);
        menuItem = new JMenuItem();
        menuItem.setAction(actionRemoveSelected);
        //Remove the accelerator from the pop-up menu
        menuItem.setAccelerator(null);
        menu.add(menuItem);

        return menu;
    }
    
    /**
     * Used to show AP status.
     */
    private void showApStatus() {
        // The status dialog listens to AccessPoint only while showStatus runs. It is registered
        // before checkStatus, so it receives the result of that check.
        AccessPointStatus status = new AccessPointStatus(mainWindow, true);
        AccessPoint.addListener(status);
        AccessPoint.checkStatus();
        status.showStatus();
        AccessPoint.removeListener(status);
    }

    /**
     * Shows a dialog to add a cradle manually
     */
    private void showAddCradleManually() {
        // A modal dialog over the main window that edits the same data model the table shows.
        AddCradleManually dialog = new AddCradleManually(mainWindow, true, AccessPoint.getDataModel());
        dialog.setVisible(true);
    }
    
    /**
     * Store the selection in the Network Manager treetable, so it can be restored later on
     */
    public static void rememberSelectedRows() {
      // Takes the class lock while it copies the selected row indexes; it does nothing when there
      // is no instance or table yet.
      synchronized(NetworkManager.class) {
        if((INSTANCE != null) && (INSTANCE.treeTable != null)) {
            selectedRows = INSTANCE.treeTable.getSelectedRows();
        }
      }
    }
    
    /**
     * Restore the selection stored by rememberSelectedRows
     */
    public static void setRememberedSelectedRows() {
      // Adds each stored row to the current selection without clearing it first. The indexes are
      // used as stored, so they select whatever rows are now at those positions.
      if((INSTANCE != null) && (INSTANCE.treeTable != null) && (selectedRows != null)) {
         for(int rowSelected: selectedRows) {
             INSTANCE.treeTable.addRowSelectionInterval(rowSelected, rowSelected);
         }
      }
    }
    
    public MainMenuBar getMainMenuBar(){
        return mainMenuBar;
    }
    
    public static void initializeNetworkManager(ICommProxy aCommProxy, String [] args) {
        // A null proxy is ignored, so a proxy set earlier stays in place.
        if (null != aCommProxy) {
            setCommProxy(aCommProxy);
        }
        createAndShowGUI(args);
    }
    
    private static void createAndShowGUI(String [] args) {    
        // A second launch only restores, raises and focuses the existing window instead of
        // building another one.
        if (INSTANCE != null) {
            INSTANCE.mainWindow.setState(Frame.NORMAL);
            INSTANCE.mainWindow.toFront();
            INSTANCE.mainWindow.requestFocus();
        } else {
            // Menu bar position tweak for Macintosh machines
            if (System.getProperty("os.name").toLowerCase().indexOf("mac os x") != -1) {
                //Set the application name shown in the menu of the Macintosh OS
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Network Manager");
                // These system properties must be set before the first frame and menu bar are
                // created, which is why this happens before construction.
                setMenuBarPosition();
                System.setProperty("apple.awt.showGrowBox", "true");
            }

            // Managing Input arguments
            processInArgs(args);   
            
            // A stored size replaces the 800 by 600 default; when nothing is stored, the default
            // values are read back unchanged.
            DEFAULT_MAIN_WINDOW_SIZE.width = PersistantData.getProperty(NETWORK_MANAGER_WINDOW_WIDTH,
                DEFAULT_MAIN_WINDOW_SIZE.width);
            DEFAULT_MAIN_WINDOW_SIZE.height = PersistantData.getProperty(NETWORK_MANAGER_WINDOW_HEIGHT,
                DEFAULT_MAIN_WINDOW_SIZE.height);
            INSTANCE = new NetworkManager(); 
            INSTANCE.showNetworkManager();        
        }
    }
    
    private static void setMenuBarPosition() {
        // By default the menus go into the screen menu bar. Automation mode, meaning the
        // setAutomationMode property equals true in any case, keeps them inside the window.
        boolean showScreenMenu = true;

        // Check if java environment is running in automation mode    
        String isAutomationProperty = System.getProperty("setAutomationMode");
        if ((null != isAutomationProperty) && (isAutomationProperty.equalsIgnoreCase("true"))) {
            LOG.info("Placing menus on top of Network Manager's window");
            showScreenMenu = false;
            // When set menu bar into the window, set the laf accordingly
            try {
                UIManager.setLookAndFeel(UIManager.getLookAndFeel());
            } catch (Exception e1) {
                LOG.log(Level.SEVERE, "Error setting look and feel", e1);
            }
        }

        System.setProperty("apple.laf.useScreenMenuBar", Boolean.toString(showScreenMenu));          
    }
  
    private static void initializeBridge() {
        try {
            // Loads the native bridge. A missing native library raises UnsatisfiedLinkError, which
            // shows an error and ends the process with status -1, so AccessPoint.initialize runs
            // only once the bridge exists.
            CommunicationCommands.initialize();
        } catch (UnsatisfiedLinkError e) {
            JOptionPane.showMessageDialog(null, ResourceManager.getString("BridgeLinkJNI.MsgLibraryNotFound"),
                ResourceManager.getString("BridgeLinkJNI.TitleLibraryNotFound"), JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        AccessPoint.initialize();   
    }
    
    public JFrame getMainWindow() {
        return mainWindow;
    }
    
    /**
     * Set help URL for the application
     * 
     * @param iHtmlfilePath help location
     */
    public static void setHelpURL(String iHtmlfilePath) {
        // Replaces the buffer rather than appending to it, so the last path set is the one
        // returned.
        helpURL = new StringBuffer(iHtmlfilePath);
    }
    
    /**
     * Returns help url for the application
     * 
     * @return help url
     */
    public static String getHelpURL() {
        return helpURL.toString();
    }
    
    /**
     * This method is used to analyze the command line arguments and set the current locale.
     * 
     * @param args arguments array
     */
    public static void processInArgs(String[] args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Each argument must split on = into exactly two parts. For example, -locale=fr is
                // accepted, while -locale, -locale= (whose empty trailing part is dropped) and
                // a=b=c reach the invalid command line option log.
                String[] splitedArgs = args[i].split("=");
                if (null != splitedArgs && splitedArgs.length==2) {
                    if (splitedArgs[0].equals(CMD_LINE_OPTION_MODE)) {
                        // Only the exact value Nspire is accepted, and it sets the cradles startup
                        // mode; any other value is only logged.
                        if (splitedArgs[1].equals(OPTION_MODE_ARG_NSPIRE)) {
                            AccessPoint.setStartupMode(AccessPointMode.CRADLES);
                        } else {
                            LOG.log(Level.INFO, formatMessageToLog(ResourceManager
                                .getString("NetworkManager.InvalidArgument"), " :", splitedArgs[1]," ", ResourceManager
                                .getString("NetworkManager.usedInOption"), " ", CMD_LINE_OPTION_MODE));
                        }
                            
                    } else if (splitedArgs[0].equals(CMD_LINE_OPTION_LOCALE)) {
                        List<String> expectedLocales = new ArrayList<String>(); 
                        expectedLocales.add("de");
                        expectedLocales.add("en");
                        expectedLocales.add("es");
                        expectedLocales.add("fr");
                        expectedLocales.add("nl");
                        expectedLocales.add("sv");
                        // The lookup is exact and case-sensitive. For example, fr gives index 3
                        // and the French locale, while FR or an unlisted code gives -1, and the
                        // default branch falls back to the JVM default.
                        int index = expectedLocales.indexOf(splitedArgs[1]);
                        switch (index) {
                            case 0 : // German locale
                                mCurrentLocale = new Locale("de", "DE");
                            break;
                            case 1 : // English locale
                                mCurrentLocale = new Locale("en", "");
                            break;
                            case 2 : // Spanish locale
                                mCurrentLocale = new Locale("es", "ES");
                            break;
                            case 3 : // French locale
                                mCurrentLocale = new Locale("fr", "FR");
                            break;
                            case 4 : // Dutch locale
                                mCurrentLocale = new Locale("nl", "NL");
                            break;
                            case 5 : // Swedish locale
                                mCurrentLocale = new Locale("sv", "SE");
                            break;
                            default :
                                mCurrentLocale = Locale.getDefault();
                        }
                        
                    } else {
                        // Any key other than -mode and -locale is logged and otherwise ignored.
                        LOG.log(Level.INFO, formatMessageToLog(ResourceManager.
                            getString("NetworkManager.InvalidOption"), " : ", splitedArgs[0]));
                    }
                    
                } else {
                    LOG.log(Level.INFO, formatMessageToLog(ResourceManager.
                        getString("NetworkManager.InvalidCommandLineOption"), " : ", args[i]));
                }
            }
        }
    }
    
    /**
     * Returns true if the country setting was validated at least one time
     * @return
     */
    public static boolean isCountrySettingValidated() {
        return countrySettingValidated;
    }

    /**
     * @param iCountrySettingValidated the countrySettingValidated to set
     */
    public static void setCountrySettingValidated(boolean iCountrySettingValidated) {
        NetworkManager.countrySettingValidated = iCountrySettingValidated;
    }

    public class RenameAction extends AbstractAction {
 
        private static final long serialVersionUID = -5087808910292263367L;

        public RenameAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            //accelerator set to F2
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
            // F2 starts a rename; initializeTreeTable removes the table's own F2 bindings, so the
            // key is left to this action.
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            treeTable.requestFocus();
            final int nameColumn = 1;
            int row = treeTable.getSelectedRow();
            // Column 1 holds the name. If editCellAt refuses the cell, nothing else happens;
            // otherwise the selection moves to the edited cell and the editor component gets the
            // keyboard focus, which triggers focusLost on the table and enables the text actions.
            // The cast expects a DefaultCellEditor for that column.
            if (treeTable.editCellAt(row, nameColumn)) {
                treeTable.changeSelection(row, nameColumn, false, false);
                DefaultCellEditor editor = (DefaultCellEditor) treeTable.getCellEditor(row, nameColumn);
                editor.getComponent().requestFocus();
            }
        }
    }

    public class SidebarAction extends AbstractAction {
        
        private static final long serialVersionUID = 4881261066639041477L;
        
        public SidebarAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            // The source must be the sidebar's JCheckBoxMenuItem; its checked state shows or hides
            // the side panel, and any other kind of source fails the cast.
            sidePanel.setVisible(((JCheckBoxMenuItem) e.getSource()).getState());
        }
    }

    public class ExitAction extends AbstractAction {
        
        private static final long serialVersionUID = 4215628524414513206L;
        
        public ExitAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            // Geometry is saved before shutdownNM, because shutdownNM disposes mainWindow and sets
            // it to null, and saveNMProperties reads the window.
            saveNMProperties();
            shutdownNM();
        }
    }
    
    public class NetworkSetupWizardAction extends AbstractAction {
        
        private static final long serialVersionUID = -1252048816003499205L;

        public NetworkSetupWizardAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            NavigatorWizardSetupManager.getInstance().setRunningFromStartupWizard(true);
            // The wizard manager is told it runs from the startup wizard before the setup wizard
            // opens over the main window.
            NavigatorWizardSetupManager.getInstance().startSetupWizard(mainWindow);
        }
    }
    
    public class CheckAPAction extends AbstractAction {
        
        private static final long serialVersionUID = 4702358813763068529L;
        
        public CheckAPAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            showApStatus();
        }
    }
    
    public class RefreshAction extends AbstractAction {
        
        private static final long serialVersionUID = -416612876943180314L;

        public RefreshAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            AccessPoint.refresh(false, false);
        }
    }

    public class SaveNetworkAction extends AbstractAction {
        
        private static final long serialVersionUID = -416612876943180314L;

        public SaveNetworkAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            try {
                // Any exception while saving is shown as an error dialog over the main window and
                // logged; it does not propagate.
                ConfigurationManager.saveNetworkSetup(mainWindow);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(mainWindow,
                    ResourceManager.getString("NetworkSetup.SaveWindow.Error.Message1"),
                    ResourceManager.getString("NetworkSetup.SaveWindow.Error.Title"), JOptionPane.ERROR_MESSAGE);
                LOG.log(Level.SEVERE, formatMessageToLog(
                    "Error while saving network setup"), ex);
            }    
        }
    }
    
    public class ApplyNetworkAction extends AbstractAction {
        
        private static final long serialVersionUID = -416612876943180314L;

        public ApplyNetworkAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            // The wait cursor covers the whole apply, including any dialogs
            // chooseAndApplyNetworkConfig opens.
            GlobalCursor.waitCursorEnabled(true);
            chooseAndApplyNetworkConfig(mainWindow);
            // Changes the side panel's state before disabling the frame's waiting cursor
            updateSidePanel();
            GlobalCursor.waitCursorEnabled(false);
        }
    }
    
    public class AddCradlesManualyAction extends AbstractAction {
        
        private static final long serialVersionUID = 2466344550523599436L;

        public AddCradlesManualyAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            showAddCradleManually();
        }
    }
    
    public class RemoveSelectedAction extends AbstractAction {
        
        private static final long serialVersionUID = 7833567110516449610L;

        public RemoveSelectedAction(String name, ImageIcon icon, String desc, char mnemonic) {
            super(name, icon);
            putValue(SHORT_DESCRIPTION, desc);
            setMnemonic(this, mnemonic);
            // Delete triggers removal; the popup menu's copy of this action has its accelerator
            // cleared.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }
        
        public void actionPerformed(ActionEvent e) {
            if (treeTable != null) {
                // The cradles label is added both to the message and to the title of the
                // confirmation.
                String cradlesLabel = ResourceManager.getString("cradles");
                Object[] options = { ResourceManager.getString("Label.Remove"), ResourceManager.getString("Label.Cancel") };
                Integer response =
                    JOptionPane.showOptionDialog(mainWindow,
                    ResourceManager.getString("RemoveHardware.MessageBody") + " " + cradlesLabel + "?",
                    ResourceManager.getString("RemoveHardware.TitleBar") + " " + cradlesLabel,
                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

                // Option 0 is Remove. Cancel returns 1 and closing the dialog returns -1, and both
                // leave the model untouched.
                if (response == 0) { // 0 = Remove
                    GlobalCursor.waitCursorEnabled(true);
                    Object[] nodes = treeTable.getSelection();
                    AccessPoint.getDataModel().removeNodes(nodes);
                    GlobalCursor.waitCursorEnabled(false);
                }
            }
        }
    }
    
    public class IdentifySelectedAction extends AbstractAction {
        
        private static final long serialVersionUID = 7309178574213977180L;

        public IdentifySelectedAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            if (treeTable != null) {
                GlobalCursor.waitCursorEnabled(true);
                Object[] nodes = treeTable.getSelection();
                // Turns identification on, waits on the modal message until the user dismisses it,
                // then turns identification off for the same nodes.
                identifySelected(nodes, 0);
                JOptionPane.showMessageDialog(mainWindow, ResourceManager.getString("Message.IdentifySelectedFinish"));
                identifySelected(nodes, 1);
                GlobalCursor.waitCursorEnabled(false);
            }
        }
        
        /**
         * Identification method for nodes list
         * @param nodes List of nodes to identify
         * @param onState 0 to turn identification on, 1 to turn it off
         */
        private void identifySelected(final Object[] nodes, final int onState) {
            // A null array only logs. An empty array goes through: the map stays empty, the first
            // pass finds nothing pending, and the loop stops without starting any thread.
            if (nodes == null) {
                LOG.log(Level.INFO, formatMessageToLog("Zero nodes to identify"));
                return;
            }
            // Each pass retries only devices that have not yet acknowledged, with a one second
            // pause between passes. For example, if one of two devices acknowledges on pass 1 and
            // the other on pass 3, pass 4 finds none pending and stops; a device that never
            // acknowledges uses all five passes.
            final int MAX_ITERATIONS = 5;
            // Maps each selected device to whether it has acknowledged. A selected group row has
            // no hardware type and is left out. Entries start false and only the worker threads
            // set them to true.
            final Map<DeviceInfo, Boolean> devicesToIdentify = new HashMap<DeviceInfo, Boolean>();
            for (Object node : nodes) {
                if (((DeviceInfo)node).getHwType() != null) {
                    devicesToIdentify.put((DeviceInfo)node, false);
                }
            }
            // Declared as a list of Runnable but filled with Thread objects, which the start and
            // join loops cast back to Thread.
            List<Runnable> identifyThreads = new ArrayList<Runnable>();
            LOG.log(Level.INFO, formatMessageToLog("############## Start identify (" + 
                ((onState == 1)? "turn OFF" : "turn ON") + ") loop..."));
            for (int i = 1; i <= MAX_ITERATIONS; i++) {
                LOG.log(Level.FINE, formatMessageToLog("Going for identify iteration ", Integer.toString(i)));
                identifyThreads.clear();
                // Set when any device was still pending at the start of this pass; the loop ends
                // on the first pass that finds none.
                boolean isNonAckNodePresent = false;
                // The values read here were written by the previous pass's worker threads, all of
                // which were joined before this pass began.
                for (final Map.Entry<DeviceInfo, Boolean> device : devicesToIdentify.entrySet()) { 
                    if (!device.getValue()) {
                        // Identification is not confirmed then try again:
                        isNonAckNodePresent = true;
                        // start identify trigger in a separate thread
                        Runnable identifyInvoker = new Thread(null, new Runnable() {
                            public void run() {
                                CommunicationCommands.ping(device.getKey().getMac());
                                if (AccessPoint.identify(device.getKey(), onState)) {
                                    devicesToIdentify.put(device.getKey(), true);
                                }
                            }
                        }, "Identifying device " + device.getKey().getId(),
                            // 256KB stack size
                            16 << 14); 
                        identifyThreads.add(identifyInvoker);
                    }
                }

                LOG.fine("Running identify threads...");
                // Bridge logging is off while the identify threads run, and the finally block
                // turns it back on even if starting or joining a thread throws.
                CommunicationCommands.enableLogs(false);
                try {
                    for (Runnable threadRunnable : identifyThreads) {
                        ((Thread)threadRunnable).start();
                    }
                    // Joins threads until identification run finishes
                    for (Runnable threadRunnable : identifyThreads) {
                        // An interrupted join is ignored, and joining moves on to the next thread
                        // of the pass.
                        try {
                            ((Thread)threadRunnable).join();
                        } catch (InterruptedException e) {
                            // Nothing to do here
                        }
                    }
                } finally {
                    CommunicationCommands.enableLogs(true);
                }

                // If there are no more missed selected devices then break
                if (!isNonAckNodePresent) {
                    LOG.log(Level.INFO, formatMessageToLog("Breaking identify on " +
                        "iteration: ", Integer.toString(i)));
                    break;
                }
                // give 1 second for device
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    //Nothing to do here
                }
            }
            LOG.log(Level.INFO, formatMessageToLog("############## End identify loop..."));
        }
    }
    
    public class ChangeOperatingChannelAction extends AbstractAction {

        private static final long serialVersionUID = -7701851339483478434L;
        
        private NetworkNameSlide.AdvancedOptionsAction advOptiosAction;
        
        public ChangeOperatingChannelAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            // AdvancedOptionsAction is an inner class of NetworkNameSlide, so it is created on the
            // slide built by ChangeNetworkNameAction, and that slide is activated before the
            // options action runs.
            advOptiosAction = ((NetworkNameSlide)changeNetworkNameSlide).new AdvancedOptionsAction("", ' ');
            changeNetworkNameSlide.onActivate();
            advOptiosAction.actionPerformed(e);
            IAccessPointSettings selectedSettings = advOptiosAction.getSelectedSettings();
            // A null selection ends the action with the AP left unchanged.
            if (selectedSettings != null) {
                GlobalCursor.waitCursorEnabled(true);
                //The selected settings will be applied to the access point
                try {
                    //Apply channel to the AP if they differ
                    AccessPointChannel channel = selectedSettings.getChannel();
                    // Channel and country are written only when they differ from the AP's current
                    // values; channels are compared as integers and countries by canonical name.
                    // Radius.restart and the listener update run once settings were selected,
                    // whether or not anything changed.
                    if (AccessPoint.getChannel().toInt() != channel.toInt()) {
                        LOG.info("Setting new channel into AP: " + channel.toInt());
                        AccessPoint.setChannel(channel);
                    }
                    //Apply country to the AP if they differ
                    AccessPointCountry iCountry = selectedSettings.getCountry();
                    if (!AccessPoint.getCountry().getCanonicalName().equals(
                        iCountry.getCanonicalName())) {
                        LOG.info("Setting new country into AP: " + iCountry.getCanonicalName());
                        AccessPoint.setCountry(iCountry);
                    }
                    //Restart the AP and update the listeners
                    Radius.restart();
                    AccessPoint.updateListeners(false);
                } finally {
                    // Runs even if a setter or the restart throws, so the selected settings are
                    // always dismissed and the wait cursor restored.
                    advOptiosAction.dismissSelectedSettings();
                    GlobalCursor.waitCursorEnabled(false);    
                }    
            }
        }
    }

    public class ChangeNetworkNameAction extends AbstractAction {

        private static final long serialVersionUID = -4162220197871476904L;
        
        public ChangeNetworkNameAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
            // Builds a modal wizard with one step holding one slide and stores all three in the
            // outer fields. This runs inside initializeActions, after mainWindow exists, so the
            // wizard receives the frame.
            changeNetworkNameWizard = 
                new Wizard(mainWindow);
            changeNetworkNameWizard.setModal(true);
            changeNetworkNameWizard.askConfirmationOnClose(false);
            changeNetworkNameSlide = new NetworkNameSlide(
                ResourceManager.getString("Wizard.NetworkName.Title"), "0.0", 
                changeNetworkNameWizard);
            changeNetworkNameStep = new NetworkNameStep("0", changeNetworkNameWizard);
            changeNetworkNameStep.addSlide(changeNetworkNameSlide);
            changeNetworkNameWizard.addWizardStep(changeNetworkNameStep);
        }
        
        public void actionPerformed(ActionEvent e) {
            changeNetworkNameWizard.start();
        }
    }
    
    public class DefaultFactorySettingsAction extends AbstractAction {
        
        private static final long serialVersionUID = 8209045218909994192L;

        public DefaultFactorySettingsAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }
        
        public void actionPerformed(ActionEvent e) {
            // Anything other than Yes, including closing the dialog, cancels the reset before any
            // change is made.
            if (JOptionPane.showConfirmDialog(mainWindow, createConfirmationPanel(),
                ResourceManager.getString("Message.DefaultFactorySettingsConfirmation.Title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
            GlobalCursor.waitCursorEnabled(true);
            // Reset order: remove all cradles from the model; set the network name to the AP's MAC
            // address; set the default country, cradles mode and default channel; mark the country
            // as validated; then restart and reload the mode, status block, WEP keys and device
            // list.
            Thread resetThread = new Thread() {
                public void run() {
                    DeviceInfo[] nodes = AccessPoint.getDataModel().getCradles();
                    AccessPoint.getDataModel().removeNodes(nodes);
                    AccessPoint.updateNetworkName(AccessPoint.getMacAddress());
                    AccessPoint.setCountry(AccessPointCountry.getDefaultCountry());
                    AccessPoint.setMode(AccessPointMode.CRADLES);
                    AccessPoint.setChannel(AccessPointChannel.getDefaultChannel());
                    setCountrySettingValidated(true);
                    //Restart the APH and reload its state
                    AccessPoint.restart();        
                    AccessPoint.checkMode();
                    AccessPoint.checkStatusBlock();
                    AccessPoint.getWepKeys();
                    AccessPoint.getDeviceList(true);                    
                }
            };
            // CouldTakeAwhile receives the main window and the reset thread; the side panel update
            // and the done message follow its start call.
            new CouldTakeAwhile(mainWindow, 0, resetThread).start();
            // Refresh the side panel state
            updateSidePanel();
            GlobalCursor.waitCursorEnabled(false);
            JOptionPane.showMessageDialog(mainWindow, ResourceManager.
                getString("Message.DefaultFactorySettingsDone"));
        }
        
        /**
         * Creates a confirmation panel
         * 
         * @return confirmation panel
         */
        private JPanel createConfirmationPanel() {
            JPanel confirmDialogPanel = new JPanel();
            // Leaves ten pixels of space on the left and right of both the icon and the message.
            EmptyBorder sideSpacesBorder = new EmptyBorder(0, 10, 0, 10);
            JLabel warningIcon = new JLabel(new ImageIcon(NavigatorWizardSetupManager
                .class.getResource("alertexclamationyellow.png")));
            warningIcon.setBorder(sideSpacesBorder);
            confirmDialogPanel.add(warningIcon);
            JLabel confirmationMessage = new JLabel(ResourceManager
                .getString("Message.DefaultFactorySettingsConfirmation.Body"));
            confirmationMessage.setBorder(sideSpacesBorder);
            confirmDialogPanel.add(confirmationMessage);
            return confirmDialogPanel;
        }
    } 
    
    public class NMExploreOnlineTroubleshootingAction extends AbstractAction {

        private static final long serialVersionUID = 6237143157561958727L;

        public NMExploreOnlineTroubleshootingAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            // Both web links follow the same pattern: wait cursor on, open a URL from
            // LinksConstants through BrowserAction, wait cursor off.
            GlobalCursor.waitCursorEnabled(true);
            String openThisURL = LinksConstants.TI_KNOWLEDGE_BASE_ALL_APPS;
            // Create a new instance of BrowserAction
            BrowserAction browserAct = new BrowserAction();
            // Open the URL given by openThisURL in the default browser
            browserAct.action(openThisURL);
            GlobalCursor.waitCursorEnabled(false);
        }
    }
    
    public class NMVisitEducationTIComAction extends AbstractAction {

        private static final long serialVersionUID = -7658107177642710815L;

        public NMVisitEducationTIComAction(String name, ImageIcon icon, char mnemonic) {
            super(name, icon);
            setMnemonic(this, mnemonic);
        }

        public void actionPerformed(ActionEvent e) {
            // Show the wait cursor
            GlobalCursor.waitCursorEnabled( true );
            // URL link as String 
            String openThisURL = LinksConstants.TI_EDUCATION_HOME;
            // Create a new instance of BrowserAction
            BrowserAction browserAct = new BrowserAction();
            // Open the URL given by openThisURL in the default browser
            browserAct.action( openThisURL );      
            // Hide the wait cursor
            GlobalCursor.waitCursorEnabled( false );
        }        

    }

    public class RegisterAction extends AbstractAction {
      
      private static final long serialVersionUID = -617145811090966572L;

      public RegisterAction(String name, ImageIcon icon, char mnemonic) {
        super(name, icon);
        setMnemonic(this, mnemonic);
      }
      
      public void actionPerformed(ActionEvent e) {
      }
    }
    
    /**
     * Puts NM: in front and joins the parts with no separator; for example, ("Going for identify
     * iteration ", "2") gives NM: Going for identify iteration 2. A null array gives an empty
     * string.
     */
    public static String formatMessageToLog(String... message) {
        String loggerMessage = "";
        if (message != null) {
            StringBuffer buff = new StringBuffer(LOG_PREFIX);
            for (String aMessage : message) {
                buff.append(aMessage);
            }
            loggerMessage = buff.toString();
        }
        return loggerMessage;
    } 
    
    /**
     * Return current instance of NM
     * @return NM class instance
     */
    public static NetworkManager getINSTANCE() {
        return INSTANCE;
    }
    
    /**
     * Center a child panel or window onto its parent
     * 
     * @param child component to move
     * @param parent component to center on
     */
    public static void centerPanel(Component child, Component parent) {
        // Positions are computed from the parent's location and any negative result is clamped to
        // 0. For example, a 200 by 100 child over an 800 by 600 parent at (100, 50) goes to (100 +
        // 400 - 100, 50 + 300 - 50) = (400, 300).
        Dimension childSize = child.getSize();
        Dimension parentRect = parent.getSize();
        Point parentPos = parent.getLocation();
        int locateX = parentPos.x + (parentRect.width / 2) - (childSize.width / 2);
        int locateY = parentPos.y + (parentRect.height / 2) - (childSize.height / 2);
        // Do not place the child at negative coordinates
        if (locateX < 0) {
            locateX = 0;
        }
        if (locateY < 0) {
            locateY = 0;
        }
        child.setLocation(locateX, locateY);
    }
    
    public static void setCommProxy(ICommProxy aCommProxy) {
        // Only the first non-null proxy is kept; later calls leave it unchanged.
        if(null == iCommProxy) {
            iCommProxy = aCommProxy;
        }
    }
    
    public static ICommProxy getCommProxy() {
        return iCommProxy;
    }
    
    public static void showDoingRefreshLegend(boolean doOrNot) {
        //show the refresh message in the status bar of the main window
        if ((INSTANCE != null) && (INSTANCE.statusBar != null)) {
            // An empty message clears the status bar text; when there is no instance or status
            // bar, nothing happens.
            if (doOrNot) {
                INSTANCE.statusBar.setUpdatingMessage(ResourceManager
                    .getString("NetworkManager.Refresh.PerformingRefresh"));
            } else {
                INSTANCE.statusBar.setUpdatingMessage("");
            }
        }
    }
    
    public static void showAPConnectivityError(Container parent) {
        // A null parent falls back to the current instance's main window, so an instance must
        // exist in that case.
        JOptionPane.showMessageDialog((parent == null) ? INSTANCE.mainWindow : parent,
            ResourceManager.getString("APConnectivityError.message"),
            ResourceManager.getString("APConnectivityError.title"),
            JOptionPane.ERROR_MESSAGE); 
    }
    
    public static boolean isNetworkManagerRunning() {
        // Returns false after shutdownNM, which sets both INSTANCE and mainWindow to null, and
        // before the first instance is built.
        return (getINSTANCE() != null && getINSTANCE().getMainWindow() != null);
    }    
    
    public void nodeConnected(INodeID nodeId) {
    }
    
    public void nodeDisconnected(INodeID nodeId) {
    }

    public void unsupportedNodeConnected(IUnsupportedNodeID nodeId) {
        // Both unsupported-node events run the whole check against the proxy again instead of
        // looking only at the node that changed.
        sidePanel.updateNonCxDeviceWarningPanel(areUnsupportedWirelessDevicesConnected());
    }

    public void unsupportedNodeDisconnected(IUnsupportedNodeID nodeId) {
        sidePanel.updateNonCxDeviceWarningPanel(areUnsupportedWirelessDevicesConnected());
        
    }
    
    /**
     * Returns true on the first wireless unsupported node; an empty list or no proxy gives false.
     */
    private boolean areUnsupportedWirelessDevicesConnected() {
        boolean result = false;
        
        // check if one of the connected unsupported devices is a wireless node
        IUnsupportedNodeID[] unsupportedConnectedNodes = (iCommProxy == null) ? new IUnsupportedNodeID[0]
            : iCommProxy.getUnsupportedConnectedNodes();
        for (IUnsupportedNodeID nodeID : unsupportedConnectedNodes) {
            if (nodeID.isWireless()) {
                result = true;
                break;
            }
        }
        
        return result;
    }   
    
}
