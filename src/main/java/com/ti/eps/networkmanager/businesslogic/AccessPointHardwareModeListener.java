package com.ti.eps.networkmanager.businesslogic;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointMode;

/**
 * Class AccessPointHardwareModeListener
 *
 * @ingroup businesslogic
 */
public interface AccessPointHardwareModeListener {

    /**
     * Update access point hardware type
     *
     * @post The new hardware type will be displayed.
     */
    public void hwTypeUpdated(AccessPointMode accessPointMode);

    /**
     * Set hardware mode failed
     *
     * @post Unable to change hardware mode.
     */
    public void setHWModeFailed();
}
