package com.ti.eps.networkmanager.businesslogic;

/**
 * Class that represents node in a model. These are low level nodes that
 * corresponds to nodes of a JTtreeTable.
 *
 */
public class ModelNode extends DeviceInfo {

  /**
   * Model node that also carries the device fields it inherits from DeviceInfo. Children are null
   * when there are none.
   */
  private ModelNode parent;
  private Object[] children;
  private NodeType nodeType;

  public enum NodeType {
    NODE_HUB, NODE_CRADLE, NODE_ROOT_GROUP, NODE_HUBS_GROUP, NODE_CRADLES_GROUP, NODE_OTHER
  };

  /**
   * Construct object of type ModelNode for specified type.
   *
   * @param type
   */
  public ModelNode(NodeType type) {
    try {
      parent = null;
      nodeType = type;
    } catch (SecurityException e) {
    }
  }

  /**
   * Construct object of type ModelNode for specified type and for specified
   * parent node.
   *
   * @param parent
   * @param type
   * @param label
   */
  public ModelNode(Object parent, NodeType type, String label) {
    try {
      nodeType = type;
      setId(label);
      this.parent = (ModelNode) parent;
    } catch (SecurityException e) {
    }
  }

  /**
   * Construct object of type ModelNode from specified DeviceInfo.
   *
   * @param parent
   * @param device
   * @param type
   */
  public ModelNode(Object parent, DeviceInfo device, NodeType type) {
    try {
      nodeType = type;
      this.parent = (ModelNode) parent;
      // Copies every device field except the id, so a device node's id is not set here.
      setName(device.getName());
      setStatus(device.getStatus());
      setBatteryValue(device.getBatteryValue());
      setSignalValue(device.getSignalValue());
      setMac(device.getMac());
      setHwType(device.getHwType());
      setConfigured(device.isConfigured());
    } catch (SecurityException e) {
    }
  }

  /**
   * The displayed text is the id. For group nodes this is the label set at construction.
   */
  public String toString() {
    return getId();
  }

  public Object getParent() {
    return parent;
  }

  /**
   * Only hub and cradle nodes are leaves. All group and other types are not.
   */
  public boolean isLeaf() {
    if (nodeType == NodeType.NODE_HUB) {
      return true;
    }

    if (nodeType == NodeType.NODE_CRADLE) {
      return true;
    }

    return false;
  }

  public NodeType getType() {
    return nodeType;
  }

  public boolean getConnectionStatus() {
    return getStatus();
  }

  public Object[] getChildren() {
    return children;
  }

  public void setChildren(Object[] newChildren) {
    children = newChildren;
  }
}
