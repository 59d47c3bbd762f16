/*
 * Fills rows for nearby dealers from maps, showing the dealer name, the address, a distance cut to
 * four characters with a "Km" suffix, and a picture. Rows are recycled through a ViewHolder kept
 * in the view tag. One ImageLoaderManager is created the first time a row has a picture URL and is
 * reused for every later row of this adapter.
 */
package com.valnofen.alliance.home.adapter;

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

public class ExcSellerNearSellerAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	ImageLoaderManager manager;

	public ExcSellerNearSellerAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	@Override
	public int getCount() {

		// The list must not be null; there is no null check, so a null list throws here.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_nearseller,
					null);

			holder.excinfo_nearseller_img = (ImageView) convertView
					.findViewById(R.id.excinfo_nearseller_img);
			holder.excinfo_nearsellername_tv = (TextView) convertView
					.findViewById(R.id.excinfo_nearsellername_tv);
			holder.excinfo_nearsellerpoints_tv = (TextView) convertView
					.findViewById(R.id.excinfo_nearsellerpoints_tv);
			holder.excinfo_nearsellercounts_tv = (TextView) convertView
					.findViewById(R.id.excinfo_nearsellercounts_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		map.get("lat");
		map.get("lng");
		map.get("dealer_id");
		// Every map needs a "distance" entry, because toString on a missing value throws
		// NullPointerException.
		String distance = map.get("distance").toString();

		holder.excinfo_nearsellername_tv.setText("" + map.get("dealer_name"));
		holder.excinfo_nearsellerpoints_tv.setText("" + map.get("address"));

		// This truncates rather than rounds: "2.71828" shows as "2.71Km", while "0.5" stays
		// "0.5Km".
		if (distance.length() > 4) {
			holder.excinfo_nearsellercounts_tv.setText(distance.substring(0, 4)
					+ "Km");
		} else {
			holder.excinfo_nearsellercounts_tv.setText(distance + "Km");
		}

		// A missing "dealer_img" becomes the empty string, which sends the row to the launcher
		// icon instead of the loader.
		String imageUrl = map.get("dealer_img") == null ? "" : "" + map.get("dealer_img");
		if (!"".equals(imageUrl)) {
			// Created lazily, so an adapter whose rows have no pictures never builds a manager.
			if (manager == null) {
				manager = new ImageLoaderManager(context);
			}
			manager.setViewImage(holder.excinfo_nearseller_img, imageUrl,
					R.drawable.img_default);
		} else {
			holder.excinfo_nearseller_img.setImageResource(R.drawable.ic_launcher);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView excinfo_nearseller_img;
		TextView excinfo_nearsellername_tv, excinfo_nearsellerpoints_tv,
				excinfo_nearsellercounts_tv;
	}

}
