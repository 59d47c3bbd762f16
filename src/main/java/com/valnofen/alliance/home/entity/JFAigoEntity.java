package com.valnofen.alliance.home.entity;

import java.io.Serializable;

/**
 * An item of the points auction list: its image resources.
 */
public class JFAigoEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object image;
	private String imageId;
	private Object imagefalse;

	public Object getImage() {
		return image;
	}

	public String getImageId() {
		return imageId;
	}

	public Object getImagefalse() {
		return imagefalse;
	}
}
