/*
 * Serializable holder for a dealer's map point: coordinates, name and id.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * A dealer's position on the map.
 */
public class GPSPonit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The latitude and longitude are kept as strings, as received, and are never parsed here.
	 */
	private String lat;
	private String lng;
	private String dealer_name;
	private String dealer_id;

	public String getlat() {
		return lat;
	}

	public void setlat(String lat) {
		this.lat = lat;
	}

	public String getlng() {
		return lng;
	}

	public void setlng(String lng) {
		this.lng = lng;
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}
}
