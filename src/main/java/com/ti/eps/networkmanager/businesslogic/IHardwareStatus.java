package com.ti.eps.networkmanager.businesslogic;

/**
 * Callback for cradle hardware status changes, keyed by cradle index.
 */
public interface IHardwareStatus {

  /**
   * Status of cradle hardware.
   * 
   * @param cradleIndex
   *            - index of cradle
   * @param status
   *            - status code
   */
  public void cradlesStatus(int cradleIndex, int status);
}
