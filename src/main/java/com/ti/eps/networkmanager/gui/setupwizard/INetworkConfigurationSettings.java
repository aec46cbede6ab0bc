/*
 * Pairs a network name with access point settings; the wizard stores current and new instances
 * under separate keys.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

public interface INetworkConfigurationSettings {

	public abstract void setApSettings(IAccessPointSettings apSettings);

	public abstract IAccessPointSettings getApSettings();

	public abstract void setNetworkName(String networkName);

	public abstract String getNetworkName();

}
