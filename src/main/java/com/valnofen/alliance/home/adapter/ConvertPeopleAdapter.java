/*
 * List adapter showing who exchanged the goods and when, one row per map. getView inflates the
 * item layout only when no recycled view is given and caches its two TextViews in a holder stored
 * as the view's tag. It then fills them from the row's user_name and add_time. The caller's list
 * is held by reference, so getCount and getView see any changes to it.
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
 * 已兑换人：who exchanged the goods (user_name) and when (add_time), from the detail's order_data.
 */
public class ConvertPeopleAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private List<Map> list;

	public ConvertPeopleAdapter(Context mcontext, List<Map> list) {
		flater = LayoutInflater.from(mcontext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since the rows carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_convert_people_item, null);
			holder.convert_people_name = (TextView) convertView.findViewById(R.id.convert_people_name);
			holder.convert_people_time = (TextView) convertView.findViewById(R.id.convert_people_time);
			// The holder is kept in the tag, so a recycled row skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		holder.convert_people_name.setText("" + map.get("user_name"));
		holder.convert_people_time.setText("" + map.get("add_time"));
		return convertView;
	}

	private class ViewHolder {
		TextView convert_people_name, convert_people_time;
	}
}
