/*
 * Builds a request URL from a fixed base, an "act" and the caller's aigo_id, then posts it through
 * HttpUtil.postRequest and returns the raw reply text. A single instance is created on the first
 * getInstance call and reused after that. Any exception is printed and swallowed, so each method
 * returns null on failure.
 */
package com.valnofen.alliance.media.service;

import com.valnofen.alliance.util.HttpUtil;

import java.util.Map;

public class MediaService {
	private static MediaService instance = null;
	public static MediaService getInstance () {
		if(instance == null) {
			instance = new MediaService();
		}
		return instance;
	}

	/**
	 * 保存微自媒体
	 */
	public String newVcardSave(String aigo_id, Map<String, Object> paras){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_vcard.php?act=save")
				  .append("&aigo_id=").append(aigo_id);
			cn = HttpUtil.postRequest(params.toString(), paras);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}

	/**
	 * 地区列表
	 */
	public String newLibCommonRegionList(String aigo_id, String parent_id){
		String cn = null;
		StringBuilder params = new StringBuilder();
		try {
			params.append("http://app.mp.example/csj/app/")
				  .append("new_lib_common.php?act=region_list")
				  .append("&aigo_id=").append(aigo_id)
				  .append("&parent_id=").append(parent_id);
			// No parameter map is passed here; parent_id travels only in the query string.
			cn = HttpUtil.postRequest(params.toString(), null);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return cn;
	}
}
