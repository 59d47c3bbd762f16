package com.valnofen.alliance.media.adapter;

import android.content.Context;

import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;

import java.util.List;
import java.util.Map;

/**
 * One row per trade (or resource type) named by "tradeName"; a click reports its position to the
 * inherited ItemElement3Listener.
 */
public class MediaCompanyInfoTradeAdapter extends PersonPopoupAdapter {

	public MediaCompanyInfoTradeAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list, "tradeName");
	}
}
