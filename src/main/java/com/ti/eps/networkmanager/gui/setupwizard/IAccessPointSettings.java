/*
 * Gives read access to an access point's channel, country, band and hardware type, plus a reset;
 * applyModifiedAPSettings compares channels by integer, countries by text and bands by double.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;

public interface IAccessPointSettings {
    void reset();

    AccessPointChannel getChannel();

    AccessPointCountry getCountry();

    AccessPointBand getBand();

    AccessPointHardwareDevice getApType();
}
