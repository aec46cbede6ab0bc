package com.ti.eps.networkmanager.businesslogic;

public enum NspireMsgTyp {

  /**
   * indicates signal strength message
   */
  GET_SIGNAL_STRENGTH(0),
  /**
   * indicates battery status message
   */
  GET_BATTERY_STATUS(1),
  /**
   * indicates identify message
   */
  IDENTYFY(2),
  /**
   * indicates get stats message
   */
  GET_STATS(3),
  /**
   * indicates set device login message
   */
  SET_DEVICE_LOGIN(4);

  /**
   * Each constant carries an explicit integer code, so the codes do not depend on declaration
   * order.
   */
  private final int msgTyp;

  /**
   * Constructor
   */
  private NspireMsgTyp(int i) {
    msgTyp = i;
  }

  public int toInteger() {
    return msgTyp;
  }

}
