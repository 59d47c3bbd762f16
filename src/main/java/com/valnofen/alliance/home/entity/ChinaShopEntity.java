/*
 * Serializable data holder for one home page category tile: an id, a name, a detail text and an
 * icon, each set and read through plain accessors.
 */
package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * A category tile of the home page's China shop grid.
 */
public class ChinaShopEntity implements Serializable {

	/**
	 * The version is fixed, so serialized copies of this class stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	private int beanId;
	private String categoryName;
	private String categoryDetil;
	/**
	 * An int value, not an image address.
	 */
	private int categoryIcon;

	public int getBeanId() {
		return beanId;
	}

	public void setBeanId(int beanId) {
		this.beanId = beanId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDetil() {
		return categoryDetil;
	}

	public void setCategoryDetil(String categoryDetil) {
		this.categoryDetil = categoryDetil;
	}

	public int getCategoryIcon() {
		return categoryIcon;
	}

	public void setCategoryIcon(int categoryIcon) {
		this.categoryIcon = categoryIcon;
	}
}
