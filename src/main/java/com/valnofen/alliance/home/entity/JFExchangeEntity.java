/*
 * Serializable holder for one points-exchange category tile: the server's category fields plus a
 * local icon.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * A points-exchange category tile.
 */
public class JFExchangeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Strings as received from the server.
	 */
	private String cat_id;
	private String cat_name;
	private String color;
	private String sort_order;
	/**
	 * A drawable resource id; JFExchageGridAdapter passes it to setImageResource.
	 */
	private int images;

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public int getImages() {
		return images;
	}

	public void setImages(int images) {
		this.images = images;
	}
}
