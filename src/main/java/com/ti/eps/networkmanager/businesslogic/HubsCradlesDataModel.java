package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Tree-table model with a fixed root whose single child is the cradles group. Every children array
 * is built as a ModelNode[], because getChildren(NodeType) casts it to DeviceInfo[] and setSorting
 * casts it to ModelNode[]. An empty group holds null, not an empty array.
 */
public class HubsCradlesDataModel extends AbstractTreeTableModel implements ITreeTableModel {

  /**
   * Longest nickname a device may have; DeviceInfo.setName refuses longer names.
   */
  public static final int MAX_NICKNAME_LENGTH = 64;

  /* Holds names of columns for JTreeTable. */
  private static String[] cNames = { "?", "?", "?", "?", "?" };

  /* Types of columns for JTreeTable. */
  private static Class[] cTypes = { ITreeTableModel.class, String.class, String.class, int.class, int.class };

  /**
   * Must equal the length of the root's children array, since setSorting loops over that many
   * groups.
   */
  private static Integer SUBGROUPS_COUNT = 1;

  private static Integer CRADLES_GROUP_INDEX = 0;

  /* Listeners for events related to cradle's hardware update. */
  private ArrayList<IHardwareStatus> statusListeners = new ArrayList<IHardwareStatus>();

  /* Indexes of data columns. */
  private static final int COL_ID = 0;
  private static final int COL_NAME = 1;
  private static final int COL_STATUS = 2;
  private static final int COL_BATTERY = 3;
  private static final int COL_SIGNAL = 4;

  /* Immutables related to battery and signal level values. */
  private static final int BATTERY_VALUE_MIN = 0;
  private static final int BATTERY_VALUE_MAX = 100;
  private static final int SIGNAL_VALUE_MIN = 0;
  private static final int SIGNAL_VALUE_MAX = 100;

  /**
   * Static, so every instance and every comparator shares the most recent directive given to
   * setSorting.
   */
  private static SortingDirective sortingDirective;

  /**
   * Constructor of model for Hub/Cradle Selection screen, it accesses
   * application's resources in order to load localised strings related to
   * column headers and groups names.
   */
  public HubsCradlesDataModel() {
    // The tree has to exist before the constructor's other steps, because they reach the group
    // node through getRoot().
    super(new ModelNode(ModelNode.NodeType.NODE_ROOT_GROUP));
    createBaseTree();

    // This overwrites the shared static header array, so every instance ends up with the headers
    // from the most recent construction.
    cNames[COL_ID] = ResourceManager.getString("HubsCradlesDataModel.ColumnID");
    cNames[COL_NAME] = ResourceManager.getString("HubsCradlesDataModel.ColumnName");
    cNames[COL_STATUS] = ResourceManager.getString("HubsCradlesDataModel.ColumnStatus");
    cNames[COL_BATTERY] = ResourceManager.getString("HubsCradlesDataModel.ColumnBattery");
    cNames[COL_SIGNAL] = ResourceManager.getString("HubsCradlesDataModel.ColumnSignal");

    // This must run after createBaseTree, because it looks the group up by CRADLES_GROUP_INDEX.
    updateGroupNames();
  }

  /**
   * Adds cradle with specified parameters in the table. Information about
   * cradle is specified in the DeviceInfo object.
   * 
   * @param d
   *            Device information
   */
  public void addCradle(DeviceInfo d) {

    // A cradle whose MAC is already present, compared ignoring case, is silently skipped.
    addChild(ModelNode.NodeType.NODE_CRADLE, d);
  }

  /**
   * Checks if cradle with specified MAC address is in model.
   * 
   * @param d
   *            Device info with cradle's MAC address
   * @return - true if cradle with such MAC exists in model
   */
  public boolean hasCradle(DeviceInfo d) {

    return isDeviceInList(ModelNode.NodeType.NODE_CRADLE, d);
  }

  /**
   * Returns number of cradles in table.
   * 
   * @return number of cradles added to model
   */
  public int getCradlesCount() {

    return getChildCount(ModelNode.NodeType.NODE_CRADLE);
  }

  /**
   * Returns number of cradles in table, user can indicate if model should count
   * only nodes that are connected, or only those which are not connected.
   * 
   * @param connected
   *            - true in case only connected nodes should be counted
   * @return number of connected modes or number of not connected nodes
   */
  public int getCradlesCount(boolean connected) {

    return getChildCount(ModelNode.NodeType.NODE_CRADLE, connected);
  }

  /**
   * Returns array of information about cradles added to this model.
   * 
   * @return array of DeviceInfo object about cradles
   */
  public DeviceInfo[] getCradles() {

    return getChildren(ModelNode.NodeType.NODE_CRADLE);
  }

  /**
   * Adds specified listener object which should be called for events related to
   * cradle's hardware.
   * 
   * @param iHardwareStatus
   *            - object which implements IHardwareStatus
   */
  public void addListener(IHardwareStatus iHardwareStatus) {

    statusListeners.add(iHardwareStatus);
  }

  /**
   * Removes listener.
   * 
   * @param iHardwareStatus
   *            - object which should be removed from list of listeners
   */
  public void removeListener(IHardwareStatus iHardwareStatus) {

    statusListeners.remove(iHardwareStatus);
  }

  /**
   * Removes selected cradle from model, i.e. from cradles' table.
   * 
   * @param index
   *            - index of cradle to be removed
   */
  public void removeCradle(int index) {

    removeChild(index, ModelNode.NodeType.NODE_CRADLE);
  }

  /**
   * Removes cradle with specified MAC address from model, i.e. from table.
   * 
   * @param mac
   *            - MAC address of cradle that should be removed
   */
  public void removeCradle(String mac) {

    removeDevice(mac, ModelNode.NodeType.NODE_CRADLE);
  }

  /**
   * Removes the specified nodes from the model.
   * 
   * @param nodes
   *            array of objects ModelNode
   */
  public void removeNodes(Object[] nodes) {

    removeNodes(nodes, true);
  }

  /**
   * Deletes all of nodes in model.
   */
  public void clear() {
    // Takes the children of root group 0, which are the cradles; this is null once the group is
    // empty. Passing false skips the access point removal and the RADIUS restart.
    Object[] n = ((ModelNode) ((ModelNode) getRoot()).getChildren()[CRADLES_GROUP_INDEX]).getChildren();
    removeNodes(n, false);
  }

  /**
   * Returns one index per child, in the order of the node's children array.
   */
  public int[] getIndexesOfChildren(Object node) {

    int childCount = getChildCount(node);
    int[] childIndices = new int[childCount];

    Object[] children = getChildren(node);

    for (int i = 0; i < childCount; i++) {
      childIndices[i] = getIndexOfChild(node, children[i]);
    }

    return childIndices;
  }

  public Object[] getPathToRoot(Object node) {
    return getPathToRoot(node, 0);
  }

  public int getColumnCount() {
    return cNames.length;
  }

  public String getColumnName(int column) {
    return cNames[column];
  }

  public Class getColumnClass(int column) {
    return cTypes[column];
  }

  /**
   * Used to determine whether cell is editable, cell is editable in those cases:
   * - it belongs to column 1 - it contains name of device - it is a leaf - it is
   * connected
   */
  public boolean isCellEditable(Object node, int column) {
    // Only the name column of a connected leaf can be edited. Group rows never can.
    if (column != COL_NAME) {
      return false;
    }

    if (isLeaf(node)) {
      return ((ModelNode) node).getConnectionStatus();
    }
    return false;
  }

  /**
   * Used to determine whether cell has to be enabled or disabled. A leaf cell
   * is enabled if its device is connected.
   */
  public boolean isCellEnabled(Object node, int column) {
    // Group rows are always enabled. Leaf rows are enabled only while connected.
    if (isLeaf(node)) {
      return ((ModelNode) node).getConnectionStatus();
    }
    return true;
  }

  /**
   * Used to determine whether node can be expended or not. Return true if node
   * is not leaf.
   */
  public boolean isNodeExpandable(Object node) {
    if (node != null) {
      return !isLeaf(node);
    }

    return false;
  }

  /**
   * Used to determine whether node can be selected or not. Only hubs and
   * cradles can be selected.
   */
  public boolean isNodeSelectable(Object node) {

    return isLeaf(node);
  }

  public Object getValueAt(Object node, int column) {

    ModelNode n = (ModelNode) node;
    // The cast above happens before this check, but casting null does not throw.
    if (node == null) {
      return null;
    }

    // A SecurityException leaves the switch early, so this method returns null for that cell.
    try {
      switch (column) {
      case COL_ID:
        return n.getId();

      case COL_NAME:
        if (n.isLeaf()) {
          return n.getName();
        } else {
          // Group rows show a single space in every column except the ID column.
          return " ";
        }

      case COL_STATUS:
        if (n.isLeaf()) {
          if (n.getStatus()) {
            return ResourceManager.getString("HubsCradlesDataModel.Connected");
          } else {
            return ResourceManager.getString("HubsCradlesDataModel.Disconnected");
          }
        } else {
          return " ";
        }

      case COL_BATTERY:
        if (n.isLeaf()) {
          int level = n.getBatteryValue();
          // Values outside 0..100 show as blank. For example, -1 gives " " and 100 gives 100.
          if ((level < BATTERY_VALUE_MIN) || (level > BATTERY_VALUE_MAX)) {
            return " ";
          }
          return level;
        }
        return " ";

      case COL_SIGNAL:
        if (n.isLeaf()) {
          int level = n.getSignalValue();
          // -2 marks a signal value that does not apply to this device
          if (level == DeviceInfo.SIGNAL_STRENGTH_NOT_APPLICABLE) {
            return ResourceManager.getString("HubsCradlesDataModel.ColumnSignal.NotApplicable");
          }
          if ((level < SIGNAL_VALUE_MIN) || (level > SIGNAL_VALUE_MAX)) {
            return " ";
          }
          return level;
        }
        return " ";
      }
    } catch (SecurityException e) {

    }

    return null;
  }

  public void setValueAt(Object aValue, Object node, int column) {
    ModelNode n = (ModelNode) node;

    try {
      String columnName = getColumnName(column);
      // Only edits to the name column of a leaf are accepted. Anything else is ignored.
      if ((columnName != HubsCradlesDataModel.cNames[HubsCradlesDataModel.COL_NAME]) || !(n.isLeaf())) {
        return;
      }
      String newName = (String) aValue;
      // The access point is updated only when the name actually changes. A name the access
      // point refuses is not kept.
      if (n.getName().compareTo(newName) != 0) {
        String oldName = n.getName();
        n.setName(newName);
        if (!AccessPoint.setDeviceName(n)) {
          n.setName(oldName);
        }
      }
    } catch (SecurityException e) {
      return;
    }
  }

  public boolean isLeaf(Object node) {
    ModelNode n = (ModelNode) node;
    if (node != null) {
      return n.isLeaf();
    } else {
      return false;
    }
  }

  public int getChildCount(Object node) {
    if (node == null) {
      return 0;
    }
    Object[] children = getChildren(node);
    return (children == null) ? 0 : children.length;
  }

  public Object getChild(Object node, int i) {
    if (node != null) {
      return getChildren(node)[i];
    }
    return null;
  }

  /**
   * Sorts each group's children in place, then refreshes the whole tree. The directive must not be
   * null.
   */
  public void setSorting(SortingDirective sortingDirective) {

    HubsCradlesDataModel.sortingDirective = sortingDirective;
    ModelNode root = (ModelNode) getRoot();
    ModelNodeComparator comparator = new ModelNodeComparator(sortingDirective.getColumnIndex());

    for (int i = 0; i < SUBGROUPS_COUNT; i++) {
      if (root != null) {
        ModelNode group = (ModelNode) root.getChildren()[i];
        if (group.getChildren() != null) {
          Arrays.sort((ModelNode[]) group.getChildren(), comparator);
        }
      }
    }
    nodeStructureChanged(getRoot());
  }

  /**
   * Builds the path by recursing up the parent links. Depth counts the nodes seen so far. For a
   * leaf: leaf(depth 1), then group(2), then root(3), which allocates new Object[3]. The slots are
   * then filled as root at [0], group at [1] and leaf at [2].
   */
  protected Object[] getPathToRoot(Object aNode, int depth) {
    Object[] retNodes;

    if (aNode == null) {
      if (depth == 0) {
        return null;
      } else {
        retNodes = new Object[depth];
      }
    } else {
      depth++;
      if (aNode == getRoot()) {
        retNodes = new Object[depth];
      } else {
        retNodes = getPathToRoot(((ModelNode) aNode).getParent(), depth);
      }
      retNodes[retNodes.length - depth] = aNode;
    }

    return retNodes;
  }

  public void fireUpdateEvent() {

    nodeStructureChanged(((ModelNode) getRoot()).getChildren()[CRADLES_GROUP_INDEX]);

  }

  protected Object[] getChildren(Object node) {
    return ((ModelNode) node).getChildren();
  }

  private void createBaseTree() {
    ModelNode root = (ModelNode) getRoot();
    // One slot per group, created as a ModelNode[] so the array casts elsewhere in this class
    // succeed.
    root.setChildren(new ModelNode[SUBGROUPS_COUNT]);

    Object groups[] = root.getChildren();
    ModelNode m;
    String groupName = "?";

    groupName = ResourceManager.getString("HubsCradlesDataModel.WirelessCradles");
    m = new ModelNode(getRoot(), ModelNode.NodeType.NODE_CRADLES_GROUP, groupName);
    groups[getGroupIndex(ModelNode.NodeType.NODE_CRADLE)] = m;
  }

  private void updateGroupNames() {
    ModelNode n;

    n = (ModelNode) getChild(getRoot(), CRADLES_GROUP_INDEX);
    // The group label is stored as the node's id, so it appears in the ID column, with two leading
    // spaces.
    n.setId("  " + ResourceManager.getString("HubsCradlesDataModel.WirelessCradles"));
    nodeStructureChanged(getRoot());
  }

  private Integer getGroupIndex(ModelNode.NodeType devtype) {
    // Any type other than NODE_CRADLE gives -1, which fails when used as an array index. Only
    // cradles are supported.
    Integer index = new Integer(-1);

    if (devtype == ModelNode.NodeType.NODE_CRADLE) {
      index = HubsCradlesDataModel.CRADLES_GROUP_INDEX;
    }
    return index;
  }

  private void addChild(ModelNode.NodeType devtype, DeviceInfo newdev) {
    ModelNode root = (ModelNode) getRoot();
    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];

    int tmpsize = 0;

    if (group.getChildren() != null) {
      tmpsize = group.getChildren().length;
    }

    if (isDeviceInList(devtype, newdev)) {
      return;
    }

    // Copies into an array one slot larger and appends the new node at the end, so an active sort
    // order is not kept for it.
    ModelNode tmp[] = new ModelNode[tmpsize + 1];
    for (int i = 0; i < tmpsize; i++) {
      tmp[i] = (ModelNode) group.getChildren()[i];
    }

    // ModelNode copies the fields of the DeviceInfo, so later changes to the passed object do not
    // reach the model.
    ModelNode newdevmodel = new ModelNode(group, newdev, devtype);
    tmp[tmpsize] = newdevmodel;
    group.setChildren(tmp);
    nodeStructureChanged(((ModelNode) getRoot()).getChildren()[getGroupIndex(devtype)]);

  }

  private void removeChild(int i, ModelNode.NodeType devtype) {

    ModelNode root = (ModelNode) getRoot();

    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];
    if (group.getChildren() == null) {
      return;
    }
    int tmpsize = group.getChildren().length;
    // An index past the end is ignored. A negative index is not checked here.
    if (i > tmpsize - 1) {
      return;
    }

    // Skips slot i and shifts later entries down by one. For example, [a,b,c] with i=1 gives
    // [a,c].
    ModelNode tmp[] = new ModelNode[tmpsize - 1];
    int delta = 0;
    for (int j = 0; j < tmpsize; j++) {
      if (j == i) {
        delta = -1;
        continue;
      }
      tmp[j + delta] = (ModelNode) group.getChildren()[j];
    }

    if (tmp.length > 0) {
      // An emptied group is stored as null, matching the "no children" convention used elsewhere
      // in this class.
      group.setChildren(tmp);
    } else {
      group.setChildren(null);
    }

    nodeStructureChanged(((ModelNode) getRoot()).getChildren()[getGroupIndex(devtype)]);

  }

  private void removeDevice(String mac, ModelNode.NodeType devType) {
    // Matching by MAC ignores case.
    DeviceInfo[] devices = getChildren(devType);

    if (devices != null) {
      for (int i = 0; i < devices.length; i++) {
        String s = devices[i].getMac();

        if (mac.equalsIgnoreCase(s)) {
          removeChild(i, devType);
        }
      }
    }
  }

  /**
   * Gets list of children for specified NodeType.
   * 
   * @param devtype
   *            - type of the node children to be get
   * @return array of the children
   */
  private DeviceInfo[] getChildren(ModelNode.NodeType devtype) {

    ModelNode root = (ModelNode) getRoot();
    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];

    // This cast only works because the children arrays are ModelNode[] and ModelNode extends
    // DeviceInfo. It returns null when the group is empty.
    return (DeviceInfo[]) group.getChildren();
  }

  /**
   * Return number of children for specified group.
   * 
   * @param devtype
   *            - type of group
   * @return number of children
   */
  private int getChildCount(ModelNode.NodeType devtype) {

    ModelNode root = (ModelNode) getRoot();
    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];

    if (group.getChildren() != null) {
      return group.getChildren().length;
    }

    return 0;
  }

  /**
   * Return number of children for specified group. Specific status is looked.
   * 
   * @param devtype
   *            - type of group
   * @param connectionStatus
   *            - status to be verified, connected or discononnected
   * @return number of children
   */
  private int getChildCount(ModelNode.NodeType devtype, boolean connectionStatus) {

    ModelNode root = (ModelNode) getRoot();
    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];
    ModelNode node;
    int counter = 0;

    if (group.getChildren() != null) {

      for (int i = 0; i < group.getChildren().length; i++) {
        node = (ModelNode) group.getChildren()[i];
        // Counts children whose getStatus matches the requested value.
        if (node.getConnectionStatus() == connectionStatus) {
          ++counter;
        }
      }
      return counter;
    }

    return 0;
  }

  /**
   * Checks does specified device is in list - is present in model. Matching is
   * done based on MAC address of device.
   */
  private boolean isDeviceInList(ModelNode.NodeType devtype, DeviceInfo newdev) {
    ModelNode root = (ModelNode) getRoot();
    ModelNode group = (ModelNode) root.getChildren()[getGroupIndex(devtype)];
    ModelNode node;

    if (group.getChildren() != null) {

      for (int i = 0; i < group.getChildren().length; i++) {
        node = (ModelNode) group.getChildren()[i];
        // Duplicate detection is case-insensitive on MAC.
        if (node.getMac().equalsIgnoreCase(newdev.getMac())) {
          return true;
        }
      }
      return false;
    }

    return false;
  }

  /**
   * Removes nodes from model.
   * 
   * @param nodes
   *            - array of the ModelNodes that should be removed
   * @param radiusSignal
   *            - TRUE if removed devices are taken off the access point's
   *            device list and the radius server is restarted, otherwise FALSE
   */
  private void removeNodes(Object[] nodes, boolean radiusSignal) {
    ModelNode root = (ModelNode) getRoot();
    ModelNode group;
    boolean signaledRemovingHub = false;

    if (nodes == null) {
      return;
    }

    for (int j = 0; j < nodes.length; j++) {

      // The group is read again on every pass, because removeCradle replaces its children array.
      group = (ModelNode) ((ModelNode) getRoot()).getChildren()[CRADLES_GROUP_INDEX];

      if (group.getChildren() != null) {

        for (int i = 0; i < group.getChildren().length; i++) {

          if (group.getChildren()[i].equals(nodes[j])) {
            if (radiusSignal) {
              AccessPoint.removeFromDeviceList((DeviceInfo) group.getChildren()[i]);
              signaledRemovingHub = true;
            }
            removeCradle(i);
            // Only the first match per requested node is removed.
            break;
          }
        }
      }
    }
    // RADIUS is restarted at most once per call, after all removals, and only when some node was
    // taken off the access point list.
    if (signaledRemovingHub) {
      Radius.restart();
    }
  }

  private void nodeStructureChanged(Object node) {
    if (node != null) {
      fireTreeStructureChanged(this, getPathToRoot(node), null, null);
    }
  }

  private class ModelNodeComparator implements Comparator<ModelNode> {

    private int column;

    public ModelNodeComparator(int column) {
      this.column = column;
    }

    @Override
    public int compare(ModelNode mn1, ModelNode mn2) {
      // This initial value is kept for an unknown column index, so it falls back to ordering by
      // ID.
      int result = mn1.getId().compareTo(mn2.getId());

      switch (column) {
      case COL_ID:
        result = mn1.getId().compareTo(mn2.getId());
        break;
      case COL_NAME:
        result = mn1.getName().compareToIgnoreCase(mn2.getName());
        break;
      case COL_STATUS:
        if (mn1.getStatus() == mn2.getStatus()) {
          result = 0;
        } else {
          // In ascending order, connected nodes sort before disconnected ones.
          result = mn1.getStatus() ? -1 : 1;
        }
        break;
      case COL_BATTERY:
        Integer battery1 = Integer.valueOf(mn1.getBatteryValue());
        Integer battery2 = Integer.valueOf(mn2.getBatteryValue());
        result = battery1.compareTo(battery2);
        break;
      case COL_SIGNAL:
        Integer signal1 = Integer.valueOf(mn1.getSignalValue());
        Integer signal2 = Integer.valueOf(mn2.getSignalValue());
        result = signal1.compareTo(signal2);
        break;
      default:
        break;
      }

      // Only DESCENDING reverses the result. ASCENDING and NOT_SORTED both leave it unchanged.
      if (HubsCradlesDataModel.sortingDirective.getDirection() ==
          SortingDirective.DESCENDING) {
        result = -result;
      }

      return result;
    }
  }
}
