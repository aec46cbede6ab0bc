/*
 * Presents a JTree's visible rows as table rows. The row count comes from the tree, and each row
 * index is turned into the node on that row's path. Column metadata, cell values, edits and the
 * per-row flags are then delegated to the ITreeTableModel using that node. Expanding or collapsing
 * the tree, or any event from the tree table model, fires a full table data change so the table
 * re-reads its rows. The constructor registers both listeners at once, so both arguments must be
 * non-null.
 */
package com.ti.eps.networkmanager.businesslogic;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * This is a wrapper class takes a TreeTableModel and implements
 * the table model interface. The implementation is trivial, with
 * all of the event dispatching support provided by the superclass:
 * the AbstractTableModel.
 */
public class TreeTableModelAdapter extends AbstractTableModel {

	private JTree tree;
    private ITreeTableModel treeTableModel;

    public TreeTableModelAdapter(ITreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;

        tree.addTreeExpansionListener(new MyTreeExpansionListener());

        // Install a TreeModelListener that can update the table when
        // tree changes.
        treeTableModel.addTreeModelListener(new MyTreeModelListener());
    }

    // 
    // Implementation of the TableModel interface
    // 
    
    public int getColumnCount() {
        return treeTableModel.getColumnCount(); 
    }

    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    /**
     * Only rows the tree currently shows are counted, so children of collapsed nodes are excluded
     * and the count changes on every expand or collapse.
     */
    public int getRowCount() {
        return tree.getRowCount();
    }

    /**
     * Returns the last component of the row's path. JTree gives a null path for a row outside the
     * visible range, and that null is then passed straight to the ITreeTableModel calls below.
     */
    protected Object nodeForRow(int row) {
        TreePath treePath = tree.getPathForRow(row);
        if (treePath == null) {
            return null;
        }
        return treePath.getLastPathComponent();
    }

    /**
     * The result has the same length and order as indexes. For example, {0, 3} yields the nodes on
     * rows 0 and 3, and any index with no visible row yields a null entry.
     */
    public Object[] getTreeNodes(int[] indexes)
    {
    	Object[] selectedNodes = new Object[indexes.length];

    	//Fill array with tree nodes
    	for(int i=0; i<selectedNodes.length; i++)
    	{
    		selectedNodes[i] = nodeForRow(indexes[i]); 
    	}
    	
    	return selectedNodes;
    }
    
    public Object getValueAt(int row, int column) {
        return treeTableModel.getValueAt(nodeForRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    /**
     * This method and the two below are not TableModel methods; they give callers per-row answers
     * through the same row-to-node mapping.
     */
    public boolean isCellEnabled(int row, int column) {
        return treeTableModel.isCellEnabled(nodeForRow(row), column);
    }

    public boolean isExpandableRow(int row) {
        return treeTableModel.isNodeExpandable(nodeForRow(row));
    }

    public boolean isSelectableRow(int row) {
        return treeTableModel.isNodeSelectable(nodeForRow(row));
    }

    
    public void setValueAt(Object value, int row, int column) {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }

	/**
	 * Expanding or collapsing shifts the row index of every node below the change, so the whole
	 * table is marked changed rather than a row range.
	 */
	class MyTreeExpansionListener implements TreeExpansionListener {
        public void treeExpanded(TreeExpansionEvent event) {
            fireTableDataChanged();
        }
        public void treeCollapsed(TreeExpansionEvent event) {
            fireTableDataChanged();
        }
    }

    /**
     * All four kinds of model event are handled the same way: the table reloads every row
     * whichever nodes the event names.
     */
    class MyTreeModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
            fireTableDataChanged();
        }

        public void treeNodesInserted(TreeModelEvent e) {
            fireTableDataChanged();
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            fireTableDataChanged();
        }

        public void treeStructureChanged(TreeModelEvent e) {
            fireTableDataChanged();
        }
    }
}
