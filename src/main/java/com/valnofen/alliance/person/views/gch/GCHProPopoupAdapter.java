package com.valnofen.alliance.person.views.gch;

import android.content.Context;

import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;

import java.util.List;
import java.util.Map;

/**
 * Province rows of the club picker: each row shows "region_name".
 */
public class GCHProPopoupAdapter extends PersonPopoupAdapter {

	public GCHProPopoupAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list, "region_name");
	}
}
