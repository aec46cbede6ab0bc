/*
 * Holds the root and the listener list that tree table models share. Subclasses supply
 * getChildCount and getChild; getIndexOfChild scans through them. After changing their nodes,
 * subclasses call fireTreeStructureChanged so that every registered listener hears of it.
 */
package com.ti.eps.networkmanager.businesslogic;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: holds the root and the tree model listeners, and finds a child's
 * index among its parent's children.
 */
public abstract class AbstractTreeTableModel implements ITreeTableModel {

  /**
   * Returned by getRoot and set by the constructor; it is protected, so subclasses can reach it
   * directly.
   */
  protected Object root;

  /**
   * One list that can hold many listener types; this class only adds, removes and reads
   * TreeModelListener entries.
   */
  protected EventListenerList listenerList = new EventListenerList();

  public AbstractTreeTableModel(Object root) {
    this.root = root;
  }

  public Object getRoot() {
    return root;
  }

  /**
   * Returns the index of child among the children of parent, or -1 when it is not one of them.
   */
  public int getIndexOfChild(Object parent, Object child) {
    // Linear scan that asks getChildCount again on every pass, so n children cost up to n getChild
    // calls. The first child equal to the one given wins. getChild must not return null below the
    // count, since equals is called on its result.
    for (int i = 0; i < getChildCount(parent); i++) {
      if (getChild(parent, i).equals(child)) {
        return i;
      }
    }
    // Also the result for a parent with no children.
    return -1;
  }

  /**
   * Values are changed through setValueAt, so nothing is done here.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public void addTreeModelListener(TreeModelListener l) {
    listenerList.add(TreeModelListener.class, l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listenerList.remove(TreeModelListener.class, l);
  }

  /**
   * Tells every tree model listener that the structure below the node at the end of path changed.
   */
  protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    // One event is built and handed to every listener, in the order getListeners returns them.
    TreeModelEvent event = new TreeModelEvent(source, path, childIndices, children);
    for (TreeModelListener listener : listenerList.getListeners(TreeModelListener.class)) {
      listener.treeStructureChanged(event);
    }
  }
}
