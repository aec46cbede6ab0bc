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
    public void apCountryUpdated(String ap);

    /**
     * Set access point encryption type
     *
     * @post The new encryption type will be added.
     */
    public void setEncription(String ap);

    /**
     * Update access point network name
     *
     * @post The new network name will be added.
     */
    public void networkNameUpdated(String ap);

    /**
     * Set access point maximum speed Mbps
     *
     * @post The new speed Mbps will be added.
     */
    public void setSpeed(String ap);

    /**
     * Update access point channel
     *
     * @post The new channel will be added.
     */
    public void apChannelUpdated(String ap);

    /**
     * Update access point band GHZ
     *
     * @post The new band GHZ will be added.
     */
    public void apBandUpdated(String ap);

    /**
     * Update access point firmware version
     *
     * @post The new firmware version will be added.
     */
    public void firmwareVersionUpdated(String ap);

    /**
     * Update access point mac address
     *
     * @post The new MAC address will be added.
     */
    public void apMacAddressUpdated(String ap);
}
