/*
 * Pairs a column index with a direction; HubsCradlesDataModel.setSorting sorts by that column, and
 * its comparator negates results when the direction equals DESCENDING.
 */
package com.ti.eps.networkmanager.businesslogic;

public class SortingDirective {

  public static final int DESCENDING = -1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 1;

  private int column;
  private int direction;

  public int getColumnIndex() {
    return column;
  }

  public int getDirection() {
    return direction;
  }

  public SortingDirective(int column, int direction) {
    this.column = column;
    this.direction = direction;
  }
}
