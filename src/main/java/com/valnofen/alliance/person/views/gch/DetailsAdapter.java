/*
 * Binds a list of record maps to list rows that show each record's change description, formatted
 * amount and change time. getView inflates a row only when no recycled view is passed in, and it
 * caches the three TextViews in a ViewHolder tag so that later calls reuse them. The isIn value
 * given to the constructor decides whether amounts get a leading plus sign.
 */
package com.valnofen.alliance.person.views.gch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class DetailsAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Rows are read by position straight from this list, and getCount returns its size, so a null
	 * list throws as soon as the adapter is queried.
	 */
	List<Map> list;
	/**
	 * 为2时金额前显示"+"
	 */
	int isIn;

	public DetailsAdapter(Context mcontext, List<Map> list, int isIn) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.isIn = isIn;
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
		// 复用convertView
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_my_detailsl_item, null);
			holder.tv_detail_change_desc = (TextView) convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value = (TextView) convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time = (TextView) convertView.findViewById(R.id.tv_detail_change_time);
			convertView.setTag(holder);// 给View添加一个格外的数据
		} else {
			holder = (ViewHolder) convertView.getTag();// 把缓存里去数据拿过来重新设置
		}

		Map map = list.get(position);
		// The pattern keeps at most two decimals and drops trailing zeros: 3.456 shows as 3.46 and
		// 5.0 shows as 5.
		DecimalFormat df = new DecimalFormat("#.##");

		if (isIn == 2) {
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			// With isIn 2, a value of "5" shows as "+5". A missing "value" key becomes the text
			// "null", and Float.valueOf rejects that with a NumberFormatException.
			holder.tv_detail_value.setText("+" + df.format(Float.valueOf(map.get("value") + "")));
		} else {
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText(df.format(Float.valueOf(map.get("value") + "")));
		}
		holder.tv_detail_change_desc.setText(map.get("change_desc") + "");
		holder.tv_detail_change_time.setText(map.get("change_time") + "");
		return convertView;
	}

	private class ViewHolder {
		TextView tv_detail_change_desc, tv_detail_value, tv_detail_change_time;
	}
}
