package com.ti.eps.networkmanager.gui;

import com.ti.education.utils.gui.GenericUIUtils;
import com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

public class MainMenuBar extends JMenuBar implements AccessPointHardwareModeListener {
	private JMenuItem menuFileItemExit;
	
	private JMenuItem menuEditItemRename;
	private JMenuItem menuEditItemCut;
	private JMenuItem menuEditItemCopy;
	private JMenuItem menuEditItemPaste;
	
	private JCheckBoxMenuItem menuViewItemSidebar;
	private JCheckBoxMenuItem menuViewItemHubs;
	private JCheckBoxMenuItem menuViewItemCradles;

	private JMenuItem menuActionsItemNetworkSW;
	private JMenuItem menuActionsItemCheckAP;
	private JMenuItem menuActionsItemRefresh;
	private JMenuItem menuActionsItemSaveNetwork;
	private JMenuItem menuActionsItemApplyNetwork;
	private JMenuItem menuActionsItemManAddCradle;
	private JMenuItem menuActionsItemRemoveSel;
	private JMenuItem menuActionsItemIdentifySel;
	private JMenuItem menuActionsItemChangeOperCh;
	private JMenuItem menuActionsChangeNetworkName;
	private JMenuItem menuActionsItemSetDefaultFactorySettings;

	private JMenuItem menuHelpItemNMHelp;
	private JMenuItem menuHelpItemNMExploreOnlineTroubleshooting;
	private JMenuItem menuHelpItemNMVisitEducationTICom;
	private JMenuItem menuHelpItemNMRegister;

	public MainMenuBar() {
		super();
		// File
		createFileMenu();
		
		// Edit
		createEditMenu();
		
		// View
		createViewMenu();
		
		// Actions
		createActionsMenu();
		
		// Help
		createHelpMenu();
	}

	public void addAction(NetworkManager.ExitAction action) {
		menuFileItemExit.setAction(action);
	}

	public void addAction(NetworkManager.RenameAction action) {
		menuEditItemRename.setAction(action);
	}
	
	public void addAction(DefaultEditorKit.CopyAction action) {
		menuEditItemCopy.setAction(action);
		menuEditItemCopy.setText(ResourceManager.getString("MainMenuBar.menuEditItemCopy"));
		menuEditItemCopy.setMnemonic(getMnemonic("Mnemonic.menuEditItemCopy"));
		menuEditItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
	}

	public void addAction(DefaultEditorKit.CutAction action) {
		menuEditItemCut.setAction(action);
		menuEditItemCut.setText(ResourceManager.getString("MainMenuBar.menuEditItemCut"));
		menuEditItemCut.setMnemonic(getMnemonic("Mnemonic.menuEditItemCut"));
		menuEditItemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
	}


	public void addAction(DefaultEditorKit.PasteAction action) {
		menuEditItemPaste.setAction(action);
		menuEditItemPaste.setText(ResourceManager.getString("MainMenuBar.menuEditItemPaste"));
		menuEditItemPaste.setMnemonic(getMnemonic("Mnemonic.menuEditItemPaste"));
		menuEditItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
	}
	
	public void addAction(NetworkManager.SidebarAction action) {
		menuViewItemSidebar.setAction(action);
	}

	public void addAction(NetworkManager.NetworkSetupWizardAction action) {
		menuActionsItemNetworkSW.setAction(action);
	}

	public void addAction(NetworkManager.CheckAPAction action) {
		menuActionsItemCheckAP.setAction(action);
		menuActionsItemCheckAP.setIcon(new ImageIcon(getClass().getResource("APstatus16.png")));
	}
	
	public void addAction(NetworkManager.RefreshAction action) {
		menuActionsItemRefresh.setAction(action);
		menuActionsItemRefresh.setIcon(new ImageIcon(getClass().getResource("refresh16.png")));
	}
	
	public void addAction(NetworkManager.SaveNetworkAction action) {
		menuActionsItemSaveNetwork.setAction(action);
	}

	public void addAction(NetworkManager.ApplyNetworkAction action) {
		menuActionsItemApplyNetwork.setAction(action);
	}
	
	public void addAction(NetworkManager.AddCradlesManualyAction action) {
		menuActionsItemManAddCradle.setAction(action);
		menuActionsItemManAddCradle.setIcon(new ImageIcon(getClass().getResource("addCradles16.png")));
	}
	
	public void addAction(NetworkManager.RemoveSelectedAction action) {
		menuActionsItemRemoveSel.setAction(action);
		menuActionsItemRemoveSel.setIcon(new ImageIcon(getClass().getResource("delete16.png")));
	}
	
	public void addAction(NetworkManager.IdentifySelectedAction action) {
		menuActionsItemIdentifySel.setAction(action);
		menuActionsItemIdentifySel.setIcon(new ImageIcon(getClass().getResource("identify16.png")));
	}
	
	public void addAction(NetworkManager.ChangeOperatingChannelAction action) {
		menuActionsItemChangeOperCh.setAction(action);
	}
	
	public void addAction(NetworkManager.ChangeNetworkNameAction action) {
		menuActionsChangeNetworkName.setAction(action);
	}
	
	public void addAction(NetworkManager.DefaultFactorySettingsAction action) {
		menuActionsItemSetDefaultFactorySettings.setAction(action);
	}

	public void addAction(HelpAction action) {
		menuHelpItemNMHelp.setAction(action);
	}
	
	public void addAction(NetworkManager.NMExploreOnlineTroubleshootingAction action) {
		menuHelpItemNMExploreOnlineTroubleshooting.setAction(action);
	}

	public void addAction(NetworkManager.NMVisitEducationTIComAction action) {
		menuHelpItemNMVisitEducationTICom.setAction(action);
	}

	public void addAction(NetworkManager.RegisterAction action) {
		menuHelpItemNMRegister.setAction(action);
	}

	public void setHWType(boolean displayHubs) {
		menuViewItemHubs.setSelected(displayHubs);
		menuViewItemCradles.setSelected(!displayHubs);
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener#hwTypeUpdated(com.ti.eps.networkmanager.comm.apconfig.AccessPointMode)
	 */
	public void hwTypeUpdated(final AccessPointMode mode) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean isCradle = mode.equals(AccessPointMode.CRADLES) ||
						mode.equals(AccessPointMode.DETECT_CRADLES);
				setHWType(!isCradle);
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.businesslogic.AccessPointHardwareModeListener#setHWModeFailed()
	 */
	public void setHWModeFailed() {
	}
	
	public JMenuItem getApplyNetworkItem() {
		return menuActionsItemApplyNetwork;
	}
	
	public JMenuItem getSaveNetworkItem() {
		return menuActionsItemSaveNetwork;
	}

	private void createFileMenu() {
		JMenu menuFile = new JMenu(ResourceManager.getString("MainMenuBar.menuFile"));
		menuFile.setMnemonic(getMnemonic("Mnemonic.menuFile"));
		add(menuFile);

		menuFileItemExit = new JMenuItem(" ");
		menuFileItemExit.setName("menuNMExit");
		menuFile.add(menuFileItemExit);
	}

	private char getMnemonic(String key) {
		char mnemonic = '\u0000';
		if(GenericUIUtils.isMnemonicEnabledByLocale()) {
			mnemonic = ResourceManager.getString(key).charAt(0);
		}
		return mnemonic;
	}

	private void createEditMenu() {
		JMenu menuEdit = new JMenu(ResourceManager.getString("MainMenuBar.menuEdit"));
		menuEdit.setMnemonic(getMnemonic("Mnemonic.menuEdit"));
		add(menuEdit);
		
		menuEditItemRename = new JMenuItem(" ");
		menuEditItemRename.setName("menuNMEdit");
		menuEdit.add(menuEditItemRename);

		menuEditItemCut = new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemCut"));
		menuEditItemCut.setName("menuNMCut");
		menuEditItemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		menuEdit.add(menuEditItemCut);

		menuEditItemCopy = new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemCopy"));
		menuEditItemCopy.setName("menuNMCopy");
		menuEditItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		menuEdit.add(menuEditItemCopy);

		menuEditItemPaste = new JMenuItem(ResourceManager.getString("MainMenuBar.menuEditItemPaste"));
		menuEditItemPaste.setName("menuNMPaste");
		menuEditItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		menuEdit.add(menuEditItemPaste);
	}

	private void createViewMenu() {
		JMenu menuView = new JMenu(ResourceManager.getString("MainMenuBar.menuView"));
		menuView.setMnemonic(getMnemonic("Mnemonic.menuView"));
		add(menuView);

		menuViewItemSidebar = new JCheckBoxMenuItem(" ");
		menuViewItemSidebar.setName("menuNMSideBar");
		menuViewItemSidebar.setSelected(true);
		menuViewItemSidebar.setIcon(new ImageIcon(getClass().getResource("padding16.png")));
		
		menuView.add(menuViewItemSidebar);

		JMenu menuViewItemSWHardware = new JMenu(ResourceManager.getString("MainMenuBar.menuViewSubmenuSWHardware"));
		menuViewItemSWHardware.setIcon(new ImageIcon(getClass().getResource("padding16.png")));
		menuViewItemSWHardware.setMnemonic((int) getMnemonic("Mnemonic.menuViewSubmenuSWHardware"));

		menuViewItemHubs = new JCheckBoxMenuItem(" ");
		menuViewItemHubs.setName("menuNMHubs");

		menuViewItemCradles = new JCheckBoxMenuItem(" ");
		menuViewItemCradles.setName("menuNMCradles");
	}

	private void createActionsMenu() {
		JMenu menuActions = new JMenu(ResourceManager.getString("MainMenuBar.menuActions"));
		menuActions.setMnemonic(getMnemonic("Mnemonic.menuActions"));
		add(menuActions);

		menuActionsItemNetworkSW = new JMenuItem(" ");
		menuActionsItemNetworkSW.setName("menuNMNetworkSetupWizard");
		menuActions.add(menuActionsItemNetworkSW);

		menuActionsItemCheckAP = new JMenuItem(" ");
		menuActionsItemCheckAP.setName("menuNMCheckAccessPoint");
		menuActions.add(menuActionsItemCheckAP);
		
		menuActionsItemRefresh = new JMenuItem(" ");
		menuActionsItemRefresh.setName("menuNMRefresh");
		menuActions.add(menuActionsItemRefresh);
		
		menuActionsItemSaveNetwork = new JMenuItem(" ");
		menuActionsItemSaveNetwork.setName("menuNMSaveNetworkSetup");
		menuActions.add(menuActionsItemSaveNetwork);
		
		menuActionsItemApplyNetwork = new JMenuItem(" ");
		menuActionsItemApplyNetwork.setName("menuNMApplySaveNetworkSetup");
		menuActions.add(menuActionsItemApplyNetwork);
		
		menuActions.addSeparator();
		
		menuActionsItemManAddCradle = new JMenuItem(ResourceManager.getString("MainMenuBar.menuActionsSubmenuAddCradles"));
		menuActionsItemManAddCradle.setName("menuNMManuallyAddWirelessClients");
		menuActions.add(menuActionsItemManAddCradle);
		
		menuActionsItemRemoveSel = new JMenuItem(" ");
		menuActionsItemRemoveSel.setName("menuNMRemoveSelected");
		menuActions.add(menuActionsItemRemoveSel);
		
		menuActionsItemIdentifySel = new JMenuItem(" ");
		menuActionsItemIdentifySel.setName("menuNMIdentifySelected");
		menuActions.add(menuActionsItemIdentifySel);
		
		menuActions.addSeparator();
		
		menuActionsItemChangeOperCh = new JMenuItem(" ");
		menuActionsItemChangeOperCh.setName("menuNMChangeOperatingChanel");
		menuActionsItemChangeOperCh.setActionCommand("actions change oper ch");
		menuActions.add(menuActionsItemChangeOperCh);
		
		menuActionsChangeNetworkName = new JMenuItem(" ");
		menuActionsChangeNetworkName.setName("menuNMChangeNetworkName");
		menuActionsChangeNetworkName.setActionCommand("actions change network name");
		menuActions.add(menuActionsChangeNetworkName);

		menuActionsItemSetDefaultFactorySettings = new JMenuItem(" ");
		menuActionsItemSetDefaultFactorySettings.setName("menuNMSetDefaultSettings");
		menuActionsItemSetDefaultFactorySettings.setActionCommand("actions set default factory settings");
		menuActions.add(menuActionsItemSetDefaultFactorySettings);
	}

	private void createHelpMenu() {
		JMenu menuHelp = new JMenu(ResourceManager.getString("MainMenuBar.menuHelp"));
		menuHelp.setMnemonic(getMnemonic("Mnemonic.menuHelp"));
		add(menuHelp);

		menuHelpItemNMHelp = new JMenuItem(" ");
		menuHelpItemNMHelp.setName("menuNMHelp");
		menuHelpItemNMHelp.setActionCommand("help net man");
		menuHelp.add(menuHelpItemNMHelp);

		menuHelp.addSeparator();
		
		menuHelpItemNMExploreOnlineTroubleshooting = new JMenuItem(" ");
		menuHelpItemNMExploreOnlineTroubleshooting.setName("menuNMExploreOnline");
		menuHelpItemNMExploreOnlineTroubleshooting.setActionCommand("help net man");
		menuHelp.add(menuHelpItemNMExploreOnlineTroubleshooting);

		menuHelpItemNMVisitEducationTICom = new JMenuItem(" ");
		menuHelpItemNMVisitEducationTICom.setName("menuNMVisitEducation");
		menuHelpItemNMVisitEducationTICom.setActionCommand("help net man");
		menuHelp.add(menuHelpItemNMVisitEducationTICom);
	}
	
}
