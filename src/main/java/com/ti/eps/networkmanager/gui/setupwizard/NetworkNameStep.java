/*
 * Holds the network configuration settings object shared by the network name slide. It starts as
 * an empty NetworkConfigurationSettings, and setSettings can replace it with another object.
 */
package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.et.wizardframework.external.IWizard;
import com.ti.et.wizardframework.implementation.WizardStep;

public class NetworkNameStep extends WizardStep {
	
	private INetworkConfigurationSettings networkSettings;
	
	public NetworkNameStep(String title, IWizard wizard) {
		super(title, wizard);
		networkSettings = new NetworkConfigurationSettings();
	}
	
	public void setSettings(INetworkConfigurationSettings netSettings){
		this.networkSettings = netSettings;
	}
	
	public INetworkConfigurationSettings getNetworkSettings(){
		return networkSettings;
	}

}
