package com.valnofen.alliance.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the speech recogniser's dictation results.
 */
public class JsonParser {

	/**
	 * The recognised text of one result: its words ("ws"), each the first candidate ("cw") word
	 * ("w"), joined. "" when the result can't be read.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
