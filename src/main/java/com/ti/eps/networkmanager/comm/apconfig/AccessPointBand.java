package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Enumeration of possible band.
 * 
 */
public enum AccessPointBand {
  /**
   * Valid band.
   */
  TWO_DOT_FOUR(2.4d),
  /**
   * Channels 1 to 11 map to TWO_DOT_FOUR and every other known channel maps to FIVE_DOT_ZERO in
   * getWorkingBandForChannel.
   */
  FIVE_DOT_ZERO(5d),

  /** Default Band. */
  UNKNOWN(0d);

  /** Band for the represented enum type. */
  private Double band;

  /**
   * Constructor that assigns the given band to the enum type.
   * 
   * @param band
   *          The band to be assigned to the enum type.
   */
  private AccessPointBand(final Double band) {
    this.band = band;
  }

  /**
   * Returns the decimal value of the present AccessPointBand.
   * 
   * @return the decimal value of the present AccessPointBand.
   */
  public double toDouble() {
    return band.doubleValue();
  }

  /**
   * Returns the canonical name of the present AccessPointBand.
   * 
   * @return the canonical name of the present AccessPointBand.
   */
  public String toString() {
    String canonicalName = " ";

    // The Double unboxes here, so this is a numeric comparison. UNKNOWN (0) renders as a single
    // space rather than "0.0".
    if (band != UNKNOWN.toDouble()) {
      // Double.toString gives "2.4" and "5.0", so parseBandString accepts "5.0" but not "5".
      canonicalName = Double.toString(band.doubleValue());
    }

    return canonicalName;
  }

  /**
   * Returns the band associated with the present enum
   * 
   * @return the band associated with the present enum
   */
  public Double getBand() {
    return band;
  }

  /**
   * Constructs the access point band according to the given band string
   * representation.
   * 
   * @param band
   *          The access point band string representation to be used for
   *          determining the access point band.
   * 
   * @return an access point band constructed with the given band string
   *         representation.
   */
  public static AccessPointBand parseBandString(final String band) {
    AccessPointBand apBand;
    apBand = UNKNOWN;

    for (AccessPointBand tempBand : AccessPointBand.values()) {
      // A case-insensitive match against toString. A single space gives UNKNOWN, and null or an
      // unmatched text also falls back to UNKNOWN.
      if (tempBand.toString().equalsIgnoreCase(band)) {
        apBand = tempBand;
        break;
      }
    }

    return apBand;
  }

  /**
   * Constructs the access point band according to the given band double
   * representation.
   * 
   * @param band
   *          The access point band double representation to be used for
   *          determining the access point band.
   * 
   * @return an access point band constructed with the given band double
   *         representation.
   */
  public static AccessPointBand parseBandDouble(final double band) {
    AccessPointBand apBand;
    apBand = UNKNOWN;

    for (AccessPointBand tempBand : AccessPointBand.values()) {
      // Exact double equality: only 2.4d, 5d or 0d match, and any other value gives UNKNOWN.
      if (tempBand.toDouble() == band) {
        apBand = tempBand;
        break;
      }
    }

    return apBand;
  }

  /**
   * Determines the band the Access Point will work on given the AP channel.
   * 
   * @param channel
   *          A valid AP channel.
   * 
   * @return The appropriate band for the channel.
   */
  public static AccessPointBand getWorkingBandForChannel(final AccessPointChannel channel) {
    AccessPointBand workingBand;

    // Both null and AccessPointChannel.UNKNOWN give UNKNOWN.
    if ((channel != null) && (channel != AccessPointChannel.UNKNOWN)) {
      // This goes by the channel number range, not by the channel's own band field. Any known
      // channel outside 1 to 11 counts as 5.0.
      if ((channel.toInt() >= AccessPointChannel.ONE.toInt()) && (channel.toInt() <= AccessPointChannel.ELEVEN.toInt())) {
        workingBand = TWO_DOT_FOUR;
      } else {
        workingBand = FIVE_DOT_ZERO;
      }
    } else {
      workingBand = UNKNOWN;
    }

    return workingBand;
  }

}
