package com.ti.eps.networkmanager.comm.apconfig;

/**
 * Hardware device type for an Access Point.
 * 
 */
public enum AccessPointHardwareDevice {
  /** The NavAP. */
  NAVAP("NavAP", "Version"),
  /** The KapNg. */
  KAPNG("KAPNG", "NavAP2"),
  /** The LAP5. */
  LAP5("LAP5", "TINavAP3"),
  /** Unknown. */
  UNKNOWN("unknown", "unknown");

  /**
   * Locale specific byte in the reply from the access point.
   */
  private static final String LOCALE_IDENTIFIER = "NA";

  /**
   * Name of the access point type.
   */
  private String name;

  /**
   * Value of the first parameter returned in the AP version message.
   */
  private String identifier;

  /**
   * Creates the {@link AccessPointHardwareDevice}.
   * 
   * @param deviceName
   *          The name of the Access Point hardware type.
   * @param deviceIdentifier
   *          The string returned by the device in the
   *          {@link AccessPointMessage#GET_BRIDGE_VERSION} response.
   */
  private AccessPointHardwareDevice(final String deviceName, final String deviceIdentifier) {
    name = deviceName;
    // The identifier is matched as a prefix of the device reply, not compared as a whole.
    identifier = deviceIdentifier;
  }

  /**
   * Gets the string identifier of the hardware device - used in the
   * {@link AccessPointMessage#GET_BRIDGE_VERSION} response.
   * 
   * @return The identifier for the hardware device.
   */
  public String getIdentifier() {
    return identifier;
  }

  /**
   * Gets the string representation of this {@link AccessPointHardwareDevice}.
   * 
   * @return The name of the access point.
   */
  public String toString() {
    return name;
  }

  /**
   * Parses the array of string returned in the
   * {@link AccessPointMessage#GET_BRIDGE_VERSION} to determine the hardware
   * type to set. The returned array must have 4 elements and this method
   * expects the 4th element to be the hardware identifier (determined by
   * {@link AccessPointHardwareDevice#getIdentifier()}.
   * 
   * @param apTypeInfo
   *          The array of version string data returned in the
   *          {@link AccessPointMessage#GET_BRIDGE_VERSION} response.
   * @return The determined {@link AccessPointHardwareDevice}.
   */
  public static AccessPointHardwareDevice determineHardwareType(final String[] apTypeInfo) {
    // Exactly four entries are required, and only the fourth is examined. Any other length throws.
    if (apTypeInfo.length == 4) {
      return determineHardwareType(apTypeInfo[3]);
    } else {
      throw new IllegalArgumentException("Not correct parameter to determine hardware type");
    }
  }

  /**
   * Determines the hardware type from the start of the given hardware
   * identifier string.
   * 
   * @param hardwareInfo
   *          The hardware identifier string returned by the access point.
   * @return The determined {@link AccessPointHardwareDevice}.
   */
  public static AccessPointHardwareDevice determineHardwareType(final String hardwareInfo) {
    if (hardwareInfo != null) {
      AccessPointHardwareDevice hardwareDevice;

      // Prefixes are tested in this order, and the first hit wins. "Version", "NavAP2" and
      // "TINavAP3" do not overlap today. A new identifier that extends an existing one must be
      // tested before it.
      if (hardwareInfo.startsWith(NAVAP.identifier)) {
        hardwareDevice = NAVAP;
      } else if (hardwareInfo.startsWith(KAPNG.identifier)) {
        hardwareDevice = KAPNG;
      } else if (hardwareInfo.startsWith(LAP5.identifier)) {
        hardwareDevice = LAP5;
      } else {
        // UNKNOWN is never returned. An unmatched or null identifier throws instead.
        throw new IllegalArgumentException("Not correct parameter to determine hardware type");
      }

      return hardwareDevice;
    } else {
      throw new IllegalArgumentException("Not correct parameter to determine hardware type");
    }
  }

  /**
   * Whether the given category identifies the US type.
   * 
   * @param apTypeInfo
   *          The value returned from the access point.
   * @return {@code true} if the value identifies the US category, {@code false}
   *         if not.
   */
  public static boolean isUSType(final String[] apTypeInfo) {
    // The check is case-sensitive and looks anywhere in the fourth entry. "NavAP2" alone does not
    // count, since it holds "Na", not "NA".
    if ((apTypeInfo != null) && (apTypeInfo.length >= 4) && apTypeInfo[3].contains(LOCALE_IDENTIFIER)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Whether the given category identifies the WW type.
   * 
   * @param apTypeInfo
   *          The value returned from the access point.
   * @return {@code true} if the value identifies the WW category, {@code false}
   *         if not.
   */
  public static boolean isWWType(final String[] apTypeInfo) {
    // This is the complement of isUSType for arrays of four or more entries. For null or shorter
    // arrays, both methods return false.
    if ((apTypeInfo != null) && (apTypeInfo.length >= 4) && !apTypeInfo[3].contains(LOCALE_IDENTIFIER)) {
      return true;
    } else {
      return false;
    }
  }
}
