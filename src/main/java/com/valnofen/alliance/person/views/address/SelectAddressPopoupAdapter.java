package com.valnofen.alliance.person.views.address;

import android.content.Context;

import com.valnofen.alliance.media.adapter.MediaCompanyInfoTradeAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of a small popup menu, one per map named by "area_name"; a click reports its position
 * to the inherited ItemElement3Listener.
 */
public class SelectAddressPopoupAdapter extends MediaCompanyInfoTradeAdapter {

	public SelectAddressPopoupAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list, "area_name");
	}
}
