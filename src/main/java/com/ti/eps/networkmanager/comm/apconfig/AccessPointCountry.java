package com.ti.eps.networkmanager.comm.apconfig;

import com.ti.eps.networkmanager.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumeration of Access Point Countries with their country names.
 * 
 * 
 */
public enum AccessPointCountry {
  /**
   * Valid World Wide countries.
   */
  ASIA(ResourceManager.getString("CountryChannel.Asia"), "asia"), AUSTRALIA((ResourceManager
      .getString("CountryChannel.Australia")), "australia"), CANADA(ResourceManager.getString("CountryChannel.Canada"), "canada"), DENMARK(
      ResourceManager.getString("CountryChannel.Denmark"), "denmark"), EUROPE(ResourceManager.getString("CountryChannel.Europe"),
      "europe"), FINLAND(ResourceManager.getString("CountryChannel.Finland"), "finland"), FRANCE(ResourceManager
      .getString("CountryChannel.France"), "france"), GERMANY(ResourceManager.getString("CountryChannel.Germany"), "germany"),
  ITALY(ResourceManager.getString("CountryChannel.Italy"), "italy"), MEXICO(ResourceManager.getString("CountryChannel.Mexico"),
      "mexico"), NETHERLANDS(ResourceManager.getString("CountryChannel.Netherlands"), "netherlands"), NEW_ZEALAND(
      ResourceManager.getString("CountryChannel.Newzealand"), "newZealand"), NORWAY(ResourceManager
      .getString("CountryChannel.Norway"), "norway"), SOUTH_AMERICA(ResourceManager.getString("CountryChannel.Southamerica"),
      "southAmerica"), SPAIN(ResourceManager.getString("CountryChannel.Spain"), "spain"), SWEDEN(ResourceManager
      .getString("CountryChannel.Sweden"), "sweden"), SWITZERLAND(ResourceManager.getString("CountryChannel.Switzerland"),
      "switzerland"), UNITED_KINGDOM(ResourceManager.getString("CountryChannel.Unitedkingdom"), "unitedKingdom"), UNITED_STATES(
      ResourceManager.getString("CountryChannel.Unitedstates"), "unitedStates"),

  /**
   * Both names are a single space, so parsing a single space returns UNKNOWN.
   */
  UNKNOWN(" ", " ");
  /** Canonical country name. */
  private String canonicalName;

  /** AP Country name. */
  private String apCountryName;

  /**
   * Constructor that assigns the given canonical country name to the enum
   * type.
   * 
   * @param canonicalName
   *          The canonical country name to be assigned to the enum type.
   * @param apCountryName
   *          the AP country name to assign to the enum type.
   */
  private AccessPointCountry(final String canonicalName, final String apCountryName) {
    // Canonical names are read from ResourceManager once, when the enum class initializes. Each
    // constant keeps the text returned at that moment.
    this.canonicalName = canonicalName;
    this.apCountryName = apCountryName;
  }

  /**
   * Returns the canonical name of the present AccessPointCountry
   * 
   * @return the canonical name of the present AccessPointCountry
   */
  public String getCanonicalName() {
    return canonicalName;
  }

  /**
   * Returns the Acess Point country name.
   * 
   * @return the Access Point country name.
   */
  public String getAPCountryName() {
    return apCountryName;
  }

  /**
   * Returns all valid world wide countries.
   * 
   * @return List of world wide countries.
   */
  public static List<AccessPointCountry> getValidWWCountries() {
    List<AccessPointCountry> validCountriesWW = new ArrayList<AccessPointCountry>();
    AccessPointCountry[] countryArray = AccessPointCountry.values();

    for (AccessPointCountry country : countryArray) {
      validCountriesWW.add(country);
    }

    // UNKNOWN is dropped. The remaining countries keep their declaration order, ASIA first and
    // UNITED_STATES last.
    validCountriesWW.remove(AccessPointCountry.UNKNOWN);

    return validCountriesWW;
  }

  /**
   * Returns all valid US countries.
   * 
   * @return List of US countries.
   */
  public static List<AccessPointCountry> getValidUSCountries() {
    // US devices offer exactly one country.
    List<AccessPointCountry> validCountriesUS = new ArrayList<AccessPointCountry>();

    validCountriesUS.add(UNITED_STATES);

    return validCountriesUS;
  }

  /**
   * Constructs the access point country according to the given country string
   * representation.
   * 
   * @param country
   *          The access point country string representation to be used for
   *          determining the access point country.
   * 
   * @return an access point country constructed with the given country string
   *         representation.
   */
  public static AccessPointCountry parseAPCountryString(final String country) {
    AccessPointCountry apCountry;
    apCountry = UNKNOWN;

    for (AccessPointCountry tempCountry : AccessPointCountry.values()) {
      // A case-insensitive match on the AP name, so "UNITEDSTATES" matches "unitedStates". Null or
      // an unmatched name gives UNKNOWN.
      if (tempCountry.getAPCountryName().equalsIgnoreCase(country)) {
        apCountry = tempCountry;
        break;
      }
    }

    return apCountry;
  }

  /**
   * Constructs the access point country according to the given canonical
   * country string representation.
   * 
   * @param country
   *          The canonical country string representation to be used for
   *          determining the access point country.
   * 
   * @return an access point country constructed with the given country string
   *         representation.
   */
  public static AccessPointCountry parseCanonicalCountryString(final String country) {
    AccessPointCountry apCountry;
    apCountry = UNKNOWN;

    for (AccessPointCountry tempCountry : AccessPointCountry.values()) {
      // This matches the resource text rather than the AP name. If two resources give the same
      // text, the earlier constant wins.
      if (tempCountry.getCanonicalName().equalsIgnoreCase(country)) {
        apCountry = tempCountry;
        break;
      }
    }

    return apCountry;
  }

  /**
   * Determines the default country.
   * 
   * @return the default country.
   */
  public static AccessPointCountry getDefaultCountry() {
    // The default is UNITED_STATES, the only entry in getValidUSCountries.
    return AccessPointCountry.UNITED_STATES;
  }
}
