package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * An item of the points auction list: its image resource.
 */
public class JFauctionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object imageUrl;

	public Object getImageUrl() {
		return imageUrl;
	}
}
