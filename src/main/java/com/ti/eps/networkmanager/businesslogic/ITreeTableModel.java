package com.ti.eps.networkmanager.businesslogic;

import javax.swing.tree.TreeModel;

/**
 * Hubs, cradles etc. are visualised in a tree table model. This model
 * is initially constructed in the form which reflects desired model.
 * 
 * During the use of the application model can be modified which means
 * taht in order must be properly refreshed. In order to achieve that
 * all objects which participate in the process of refreshing
 * JTreeTable must support this interface.
 */
public interface ITreeTableModel extends TreeModel {

  /**
   * Returns number of columns in a model i.e. in a table.
   * 
   * @return The number of columns in the model
   */
  public int getColumnCount();

  /**
   * Returns the name for column number column.
   * 
   * @param column
   *            - the column to be quired
   * @return The name of the column
   */
  public String getColumnName(int column);

  /**
   * Returns the type for column number column.
   * 
   * @param column
   *            - the column to be quired
   * @return The type of the column
   */
  public Class getColumnClass(int column);

  /**
   * Returns the value to be displayed for node node at column number column.
   * 
   * @param node
   *            a node in the tree, obtained from this data source
   * @param column
   *            - the column to be quired
   * @return The value to be displayed
   */
  public Object getValueAt(Object node, int column);

  /**
   * Sets the value for node at column number column to aValue.
   * 
   * @param value
   *            The new value to be set
   * @param node
   *            - a node in the tree, obtained from this data source
   * @param column
   *            - the column to be quired
   */
  public void setValueAt(Object value, Object node, int column);

  /**
   * Returns true if the cell (node, column) is editable.
   * 
   * @param node
   *            a node in the tree, obtained from this data source
   * @param column
   *            - the column to be quired
   * @return true if the cell is editable
   */
  public boolean isCellEditable(Object node, int column);

  /**
   * Returns true if the cell (node, column) is enabled.
   * 
   * @param node
   *            a node in the tree, obtained from this data source
   * @param column
   *            - the column to be quired
   * @return true if the cell is enabled
   */
  public boolean isCellEnabled(Object node, int column);

  /**
   * Returns true if the node node can be expanded, false otherwise.
   * 
   * @param node
   *            a node in the tree, obtained from this data source
   * @return true if the node can be expanded
   */
  public boolean isNodeExpandable(Object node);

  /**
   * Returns true if the node node can be selected, false otherwise.
   * 
   * @param node
   *            a node in the tree, obtained from this data source
   * @return true if the node can be selected
   */
  public boolean isNodeSelectable(Object node);

}
