package com.ti.eps.networkmanager.businesslogic;

/**
 * Class AccessPointStatusListener
 *
 * @ingroup businesslogic
 */
public interface AccessPointStatusListener extends AccessPointHardwareModeListener {

    /**
     * Update access point status
     *
     * @post Active or inactive
     */
    public void apStatusUpdated(int status);

    /**
     * Active acquiring updated
     *
     * @post New status will be set.
     */
    public void acquiringUpdated(boolean isAcquiring);
}
