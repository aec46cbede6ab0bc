package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.HubsCradlesDataModel;
import com.ti.eps.networkmanager.businesslogic.ITreeTableModel;
import com.ti.eps.networkmanager.businesslogic.ModelNode;
import com.ti.eps.networkmanager.businesslogic.SortingDirective;
import com.ti.eps.networkmanager.businesslogic.TreeTableModelAdapter;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This Class implements all of the functionality associated with the Tree Table.
 */
public class TITreeTable extends JTable implements MouseListener, TreeModelListener
{
	private TreeTable tree;
	private ITreeTableModel treeTableModel;
	private TreeTableModelAdapter treeTableModelAdapter;
	private MouseListener tableHeaderMouseHandler;
	private List<SortingDirective> sortingColumns;
	private List<TreePath> treePaths;
	private List<TreePath> groupNodes;
	/**
	 * Sentinel for "column not sorted": column -1, direction NOT_SORTED. getDirective returns this
	 * same instance whenever no directive matches.
	 */
	private static final SortingDirective EMPTY_DIRECTIVE = new SortingDirective(-1, SortingDirective.NOT_SORTED);
	/**
	 * The length of this array sets how many columns get a width and a renderer in the
	 * constructor.
	 */
	private static final int COL_PREFFERED_WIDTH[] = {200, 100, 50, 50, 50};
	private JTextField textEditor;


	private static final Dimension DEFAULT_INTERCELL_SPACING = new Dimension(3,1);
	// The following constant define the indexes of the columns for which to use special renderers or editors.
	// Update this constant in case the table layout is changed!
	private static final int NICKNAME_COLUMN = 1;
	private static final int BATTERY_STATUS_COLUMN = 3;
	private static final int SIGNAL_STRENGTH_COLUMN = 4;


 	// ************************************************************************
	// Methods inherited from TreeModelListener interface
	// ************************************************************************

	@Override
	public void treeNodesInserted(TreeModelEvent event)
	{
		// Every model change makes the tree recompute its size and repaint, because the tree is
		// not a child component that would be notified on its own.
		tree.treeDidChange();
	}

	@Override
	public void treeStructureChanged(TreeModelEvent event)
	{
		tree.treeDidChange();
	}

	@Override
	public void treeNodesChanged(TreeModelEvent event)
	{
		tree.treeDidChange();
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent event)
	{
		tree.treeDidChange();
	}

	// ************************************************************************
	// Constructors
	// ************************************************************************

	/**
	 * Constructor to pass the Mode for the GUI.
	 */
	public TITreeTable(ITreeTableModel treeTableModel)
	{
		sortingColumns = new ArrayList<SortingDirective>();
		treePaths = new ArrayList<TreePath>();
		groupNodes = new ArrayList<TreePath>();

		tableHeaderMouseHandler = new TableHeaderMouseHandler();
		// The table listens to its own clicks so that clicking a group row expands or collapses
		// it.
		addMouseListener(this);
		tree = new TreeTable(treeTableModel);
		tree.putClientProperty("JTree.lineStyle", "None"); // suppress the "L" handles

		this.treeTableModel = treeTableModel;

		// listen for changes to the Tree structure, not just Table Values.
	    treeTableModel.addTreeModelListener(this);

	    // Install a Tree Model Adaptor
	    // use the TableModel to manage all Table data
	    // use the TreeModel to manage the behaviour of the Tree Object
	    treeTableModelAdapter = new TreeTableModelAdapter(this.treeTableModel, tree);
	    super.setModel(treeTableModelAdapter);

	    // Install a tableSelection model with a list selection listener
	    // SHARE the selection model between the JTree and the JTable

	    tree.setSelectionModel(new DefaultTreeSelectionModel()
	    {
	      {
	        // This instance initializer runs after the DefaultTreeSelectionModel constructor has
	        // created listSelectionModel, so the table takes over the tree's row selection model
	        // and both always select the same rows.
	        TITreeTable.this.setSelectionModel(listSelectionModel);
	      }
	    });

	    // Make the Tree and Tabe row heights the same
	    tree.setRowHeight(21);
	    // The table row height must equal the tree's, or the translation in TreeTable.paint would
	    // misalign the rows.
	    super.setRowHeight(tree.getRowHeight());

	    // used to hide the root of the tree
	    tree.setRootVisible(false);
	    // Root handles stay on so that the first-level groups get expand handles even though the
	    // root is hidden.
	    tree.setShowsRootHandles(true);

	    // Install the Tree Cell Renderer
	    // implemented below in an additional class
	    setDefaultRenderer(ITreeTableModel.class, tree);
	    // set the tree options
	    DefaultTreeCellRenderer tcr = new DefaultTreeCellRenderer();
	    tcr.setOpenIcon(null);
	    tcr.setClosedIcon(null);
	    URL url = getClass().getResource("wifidevice16.png");
	    tcr.setLeafIcon(new ImageIcon(url));

	    setSortableTableHeader(getTableHeader());

	    setShowGrid(false);
	    setGridColor(Color.lightGray);
	    setIntercellSpacing(new Dimension(0,0));

		textEditor = new JTextField();
		textEditor.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

	    // set the column widths
		for (int col=0; col<COL_PREFFERED_WIDTH.length; col++)
	    {
			// The model must supply at least as many columns as COL_PREFFERED_WIDTH has entries,
			// or getColumn throws.
			TableColumn column = getColumnModel().getColumn(col);
			column.setPreferredWidth(COL_PREFFERED_WIDTH[col]);
			if (col == NICKNAME_COLUMN)
			{
				// add cell editor to the Nickname cell in the tree.
				column.setCellEditor(new DefaultCellEditor(textEditor));
			}

			// Set Cell renderer for Battery Status and Signal Strength Columns.
			if (col == BATTERY_STATUS_COLUMN)
			{
				column.setCellRenderer(new GoodWarnCriticalProgRenderer());
			}
			if (col == SIGNAL_STRENGTH_COLUMN)
			{
				column.setCellRenderer(new SignalStrengthRenderer());
			}
		}

		// Keep record of the nodes at the first level in the tree.
		for (int i=0; i<tree.getRowCount(); i++)
			groupNodes.add(tree.getPathForRow(i));

		// Expand the first group.
		expandGroupNode(true, 0);

		// Set inter-cell spacing.
		setIntercellSpacing(DEFAULT_INTERCELL_SPACING);

		// disable Columns Reordering (the tree expansion is in a fixed location)
		getTableHeader().setReorderingAllowed(false);
		setName("tblWirelessClients");
  	}

	// ************************************************************************
	// Cell rendering
	// ************************************************************************

	@Override
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		Object obj = this.getValueAt(row, col);
		// A String value in these columns gets the plain String renderer instead of a bar.
		if ((obj != null) && ((col == BATTERY_STATUS_COLUMN) || (col == SIGNAL_STRENGTH_COLUMN)))
		{
			if (obj.getClass().equals(String.class) == true)
			{
				// return default String renderer.
				return getDefaultRenderer(obj.getClass());
			}
			else
			{
				// return the specific Prog renderer.
				return (ProgRenderer)(super.getCellRenderer(row, col));
			}
		}
		else
		{
			return super.getCellRenderer(row, col);
		}
	}

	/**
	 * Add popup interface.
	 * @param menu
	 */
	public void addPopupMenu(JPopupMenu menu)
	{
		this.setComponentPopupMenu(menu);
		// The text field gets the same popup so that right-clicking while editing a nickname shows
		// the table's menu.
		this.textEditor.setComponentPopupMenu(menu);
	}
	
	// ************************************************************************
	// Methods inherited from MouseListener interface
	// ************************************************************************

	@Override
	public void mousePressed(MouseEvent event)
	{
	}

	@Override
	public void mouseExited(MouseEvent event)
	{
	}

	@Override
	public void mouseEntered(MouseEvent event)
	{
	}

	@Override
	public void mouseClicked(MouseEvent event)
	{
		expandCollapse(event);
	}

	public void expandCollapse(MouseEvent event)
	{
		Point p = new Point(event.getX(),event.getY());
		int row = rowAtPoint(p);

		if (row < 0)
		{
			return;
		}

		// check if the node is "expandable"
		if (treeTableModelAdapter.isExpandableRow(row) == true)
		{
			// Perform expand operation.
			if (row == 0)
			{
				toggleExpandGroupNode(0);
			}
			else
			{
				toggleExpandGroupNode(1);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent event)
	{
	}

	// ************************************************************************
	// Additional Methods
	// ************************************************************************
	/**
	 * Register Event Listeners for the tree and table
	 * @param listener
	 */
	public void addListSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}

	// ************************************************************************
	// Helper method to store the current List of Paths.
	// These paths are used to cleverly repopulate the current tree with previous tree states.
	// ************************************************************************

	public List<TreePath> savePaths()
	{
		List<TreePath> list = new ArrayList<TreePath>();
	    for(int i=0; i<tree.getRowCount(); i++)
	    {
	      if (tree.isExpanded(i) == true)
	      {
	    	  list.add(tree.getPathForRow(i));
	      }
	    }
	    // Only rows that are expanded at this moment are kept, as paths, so they can be
	    // re-expanded after the rows move.
	    return(list);
	}


	public void expandGroupNode(boolean expand, int node)
	{
		// An out-of-range index is ignored, so this does nothing when the tree has no groups.
		if (node < groupNodes.size())
		{
			if (expand == true)
				tree.expandPath(groupNodes.get(node));
			else
				tree.collapsePath(groupNodes.get(node));
		}
	}

	public void toggleExpandGroupNode(int nodeNum)
	{
		if (nodeNum < groupNodes.size())
		{
			TreePath tp = groupNodes.get(nodeNum);
			if (tree.isExpanded(tp) == true)
				tree.collapsePath(groupNodes.get(nodeNum));
			else
				tree.expandPath(groupNodes.get(nodeNum));
		}
	}


	public void loadPaths(List<TreePath> list)
	{
		for (int i=0; i<list.size(); i++)
		{
			tree.expandPath(list.get(i));
		}
	}

	private SortingDirective getDirective(int column)
	{
		for(int i=0; i < sortingColumns.size(); i++)
		{
			SortingDirective directive = sortingColumns.get(i);
	      	if (directive.getColumnIndex() == column)
	        	return directive;
	    }
	    return EMPTY_DIRECTIVE;
	}

	public int getSortingStatus(int column)
	{
		return getDirective(column).getDirection();
	}

	public void setSortingStatus(int column, int status)
	{
		SortingDirective directive = getDirective(column);
		// Expanded rows are captured before the sort changes and re-expanded in
		// sortingStatusChanged(), which then empties the list again.
		treePaths = savePaths();
		// getDirective returns the shared EMPTY_DIRECTIVE instance when the column has no
		// directive, so an identity check is enough, and the sentinel is never removed from or
		// added to the list.
		if (directive != EMPTY_DIRECTIVE)
		{
			sortingColumns.remove(directive);
		}
		if (status != SortingDirective.NOT_SORTED)
		{
			sortingColumns.add(new SortingDirective(column, status));
		}

		// Set the sorting for the model, so that on every model changes the data in the
		// new sorted order. For a compound sort each directive is then applied from the lowest
		// priority to the highest; the sort is stable, so the rows end up ordered by all of them.
		((HubsCradlesDataModel)treeTableModel).setSorting(getDirective(column));
		for (int i = sortingColumns.size() - 1; i >= 0; i--)
		{
			((HubsCradlesDataModel)treeTableModel).setSorting(sortingColumns.get(i));
		}

		sortingStatusChanged();
	}

	private void cancelSorting()
	{
		sortingColumns.clear();
		sortingStatusChanged();
	}

	private void sortingStatusChanged()
	{
		// After a plain header click, cancelSorting runs this while treePaths is empty, so nothing
		// is expanded at that point.
		loadPaths(treePaths);
		treePaths.clear();
		if (tableHeader != null)
		{
			tableHeader.repaint();
		}
	}

	@Override
	public int getEditingRow()
	{
		// Only while the ITreeTableModel column is being edited do callers see -1, so the UI never
		// paints the tree there as an editor; the nickname column gives the editing row.
		return (getColumnClass(editingColumn) == ITreeTableModel.class) ? -1 : editingRow;
	}

	/**
	 * Define the Listener for Nickname edit box.
	 */
	@Override
	public void editingStopped(ChangeEvent e)
	{
		// This is called upon user edit of a device nickname.
		// Verify here that the nickname is not too long.
		// Return immediately if the nickname is too long.
		if ((getEditingColumn() == NICKNAME_COLUMN) && (((String)getCellEditor().getCellEditorValue()).length() > HubsCradlesDataModel.MAX_NICKNAME_LENGTH))
		{
			JOptionPane.showMessageDialog(this, ResourceManager.getString("Message.NicknameTooLong"), ResourceManager.getString("Message.NicknameTooLong.Title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		super.editingStopped(e);
	}

	public Object[] getSelection()
	{
		int[] selectedRows = getSelectedRows();
		Object[] treeNodes = treeTableModelAdapter.getTreeNodes(selectedRows);

		return treeNodes;
	}

	/**
	 * Overridden superclass implementation for control of cell editable status
	 * in the tree table.
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return treeTableModelAdapter.isCellEditable(row, column);
	}

    public void setSortableTableHeader(JTableHeader tableHeader)
    {
		// A listener is removed and any wrapper is unwrapped before a new one is installed, so
		// calling this again on the same header never stacks renderers or duplicate listeners.
		if (this.tableHeader != null)
		{
		    this.tableHeader.removeMouseListener(tableHeaderMouseHandler);
		    TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();
		    if (renderer instanceof SortableHeaderRenderer)
		    {
		    	this.tableHeader.setDefaultRenderer(((SortableHeaderRenderer)renderer).tableCellRenderer);
		    }
		}
		this.tableHeader = tableHeader;
		if (this.tableHeader != null)
		{
		    this.tableHeader.addMouseListener(tableHeaderMouseHandler);
		    this.tableHeader.setDefaultRenderer(new SortableHeaderRenderer(this.tableHeader.getDefaultRenderer()));
		}
	}

    protected Icon getHeaderRendererIcon(int column, int size)
    {
    	SortingDirective directive = getDirective(column);
    	if (directive == EMPTY_DIRECTIVE)
    		return null;
    	return new Arrow(directive.getDirection() == SortingDirective.DESCENDING, size, sortingColumns.indexOf(directive));
    }

	// ************************************************************************
	// Class - defines a special renderer for the Battery Status item.
	// ************************************************************************
    private class GoodWarnCriticalProgRenderer extends ProgRenderer
    {
    	Color percentageColor;

    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
    		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		// A null value leaves the bar hidden, as the base renderer set it
    		if (value == null)
    		{
    			return renderer;
    		}
    		// For a value that is not an Integer, percentageColor keeps whatever the previous cell
    		// set.
    		if ((value != null) && (value instanceof Integer))
    		{
    			Integer percentage = (Integer)value;
    			// Battery bands: above 30 is green, 8 to 30 is amber, 7 or below is red. For
    			// example 30 shows amber and 7 shows red.
    			if (percentage.intValue() > 30)
    			{
    				percentageColor = HIGH_VALUE_COLOR;
    			}
    			else if (percentage.intValue() > 7)
    			{
    				percentageColor = MODERATE_VALUE_COLOR;
    			}
    			else
    			{
    				percentageColor = LOW_VALUE_COLOR;
    			}
    		}

            // The bar fill is light gray, and both overridden colours make the percentage text
            // appear in the band colour over the filled and unfilled parts.
            renderer.setForeground(new Color(215, 215, 215));

            ((JProgressBar)renderer).setUI(new javax.swing.plaf.metal.MetalProgressBarUI()
            {
                @Override
                protected Color getSelectionForeground()
                {
                    return percentageColor;
                }

                @Override
                protected Color getSelectionBackground()
                {
                    return percentageColor;
                }
            });

            ((JProgressBar)renderer).setBorderPainted(true);

            ((JProgressBar)renderer).setBorder(new OvalBorder(Color.lightGray));

            ((JProgressBar)renderer).setStringPainted(true);
            ((JProgressBar)renderer).setString(value.toString()+"%");
            ((JProgressBar)renderer).setFont(DEFAULT_FONT);
            return renderer;
        }
    }

    // ************************************************************************
  	// Class - defines a special renderer for the Signal Strength item.
  	// ************************************************************************
    private class SignalStrengthRenderer extends ProgRenderer
    {
       	Color percentageColor;

       	@Override
       	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
       		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    		if (value == null)
    		{
    			return renderer;
    		}
    		if ((value != null) && (value instanceof Integer))
    		{
    			Integer percentage = (Integer)value;
    			// Signal bands: above 75 is green, 36 to 75 is amber, 35 or below is red.
    			if (percentage.intValue() > 75)
    			{
    				percentageColor = HIGH_VALUE_COLOR;
    			}
    			else if (percentage.intValue() > 35)
    			{
    				percentageColor = MODERATE_VALUE_COLOR;
    			}
    			else
    			{
    				percentageColor = LOW_VALUE_COLOR;
    			}
    		}

            renderer.setForeground(new Color(215, 215, 215));
            ((JProgressBar)renderer).setUI(new javax.swing.plaf.metal.MetalProgressBarUI()
            {
                @Override
                protected Color getSelectionForeground()
                {
                    return percentageColor;
                }

                @Override
                protected Color getSelectionBackground()
                { return percentageColor; }
            });

            ((JProgressBar)renderer).setBorderPainted(true);
            ((JProgressBar)renderer).setBorder(new OvalBorder(Color.lightGray));

            ((JProgressBar)renderer).setStringPainted(true);
            ((JProgressBar)renderer).setString(value.toString()+"%");
            ((JProgressBar)renderer).setFont(DEFAULT_FONT);
            return renderer;
        }
    }

    // ************************************************************************
  	// Class - defines the method for all Prog Cell Renderers.
  	// ************************************************************************
    private class ProgRenderer extends JProgressBar implements TableCellRenderer
    {
    	final Color LOW_VALUE_COLOR = Color.RED.darker();
    	final Color MODERATE_VALUE_COLOR = new Color(255, 191, 0);
          // Amber
    	final Color HIGH_VALUE_COLOR = Color.GREEN.darker();
    	final Font DEFAULT_FONT = new Font("Tahoma", Font.BOLD, 11);
    	// Implementing the TableCellRenderer
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            setStringPainted(true);
            // Defensive programming for the Prog Cell Renderer.
            if (value == null)
            {
            	// -1 is below the bar's default minimum of 0, so the bar model clamps it to 0.
            	setVisible(false);
            	setValue(-1);
            	return this;
            }

            // Make the Cell visible/invisible if the entry is of type String.
            if (value.getClass().equals(String.class) == true)
            {
            	setVisible(false);
            	setValue(-1);
            }
        	else
        	{
        		setVisible(true);
        		// Any value that is neither null nor a String must be an Integer, or this cast
        		// throws.
        		setValue((Integer)value);
        	}

    		return this;
        }
    }

	//=============================================

	public class MyTreeCellRenderer extends DefaultTreeCellRenderer
	{

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

  			if (leaf == true)
			{
				// Make the item enabled/disabled according to it's data model.
				setEnabled(((ModelNode)value).getConnectionStatus());
	    		if (((ModelNode)value).getType() == ModelNode.NodeType.NODE_CRADLE)
				{
					URL url = getClass().getResource("wifidevice16.png");
					setIcon(new ImageIcon(url));
				}
				else if (((ModelNode)value).getType() == ModelNode.NodeType.NODE_HUB)
				{
					URL url = getClass().getResource("hub16.png");
					setIcon(new ImageIcon(url));
				}
	    		else
	    			setIcon(null);
		    }
		    else
		    {
		    	// No icon for non-leaf nodes.
		    	setIcon(null);
		    }

			return this;
		}

		@Override
		public void paint(Graphics g)
		{
			super.paint(g);
		}
	}

	// ************************************************************************
	// The Tree Table
	// A JTree implementation, using the embedded ITreeTableModel, as the Tree Model
	// and using the ModelNode object as the tree nodes.
	// ************************************************************************
	public class TreeTable extends JTree implements TableCellRenderer
	{
		// A subclass of JTree.
		private int visibleRow;

		/**
		 * Constructor to get the model.
		 * @param model
		 */
		public TreeTable(TreeModel model)
		{
			super(model);
			setCellRenderer(new MyTreeCellRenderer());
		}

		/**
		 * overridden JTree bounds method
		 */
		@Override
		public void setBounds(int x, int y, int w, int h)
		{
			// The tree is always laid out from y=0 over the full table height. paint() then shifts
			// it so that only the row being rendered falls inside the cell.
			super.setBounds(x, 0, w, TITreeTable.this.getHeight());
		}

		/**
		 * This overidden JTree method paints the tree
		 * at a specified row
		 * @param g
		 */
		@Override
		public void paint(Graphics g)
		{
			// Shift up by whole rows. With rowHeight 21 and visibleRow 3 the tree is drawn 63
			// pixels higher, so its fourth row lands in this cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		/**
		 *  The TreeCellRenderer for the Tree JTree
		 * Also used by the TreeTableCellRenderer to
		 * identify selected cells in the table
		 *
		 * @param table
		 * @param value
		 * @param isSelected
		 * @param hasFocus
		 * @param row
		 * @param column
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                                   boolean hasFocus, int row, int column)
		{
			if(isSelected == true)
			{
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setBackground(table.getBackground());
			}
			// The same component renders every row, so the row stored here is only valid for the
			// paint that immediately follows this call.
			visibleRow = row;
			return this;
		}

		@Override
		public TreeCellRenderer getCellRenderer()
		{
			return super.getCellRenderer();
		}
	}

  	// ************************************************************************
  	// Class
  	// A TableCellEditor that uses the tree as its editor component.
  	// ************************************************************************
	 public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c)
		{
			return tree;
		}

		@Override
		public Object getCellEditorValue()
		{
			return null;
		}
	}

	 // ************************************************************************
	 // Inner class
	 // ************************************************************************

    private class SortableHeaderRenderer implements TableCellRenderer
    {
		private TableCellRenderer tableCellRenderer;

		/**
		 *
		 * @param tableCellRenderer
		 */
		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer)
		{
			this.tableCellRenderer = tableCellRenderer;
		}

	    @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	    	Component component = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	        if (component instanceof JLabel)
	        {
	        	JLabel label = (JLabel) component;
	        	label.setHorizontalTextPosition(JLabel.LEFT);
	        	// Sorting directives are keyed by model column index, not view index.
	        	int modelColumn = table.convertColumnIndexToModel(column);
	        	// The arrow is 4 pixels larger than the header font. With an 11-point font it is
	        	// 15 pixels square.
	        	label.setIcon(getHeaderRendererIcon(modelColumn, label.getFont().getSize() + 4));
	        }
	        return component;
	    }
	}

   // ************************************************************************
   // Defines a graphical "arrow" to use to indicate sorting on a table column.
   // ************************************************************************

    private static class Arrow implements Icon
    {
		private boolean descending;
		private int size;
		private int priority;

		public Arrow(boolean descending, int size, int priority)
		{
		    this.descending = descending;
		    this.size = size;
		    this.priority = priority;
		}
		
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
	    {
			Color color;
			// Darker and brighter shades of the background give the arrow its etched look. Gray is
			// used when there is no component.
			if (c != null)
				color = c.getBackground();
			else
				color = Color.GRAY;

		    // In a compound sort, make each succesive triangle 20%
		    // smaller than the previous one.
		    int dx = (int)(size/2 * Math.pow(0.8, priority));
		    int dy = descending ? dx : -dx;
		    // Align icon (roughly) with font baseline.
		    y = y + 5*size/6 + (descending ? -dy : 0);
		    // Each diagonal is drawn twice, one pixel apart, to make the edge two pixels thick.
		    int shift = descending ? 1 : -1;
		    g.translate(x, y);
		    // Right diagonal.
		    g.setColor(color.darker());
		    g.drawLine(dx/2, dy, 0, 0);
		    g.drawLine(dx/2, dy+shift, 0, shift);
		    // Left diagonal.
		    g.setColor(color.brighter());
		    g.drawLine(dx/2, dy, dx, 0);
		    g.drawLine(dx/2, dy + shift, dx, shift);
		    // Horizontal line.
		    if (descending)
		    {
		    	g.setColor(color.darker().darker());
		    }
		    else
		    {
		    	g.setColor(color.brighter().brighter());
		    }
		    g.drawLine(dx, 0, 0, 0);
		    g.setColor(color);
		    g.translate(-x, -y);
		}

		@Override
		public int getIconWidth()
		{
			return size;
		}
		
		@Override
		public int getIconHeight()
		{
			return size;
		}
	}

    // ************************************************************************
    // Inner class - handles clicks on table header
    // ************************************************************************
    private class TableHeaderMouseHandler extends MouseAdapter
    {
	    @Override
		public void mouseClicked(MouseEvent event)
	    {
	    	JTableHeader header = (JTableHeader)(event.getSource());
	        TableColumnModel columnModel = header.getColumnModel();
	    	int viewColumn = columnModel.getColumnIndexAtX(event.getX());
	    	int column = columnModel.getColumn(viewColumn).getModelIndex();
	        if (column != -1)
	        {
	        	// Read the status before cancelSorting(), because that empties sortingColumns and
	        	// every column would then report 0.
	        	int status = getSortingStatus(column);
	        	// Without Ctrl, all other columns lose their sorting. With Ctrl, this column joins
	        	// the compound sort as the next priority.
	        	if (!event.isControlDown())
	        	{
	        		cancelSorting();
	        	}
	        	// Cycle the sorting states through {NOT_SORTED, ASCENDING, DESCENDING} or 
				// {NOT_SORTED, DESCENDING, ASCENDING} depending on whether shift is pressed.
	        	status = status + (event.isShiftDown() ? -1 : 1);
	        	// Java's % keeps the sign of the left operand, so 4 is added first to keep it
	        	// non-negative. The step before can produce -2 to 2, and the result is always -1,
	        	// 0 or 1. For example 1+1=2 gives (6%3)-1=-1, -1+1=0 gives (4%3)-1=0, and with
	        	// Shift held 0-1=-1 gives (3%3)-1=-1 and -1-1=-2 gives (2%3)-1=1.
	        	status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
	        	setSortingStatus(column, status);
	        }
	    }
	}

   // ************************************************************************
    // Custom border for the prog renderers.
    // ************************************************************************
    private class OvalBorder implements Border
    {
        protected int ovalWidth = 3;
        protected int ovalHeight = 3;
        protected Color borderLineColor;

        public OvalBorder(Color lineColor)
        {
            borderLineColor = lineColor;
        }

        @Override
        public Insets getBorderInsets(Component c)
        {
            // The one-pixel right inset reserves room for the right edge that paintBorder draws.
            return new Insets(0, 0, 0, 1); // (top, left, bottom, right)
        }

        @Override
        public boolean isBorderOpaque()
        {
            return false;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
        {
            // Shrink by one pixel so that the lines at x+w and y+h fall on the last pixel inside
            // the component.
            w--;
            h--;

            g.setColor(borderLineColor);
            // Draw left rounded part
            g.drawLine(x, y + h - ovalHeight, x, y + ovalHeight);
            g.drawArc(x, y, ovalWidth * 2, ovalHeight * 2, 180, -90);
            // Draw top middle part
            g.drawLine(x + ovalWidth, y, x + w - ovalWidth, y);
            // Draw right rounded part
            g.drawArc(x + w - ovalWidth * 2, y, ovalWidth * 2, ovalHeight * 2, 90, -90);
            // Draw bottom right part
            g.drawLine(x + w, y + ovalHeight, x + w, y + h - ovalHeight);
            g.drawArc(x + w - ovalWidth * 2, y + h - ovalHeight * 2, ovalWidth * 2, ovalHeight * 2, 0, -90);
            // Draw bottom left part
            g.drawLine(x + ovalWidth, y + h, x + w - ovalWidth, y + h);
            g.drawArc(x, y + h - ovalHeight * 2, ovalWidth * 2, ovalHeight * 2, -90, -90);
        }
    }
}
