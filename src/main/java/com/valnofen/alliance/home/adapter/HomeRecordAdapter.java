/*
 * Adapter for a goods item's record list. Each recycled row caches its three TextViews in a
 * holder. The name and time come straight from the row map. The middle column depends on the type
 * given at construction: for trials it shows fixed text, and for every other type it shows the
 * bid.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Records of a new goods item: bids (user_name, bid_points, add_time) for an auction, or entries
 * (user_name, add_time) for a trial, which is type "2".
 */
public class HomeRecordAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;
	/**
	 * Fixed for the adapter's lifetime; only "2" selects the trial wording.
	 */
	private String type;

	public HomeRecordAdapter(Context mcontext, List<Map> mlist, String type) {
		flater = LayoutInflater.from(mcontext);
		this.list = mlist;
		this.type = type;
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
			convertView = flater.inflate(R.layout.activity_home_record_item, null);
			holder.tv_record_name = (TextView) convertView.findViewById(R.id.tv_record_name);
			holder.tv_record_points = (TextView) convertView.findViewById(R.id.tv_record_points);
			holder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			// The holder is kept in the tag, so a recycled row reuses its looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		holder.tv_record_name.setText(map.get("user_name") + "");
		// Calling equals on the literal means a null type simply falls through to the bid branch.
		if ("2".equals(type)) {
			holder.tv_record_points.setText("参与试用");
		} else {
			// For example, a bid_points of 150 displays as "出价：150元".
			holder.tv_record_points.setText("出价：" + map.get("bid_points") + "元");
		}
		holder.tv_record_time.setText(map.get("add_time") + "");
		return convertView;
	}

	private class ViewHolder {
		TextView tv_record_name;
		TextView tv_record_points;
		TextView tv_record_time;
	}
}
