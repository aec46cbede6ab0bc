package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Default times associated with the most common timeout amounts.
 * 
 */
abstract class DefaultAPTimes {
  /**
   * The default time to wait on a socket write.
   */
  final static int DEFAULT_WRITE_TIMEOUT = 3000;

  /**
   * The default time to wait for a message.
   */
  final static int DEFAULT_READ_TIMEOUT = 5000;

  /**
   * The default time to block a socket when we expect a relatively long time
   * (12 seconds) for the access point to respond.
   */
  final static int DEFAULT_READ_LONG_TIMEOUT = 12000;

  /** Default receive timeout for longer actions such as setting the mode or channel. */
  final static int DEFAULT_READ_LONGER_TIMEOUT = 25000;

  /**
   * Maximum time the access point takes to perform a reset.
   */
  final static int APRESET_READ_TIMEOUT = 40000;

  /**
   * Maximum time the access point takes to upgrade firmware.
   */
  final static int UPDATE_READ_TIMEOUT = 500000;

}
