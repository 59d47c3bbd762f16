package com.valnofen.alliance.person.views.address;

import android.content.Context;

import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;

import java.util.List;
import java.util.Map;

/**
 * The popup menu rows of MyCircleActivity: PersonPopoupAdapter under the name that screen uses.
 */
public class SelectAddressPopoupAdapter extends PersonPopoupAdapter {

	public SelectAddressPopoupAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list);
	}
}
