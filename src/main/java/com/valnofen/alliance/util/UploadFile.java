package com.valnofen.alliance.util;

import android.app.Activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the photos of an order's review.
 */
public class UploadFile {

	private static UploadFile instance;

	public static UploadFile getInstance(Activity activity) {
		if (instance == null) {
			instance = new UploadFile();
		}
		return instance;
	}

	/**
	 * Posts the file as the form's "photo" to url (run it off the UI thread). Returns the
	 * uploaded picture's address (the reply's data when its code is "ok"), or null.
	 */
	public String orderUploadFile(String url, String fileName) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("photo", new File(fileName));
			Map result_map = CkxTrans.getMap(HttpUtil.postRequestWithFile(url, params));
			if ("ok".equals("" + result_map.get("code")) && !CkxTrans.isNull("" + result_map.get("data"))) {
				return "" + result_map.get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
