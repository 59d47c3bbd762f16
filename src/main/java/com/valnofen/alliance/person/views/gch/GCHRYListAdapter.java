/*
 * Binds a list of maps to rows of two texts. Rows are recycled through a ViewHolder kept in the
 * view tag, so the two findViewById lookups happen only when a row is first inflated.
 */
package com.valnofen.alliance.person.views.gch;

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
 * Honorary advisers of a club: each row shows user_name and mobile_phone.
 */
public class GCHRYListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Kept by reference; getCount and getView read it directly, so it must not be null.
	 */
	List<Map> list;

	public GCHRYListAdapter(Context mcontext, List<Map> list) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_ry_item, null);
			holder.tv_ry_name = (TextView) convertView.findViewById(R.id.tv_ry_name);
			holder.tv_ry_phone = (TextView) convertView.findViewById(R.id.tv_ry_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		// A missing key shows as the text "null", because the value is joined to an empty string.
		holder.tv_ry_name.setText("" + map.get("user_name"));
		holder.tv_ry_phone.setText("" + map.get("mobile_phone"));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_ry_name;
		TextView tv_ry_phone;
	}
}
