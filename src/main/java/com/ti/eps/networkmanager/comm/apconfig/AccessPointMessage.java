package com.ti.eps.networkmanager.comm.apconfig;

/**
 * This enum represents the various message types that can be sent to access
 * points. All commands have an identical token to send the corresponding
 * message.
 * 
 * 
 */
public enum AccessPointMessage {
  /** Retrieves the bridge version. */
  GET_BRIDGE_VERSION(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Commands to set, get and modify AP channel or modes. */
  SET_AP_MODE(1, 1, DefaultAPTimes.DEFAULT_READ_LONGER_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * The first argument is the reply token count on success, the second the count on error, then
   * the read and write timeouts in milliseconds.
   */
  GET_AP_MODE(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * A successful reply carries four tokens. An error carries one.
   */
  GET_AP_INFO(4, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * Changing the channel waits up to 25000 ms (25 s) for the reply, as SET_AP_MODE does.
   */
  SET_AP_CHANNEL(1, 1, DefaultAPTimes.DEFAULT_READ_LONGER_TIMEOUT,
      DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  GET_AP_CHANNEL(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  GET_AP_VALID_CHANNELS(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT,
      DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * Renaming the AP waits up to 12000 ms (12 s).
   */
  UPDATE_AP_NAME(1, 1, DefaultAPTimes.DEFAULT_READ_LONG_TIMEOUT,
      DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  SET_AP_COUNTRY(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  GET_AP_COUNTRY(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),

  /**
   * Commands to set and change the AP security methods.
   */
  GET_WEP_KEY(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  SET_WEP_KEY(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * Start will clear the IP list and lets the AP start to search for
   * cradles/hubs.
   */
  CLEAR_DEVICE_LIST(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Adds a device to the AP configuration. */
  ADD_DEVICE(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Removes a device from the AP configuration. */
  REMOVE_DEVICE(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * Returns the list of hub/cradle IP addresses available to the access point.
   */
  GET_DEVICE_LIST(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Returns information on a cradle/hub. */
  GET_DEVICE_INFO(4, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Sets the device name */
  SET_DEVICE_NAME(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  //TODO: Check how the values will be parsed when error occurs
  /** Executed on all hubs / cradles in the IP address list. */
  GET_SNMP_VALUE(4, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * A successful reply carries two tokens.
   */
  SET_SNMP_VALUE(2, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  //TODO: Check how this is worked for error messages
  /**
   * Sends the given message via nspire protocol to an nspire device.
   */
  SEND_NSPIRE_MESSAGE(3, 2, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * Waits up to 40000 ms (40 s) for the AP to come back from a reset. UPDATE_FIRMWARE waits 500000
   * ms, about 8.3 minutes.
   */
  RESTART_AP(1, 1, DefaultAPTimes.APRESET_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Updates the firmware of a hub or cradle. */
  UPDATE_FIRMWARE(1, 1, DefaultAPTimes.UPDATE_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /** Called to start, stop or restart the radius server. */
  RADIUS_SERVER(1, 1, DefaultAPTimes.DEFAULT_READ_LONG_TIMEOUT,
      DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  /**
   * PING expects one token on success and two on error.
   */
  PING(1, 2, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT),
  NEW_DEVICE(1, 1, DefaultAPTimes.DEFAULT_READ_TIMEOUT, DefaultAPTimes.DEFAULT_WRITE_TIMEOUT);

  /** Number of tokens expected (without the message feedback). */
  private final int replyTokensCountOk;
  /**
   * Token count expected when the access point reports an error, likewise without the message
   * feedback.
   */
  private final int replyTokensCountError;

  /**
   * Read and write timeouts are in milliseconds. Every message writes with DEFAULT_WRITE_TIMEOUT
   * (3000 ms).
   */
  private final int receiveTimeout;
  private final int sendTimeout;

  /**
   * Base access point message.
   * 
   * @param tokensCountOk
   *          Number of expected tokens in the message upon success.
   * @param tokensCountError
   *          Number of expected tokens in the message upon error.
   * @param receiveTimeout
   *          Time in milliseconds to wait on the socket for the message.
   * @param sendTimeout
   *          Time in milliseconds to wait to send the message on the socket.
   */
  private AccessPointMessage(final int tokensCountOk, final int tokensCountError, final int receiveTimeout, final int sendTimeout) {
    this.replyTokensCountOk = tokensCountOk;
    this.replyTokensCountError = tokensCountError;
    this.receiveTimeout = receiveTimeout;
    this.sendTimeout = sendTimeout;
  }

  /**
   * Get the number of expected tokens upon success.
   * 
   * @return The number of tokens expected in the receive message upon success.
   */
  public int getReplyTokensCountOk() {
    return replyTokensCountOk;
  }

  /**
   * Get the number of expected tokens upon error.
   * 
   * @return The number of tokens expected in the receive message upon error.
   */
  public int getReplyTokensCountError() {
    return replyTokensCountError;
  }

  /**
   * Determine the receive timeout for waiting for the socket will remain open
   * for feedback from the access point.
   * 
   * @return The time to wait in milliseconds.
   */
  public int getReceiveTimeout() {
    return receiveTimeout;
  }

  /**
   * Determines the timeout for writing to the access point.
   * 
   * @return Send write timeout in milliseconds.
   */
  public int getSendTimeout() {
    return sendTimeout;
  }
}
