/*
 * Wraps a raw Map as Serializable for a Bundle; this succeeds only if the map's contents serialize
 * too.
 */
package com.valnofen.alliance.util;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries one map through a Bundle.
 */
public class MyMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
