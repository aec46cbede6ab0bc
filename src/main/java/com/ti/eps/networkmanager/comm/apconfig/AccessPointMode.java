package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Enumeration of AP Modes.
 * 
 * 
 */
public enum AccessPointMode {
  /**
   * Valid modes.
   */
  DETECT_HUBS(1), HUBS(2), CRADLES(3), DETECT_CRADLES(4), UNKONWN(5), DETECT_ASSOCIATED_CRADLES(7);

  /** Decimal value of the present AccessPointMode. */
  private final int modeValue;

  /**
   * Constructor that assigns the given mode value to the present
   * AccessPointMode.
   * 
   * @param modeValue
   *          The given decimal value to convert to AccessPointMode.
   */
  private AccessPointMode(final int modeValue) {
    // The mode values are not contiguous: 6 is not assigned, and 5 belongs to UNKONWN.
    this.modeValue = modeValue;
  }

  /**
   * Returns the decimal value of the present AccessPointMode.
   * 
   * @return the decimal value of the present AccessPointMode.
   */
  public int getCode() {
    return modeValue;
  }

  /**
   * Constructs the access point mode according to the given mode integer
   * representation.
   * 
   * @param mode
   *          The access point mode integer representation to be used for
   *          determining the access point mode.
   * 
   * @return an access point mode constructed with the given mode integer
   *         representation.
   */
  public static AccessPointMode getMode(final int mode) {

    // Any value without a listed mode gives UNKONWN, for example 6 or 0.
    if (mode == CRADLES.getCode()) {
      return AccessPointMode.CRADLES;
    } else if (mode == HUBS.getCode()) {
      return AccessPointMode.HUBS;
    } else if (mode == DETECT_HUBS.getCode()) {
      return AccessPointMode.DETECT_HUBS;
    } else if (mode == DETECT_CRADLES.getCode()) {
      return AccessPointMode.DETECT_CRADLES;
    } else if (mode == DETECT_ASSOCIATED_CRADLES.getCode()) {
      return AccessPointMode.DETECT_ASSOCIATED_CRADLES;
    } else {
      return AccessPointMode.UNKONWN;
    }
  }

  /**
   * Constructs the access point mode according to the given mode string
   * representation.
   * 
   * @param mode
   *          The access point mode string representation to be used for
   *          determining the access point mode.
   * 
   * @return an access point mode constructed with the given mode string
   *         representation.
   */
  public static AccessPointMode getMode(final String mode) {

    // This compares against the constant names, case-insensitively, so "detect_hubs" matches
    // DETECT_HUBS but "1" gives UNKONWN. mode must not be null, because the call is made on it.
    if (mode.equalsIgnoreCase(AccessPointMode.CRADLES.toString())) {
      return AccessPointMode.CRADLES;
    } else if (mode.equalsIgnoreCase(AccessPointMode.HUBS.toString())) {
      return AccessPointMode.HUBS;
    } else if (mode.equalsIgnoreCase(AccessPointMode.DETECT_HUBS.toString())) {
      return AccessPointMode.DETECT_HUBS;
    } else if (mode.equalsIgnoreCase(AccessPointMode.DETECT_CRADLES.toString())) {
      return AccessPointMode.DETECT_CRADLES;
    } else if (mode.equalsIgnoreCase(AccessPointMode.DETECT_ASSOCIATED_CRADLES.toString())) {
      return AccessPointMode.DETECT_ASSOCIATED_CRADLES;
    } else {
      return AccessPointMode.UNKONWN;
    }
  }
}
