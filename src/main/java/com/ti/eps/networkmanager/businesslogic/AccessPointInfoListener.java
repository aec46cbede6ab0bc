package com.ti.eps.networkmanager.businesslogic;

/**
 * Class AccessPointInfoListener
 *
 * @ingroup businesslogic
 */
public interface AccessPointInfoListener extends AccessPointStatusListener {

    /**
     * Update access point country
     *
     * @post The new country will be added.
     */
    public void apCountryUpdated(String country);

    /**
     * Set access point encryption type
     *
     * @post The new encryption type will be added.
     */
    public void setEncription(String encryption);

    /**
     * Update access point network name
     *
     * @post The new network name will be added.
     */
    public void networkNameUpdated(String networkName);

    /**
     * Set access point maximum speed Mbps
     *
     * @post The new speed Mbps will be added.
     */
    public void setSpeed(String speed);

    /**
     * Update access point channel
     *
     * @post The new channel will be added.
     */
    public void apChannelUpdated(String channel);

    /**
     * Update access point band GHZ
     *
     * @post The new band GHZ will be added.
     */
    public void apBandUpdated(String band);

    /**
     * Update access point firmware version
     *
     * @post The new firmware version will be added.
     */
    public void firmwareVersionUpdated(String firmwareVersion);

    /**
     * Update access point mac address
     *
     * @post The new MAC address will be added.
     */
    public void apMacAddressUpdated(String macAddress);
}
