package com.valnofen.alliance.my.adapter;

import android.content.Context;

import com.valnofen.alliance.yuejian.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Review photos of an order: the add tile first, then each chosen photo's thumbnail
 * (item_small_img). It is PhotoAdapter's grid on the same item layout; these tiles carry no
 * thumb_url, so each shows its bitmap.
 */
public class MyOrderPLPhotoAdapter extends PhotoAdapter {

	public MyOrderPLPhotoAdapter(Context context, ArrayList<Map> list) {
		super(context, list, null);
	}
}
