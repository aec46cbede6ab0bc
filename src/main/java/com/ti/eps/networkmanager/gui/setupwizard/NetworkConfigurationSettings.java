/*
 * Holds the network name and access point settings that a setup run collects; reading the settings
 * before any are set creates a default AccessPointSettings, so that getter never returns null.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

class NetworkConfigurationSettings implements INetworkConfigurationSettings {

	private IAccessPointSettings apSettings;	
	/**
	 * Unlike the settings, the name has no default and stays null until set.
	 */
	private String networkName;
	
	@Override
	public void setApSettings(IAccessPointSettings apSettings) {
		this.apSettings = apSettings;
	}

	@Override
	public IAccessPointSettings getApSettings() {
		if(apSettings == null) {
			apSettings = new AccessPointSettings();
		}
		return apSettings;
	}

	@Override
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	@Override
	public String getNetworkName() {
		return networkName;
	}		
	
}
