package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;

import com.valnofen.alliance.home.adapter.TodayBigAdapter;

import java.util.List;
import java.util.Map;

/**
 * The home page's today's-brands adapter: the same rows as TodayBigAdapter.
 */
public class HPTodayBigAdapter extends TodayBigAdapter {

	public HPTodayBigAdapter(Context mcontext, List<Map> list) {
		super(mcontext, list);
	}
}
