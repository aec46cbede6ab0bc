/*
 * Describes an advanced-options dialog that can be shown, holds an access point type, and reports
 * whether new settings were chosen and which.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;

public interface IAdvancedOptions {
    void showDialog();

    void setAccessPointType(AccessPointHardwareDevice apType);

    AccessPointHardwareDevice getAccessPointType();

    boolean isNewSettingsChoosen();

    IAccessPointSettings getSelectedSettings();
}
