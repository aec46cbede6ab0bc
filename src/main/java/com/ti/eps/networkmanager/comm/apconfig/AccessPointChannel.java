package com.ti.eps.networkmanager.comm.apconfig;

import com.ti.eps.networkmanager.comm.commands.CommunicationCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * The possible AP channels.
 * 
 */
public enum AccessPointChannel {
  /**
   * Valid channels.
   */
  ONE(1, AccessPointBand.TWO_DOT_FOUR), TWO(2, AccessPointBand.TWO_DOT_FOUR), THREE(3, AccessPointBand.TWO_DOT_FOUR), FOUR(4,
      AccessPointBand.TWO_DOT_FOUR), FIVE(5, AccessPointBand.TWO_DOT_FOUR), SIX(6, AccessPointBand.TWO_DOT_FOUR), SEVEN(7,
      AccessPointBand.TWO_DOT_FOUR), EIGHT(8, AccessPointBand.TWO_DOT_FOUR), NINE(9, AccessPointBand.TWO_DOT_FOUR), TEN(10,
      AccessPointBand.TWO_DOT_FOUR), ELEVEN(11, AccessPointBand.TWO_DOT_FOUR), THIRTY_FOUR(34, AccessPointBand.FIVE_DOT_ZERO),
  THIRTY_SIX(36, AccessPointBand.FIVE_DOT_ZERO), THIRTY_EIGHT(38, AccessPointBand.FIVE_DOT_ZERO), FOURTY(40,
      AccessPointBand.FIVE_DOT_ZERO), FORTY_TWO(42, AccessPointBand.FIVE_DOT_ZERO), FORTY_FOUR(44, AccessPointBand.FIVE_DOT_ZERO),
  FORTY_SIX(46, AccessPointBand.FIVE_DOT_ZERO), FORTY_EIGHT(48, AccessPointBand.FIVE_DOT_ZERO), FIFTY_TWO(52,
      AccessPointBand.FIVE_DOT_ZERO), FIFTY_SIX(56, AccessPointBand.FIVE_DOT_ZERO), SIXTY(60, AccessPointBand.FIVE_DOT_ZERO),
  SIXTY_FOUR(64, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED(100, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_FOUR(104,
      AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_EIGHT(108, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_TWELVE(112,
      AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_SIXTEEN(116, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_TWENTY(120,
      AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_TWENTY_FOUR(124, AccessPointBand.FIVE_DOT_ZERO),
  ONE_HUNDRED_AND_TWENTY_EIGHT(128, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_THIRTY_TWO(132, AccessPointBand.FIVE_DOT_ZERO),
  ONE_HUNDRED_AND_THIRTY_SIX(136, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_FORTY(140, AccessPointBand.FIVE_DOT_ZERO),
  ONE_HUNDRED_AND_FORTY_NINE(149, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_FIFTY_THREE(153, AccessPointBand.FIVE_DOT_ZERO),
  ONE_HUNDRED_AND_FIFTY_SEVEN(157, AccessPointBand.FIVE_DOT_ZERO), ONE_HUNDRED_AND_SIXTY_ONE(161, AccessPointBand.FIVE_DOT_ZERO),
  ONE_HUNDRED_AND_SIXTY_FIVE(165, AccessPointBand.FIVE_DOT_ZERO),

  /**
   * Default channel.
   */
  UNKNOWN(-1, AccessPointBand.UNKNOWN);

  /** Channel value for the represented enum type. */
  private int channel;
  /**
   * The band this channel belongs to.
   */
  private AccessPointBand band;

  /**
   * Constructor that assigns the given channel value to the enum type.
   * 
   * @param channel
   *          The channel value to be assigned to the enum type.
   * @param band
   *          The band this channel belongs to.
   */
  private AccessPointChannel(final int channel, final AccessPointBand band) {
    this.channel = channel;
    // Each constant carries its band. UNKNOWN carries AccessPointBand.UNKNOWN, so
    // getDefaultChannel never picks it as a 5.0 channel.
    this.band = band;
  }

  /**
   * Returns the integer value of the present AccessPointChannel.
   * 
   * @return the integer value of the present AccessPointChannel.
   */
  public int toInt() {
    return channel;
  }

  /**
   * Returns the canonical name of the present AccessPointChannel
   * 
   * @return the canonical name of the present AccessPointChannel
   */
  public String toString() {
    String canonicalName = " ";

    // UNKNOWN (-1) renders as a single space instead of "-1".
    if (channel != UNKNOWN.toInt()) {
      // For example, THIRTY_SIX renders as "36". This text is what parseChannelString matches.
      canonicalName = Integer.toString(channel);
    }

    return canonicalName;
  }

  /**
   * Gets the channel's band.
   * 
   * @return The band the channel belongs to.
   */
  public AccessPointBand getBand() {
    return band;
  }

  /**
   * List of recommended channels.
   * 
   * @return List of recommended AccessPoint channels.
   */
  public static List<AccessPointChannel> getRecommendedChannels() {
    // A new list is built on each call, so callers may change it without affecting later calls.
    List<AccessPointChannel> recommendedChannels = new ArrayList<AccessPointChannel>();

    recommendedChannels.add(AccessPointChannel.ONE);
    recommendedChannels.add(AccessPointChannel.SIX);
    recommendedChannels.add(AccessPointChannel.ELEVEN);

    return recommendedChannels;
  }

  /**
   * The default channel on which the access point starts.
   * 
   * @return the default channel.
   */
  public static AccessPointChannel getDefaultChannel() {
    // ELEVEN is kept only when the device's valid channel list holds no 5.0 channel.
    AccessPointChannel defaultChannel = AccessPointChannel.ELEVEN;

    for (AccessPointChannel channel : CommunicationCommands.getAPValidChannels()) {
      // The first 5.0 channel in the order returned by getAPValidChannels wins. For example, a
      // list of 1, 36, 40 gives THIRTY_SIX.
      if (channel.getBand() == AccessPointBand.FIVE_DOT_ZERO) {
        defaultChannel = channel;
        break;
      }
    }

    return defaultChannel;
  }

  /**
   * Constructs the access point channel according to the given channel string
   * representation.
   * 
   * @param channel
   *          The access point channel string representation to be used for
   *          determining the access point channel.
   * 
   * @return an access point channel constructed with the given channel string
   *         representation.
   */
  public static AccessPointChannel parseChannelString(final String channel) {
    AccessPointChannel apChannel;
    apChannel = UNKNOWN;

    for (AccessPointChannel tempChannel : AccessPointChannel.values()) {
      // This must match the plain number text exactly. "036" or " 36" gives UNKNOWN, and a single
      // space or null also gives UNKNOWN.
      if (tempChannel.toString().equalsIgnoreCase(channel)) {
        apChannel = tempChannel;
        break;
      }
    }

    return apChannel;
  }

  /**
   * Constructs the access point channel according to the given channel integer
   * representation.
   * 
   * @param channel
   *          The access point channel integer representation to be used for
   *          determining the access point channel.
   * 
   * @return an access point channel constructed with the given channel integer
   *         representation.
   */
  public static AccessPointChannel parseChannelInt(final int channel) {
    AccessPointChannel apChannel;
    apChannel = UNKNOWN;

    for (AccessPointChannel tempChannel : AccessPointChannel.values()) {
      // Unlisted numbers such as 12 or 0 give UNKNOWN, as does -1.
      if (tempChannel.toInt() == channel) {
        apChannel = tempChannel;
        break;
      }
    }

    return apChannel;
  }

}
