/*
 * Reuses row views through a ViewHolder kept in each view's tag and fills them from the map at
 * each position. Each row shows "user_name", "points" with the suffix 积分, and "add_time".
 */
package com.valnofen.alliance.my.adapter;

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
 * Rows of a points record (gifts or allotments): the receiver, the points and the time.
 */
public class GiveIntegralRecordAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the caller's changes to it appear once the list is redrawn.
	 */
	private List<Map> list;
	private LayoutInflater flater;

	public GiveIntegralRecordAdapter(Context mcontext, List<Map> mlist) {
		flater = LayoutInflater.from(mcontext);
		list = mlist;
	}

	private class ViewHolder {
		TextView gold_detail_num;// 接收人
		TextView gold_detail_snum;// 积分数量
		TextView gold_detail_time;// 时间
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are exposed as their maps, and the id is simply the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated only when there is no recycled view to reuse; the holder saves the lookups on
		// later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.gold_detail_item, null);
			holder.gold_detail_num = (TextView) convertView.findViewById(R.id.gold_detail_num);
			holder.gold_detail_snum = (TextView) convertView.findViewById(R.id.gold_detail_snum);
			holder.gold_detail_time = (TextView) convertView.findViewById(R.id.gold_detail_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map mapitem = list.get(position);
		holder.gold_detail_num.setText("" + mapitem.get("user_name"));
		// Points 50 show as "50积分"; a missing key shows as "null积分".
		holder.gold_detail_snum.setText(mapitem.get("points") + "积分");
		holder.gold_detail_time.setText("" + mapitem.get("add_time"));
		return convertView;
	}
}
