package com.ti.eps.networkmanager.businesslogic;

/**
 * Implementations reload the current hardware state when refresh is called.
 */
public interface IDiscoverCradles {

  /**
   * Refresh data regarding most recent state of Hubs, cradles etc.
   */
  public void refresh();
}
