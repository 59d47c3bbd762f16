/*
 * Binds new-listing item maps to recycled rows, setting the picture through ImageLoaderManager and
 * the name, dz and days texts as plain strings. getItem returns the row's map and getItemId its
 * position; the rows get no click handling here.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 新品上市 rows: picture (img), name, discount (dz) and days left (days).
 */
public class HPNewListingAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;
	private ImageLoaderManager manager;

	public HPNewListingAdapter(Context mcontext, List<Map> list) {
		flater = LayoutInflater.from(mcontext);
		manager = new ImageLoaderManager(mcontext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and caches its four child views in a tag only for a new view; recycled
		// views reuse that holder and are fully rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_newlisting_item, null);
			holder.newlist_img = (ImageView) convertView.findViewById(R.id.newlist_img);
			holder.newlist_name = (TextView) convertView.findViewById(R.id.newlist_name);
			holder.newlist_dz = (TextView) convertView.findViewById(R.id.newlist_dz);
			holder.newlist_days = (TextView) convertView.findViewById(R.id.newlist_days);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		manager.setViewImage(holder.newlist_img, "" + map.get("img"), R.drawable.img_default);
		holder.newlist_name.setText("" + map.get("name"));
		// dz and days are shown exactly as received, e.g. a days value of 3 appears as "3", with
		// no unit or wording added here.
		holder.newlist_dz.setText("" + map.get("dz"));
		holder.newlist_days.setText("" + map.get("days"));
		return convertView;
	}

	private class ViewHolder {
		ImageView newlist_img;
		TextView newlist_name, newlist_dz, newlist_days;
	}
}
