package com.ti.eps.networkmanager.gui.setupwizard;

import com.ti.eps.networkmanager.comm.apconfig.AccessPointBand;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointChannel;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointCountry;
import com.ti.eps.networkmanager.comm.apconfig.AccessPointHardwareDevice;

/**
 * Access point config settings. Contains channel number and its frequency, country code and band
 * as well as AP hardware device
 *         
 */
public class AccessPointSettings implements IAccessPointSettings{

	/**
	 * The fields may be null. The four-argument constructor and the setters store their arguments
	 * without checks, and the getters return the stored references.
	 */
	private AccessPointChannel channel;
	private AccessPointCountry country;
	private AccessPointBand band;
	private AccessPointHardwareDevice apType;

	/**
	 * Constructor of wizard settings
	 *
	 * @param channel the selected channel
	 * @param country the selected country
	 * @param band the selected band
	 * @param apType the AP hardware device
	 */
	public AccessPointSettings(AccessPointChannel channel,
								AccessPointCountry country,
								AccessPointBand band,
								AccessPointHardwareDevice apType) {
		super();
		this.channel = channel;
		this.country = country;
		this.band = band;
		this.apType = apType;
	}

	/**
	 * Default constructor of wizard settings. Set the default values
	 * <br/>Channel: The default channel.
	 * <br/>Country: The default country is "US".
	 * <br/>Band: The default band is "2.4Ghz".
	 * <br/>HardwareDevice: none.
	 * @see AccessPointChannel
	 * @see AccessPointCountry
	 * @see AccessPointBand
	 * @see AccessPointHardwareDevice
	 */
	public AccessPointSettings(){
		reset();
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings#getChannel()
	 */
	@Override
	public AccessPointChannel getChannel() {
		return channel;
	}

	/**
	 * @param channel the channel
	 * @see #channel
	 */
	public void setChannel(AccessPointChannel channel) {
		this.channel = channel;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings#getCountry()
	 */
	@Override
	public AccessPointCountry getCountry() {
		return country;
	}

	/**
	 * @param country the country
	 * @see #country
	 */
	public void setCountry(AccessPointCountry country) {
		this.country = country;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings#getBand()
	 */
	@Override
	public AccessPointBand getBand() {
		return band;
	}

	/**
	 * @param band the band
	 * @see #band
	 */
	public void setBand(AccessPointBand band) {
		this.band = band;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings#getApType()
	 */
	@Override
	public AccessPointHardwareDevice getApType() {
		return apType;
	}

	/**
	 * @param apType the ap type
	 * @see #apType
	 */
	public void setApType(AccessPointHardwareDevice apType) {
		this.apType = apType;
	}

	/* (non-Javadoc)
	 * @see com.ti.eps.networkmanager.gui.setupwizard.IAccessPointSettings#reset()
	 */
	@Override
	public void reset() {
		// A null apType means no hardware device has been chosen. Code that reads getApType after
		// a reset must handle null.
		channel = AccessPointChannel.getDefaultChannel();
		country = AccessPointCountry.UNITED_STATES;
		band = AccessPointBand.TWO_DOT_FOUR;
		apType = null;
	}
}
