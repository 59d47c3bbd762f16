package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 秋实
 * The home page's second block of ad tiles; tiles and taps as in FinalHP_pic6_Adapter.
 */
public class FinalHP_qs_Adapter extends FinalHP_pic6_Adapter {

	public FinalHP_qs_Adapter(Context context, List<Map> mlist) {
		super(context, mlist);
	}

	public interface ItemOnClickQsListener extends ItemOnClickChinaListener {
	}

	public void setItemOnclick(ItemOnClickQsListener itemListener) {
		super.setItemOnclick(itemListener);
	}
}
