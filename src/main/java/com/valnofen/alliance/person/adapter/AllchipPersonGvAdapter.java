/*
 * BaseAdapter for a grid. getView inflates a cell only when there is no recycled view, caches its
 * image and label in a ViewHolder tag, and then fills them from the map at the position. getItem
 * returns null and getItemId returns 0, so callers must index the list themselves.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Grid cells of the hot square: each map gives a drawable id under "img" and a label under "name".
 */
public class AllchipPersonGvAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;

	public AllchipPersonGvAdapter(Context mcontext, List<Map> mlist) {
		flater = LayoutInflater.from(mcontext);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_hotsquare_item, null);
			holder.img_hotsquare = (ImageView) convertView.findViewById(R.id.img_hotsquare);
			holder.tv_hotsquare = (TextView) convertView.findViewById(R.id.tv_hotsquare);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The cast needs "img" to hold an Integer resource id. A missing key throws
		// NullPointerException on unboxing, and any other type throws ClassCastException.
		holder.img_hotsquare.setImageResource((Integer) map.get("img"));
		// A missing name shows as "null".
		holder.tv_hotsquare.setText(map.get("name") + "");
		return convertView;
	}

	private class ViewHolder {
		ImageView img_hotsquare;
		TextView tv_hotsquare;
	}
}
