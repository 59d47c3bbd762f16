package com.valnofen.alliance.person.views.gch;

import android.content.Context;

import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;

import java.util.List;
import java.util.Map;

/**
 * Popup rows of co-creation clubs (hotels) and transfer types: each row shows "hotel_name".
 */
public class GCHPopoupAdapter extends PersonPopoupAdapter {

	public GCHPopoupAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list, "hotel_name");
	}
}
