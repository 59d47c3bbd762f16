/*
 * Adapts a list of maps for an AdapterView, showing each map's "type_name" in one text row and
 * reusing row views through a tagged holder. getItem returns null and getItemId returns 0, so
 * callers must read clicked items from their own list.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ALLCatAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Held by reference; the caller's later changes show after a notifyDataSetChanged.
	 */
	List<Map> list;

	public ALLCatAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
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
		ViewHolder mview = null;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder stored
		// in the view's tag gives the text view without another lookup.
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_city_list_item, null);
			mview.city_name_tx = (TextView) convertView.findViewById(R.id.city_name_tx);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		mview.city_name_tx.setText(map.get("type_name") + "");
		return convertView;
	}

	public class ViewHolder {
		TextView city_name_tx;
	}

}
