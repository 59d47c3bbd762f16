package com.valnofen.alliance.home.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Carries a list of maps through a Bundle.
 */
public class ListMapEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Map> lisMap;

	public void setLisMap(List<Map> lisMap) {
		this.lisMap = lisMap;
	}
}
