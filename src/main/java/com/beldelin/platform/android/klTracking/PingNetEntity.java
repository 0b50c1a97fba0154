/*
 * An immutable holder of the ip, country, province and city given to the constructor; each getter
 * returns its value unchanged, including null when null was passed.
 */
package com.beldelin.platform.android.klTracking;

/**
 * Where the platform's ping places this device.
 */
public class PingNetEntity {

	private final String ip;
	private final String country;
	private final String province;
	private final String city;

	public PingNetEntity(String ip, String country, String province, String city) {
		this.ip = ip;
		this.country = country;
		this.province = province;
		this.city = city;
	}

	public String getIp() {
		return ip;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
