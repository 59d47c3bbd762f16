/*
 * Lists value-change records, showing each row's description, time and a numeric value formatted
 * to at most two decimals. The isIn number given to the constructor decides the sign: 2 puts a "+"
 * before the value, and any other number shows the value with no prefix. Rows reuse inflated views
 * through a ViewHolder in the view tag. No click handling is attached to the rows.
 */
package com.valnofen.alliance.my.adapter;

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
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	int isIn;
	public DetailsAdapter(Context mcontext, List<Map> list, int isIn){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.list=list;
		this.isIn=isIn;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_my_detailsl_item, null);
			holder.tv_detail_change_desc=(TextView) convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value=(TextView) convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time=(TextView) convertView.findViewById(R.id.tv_detail_change_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		// "#.##" keeps at most two fraction digits and drops trailing zeros, so a value "12.50"
		// prints as "12.5" and "3" prints as "3".
		DecimalFormat df = new DecimalFormat("#.##");
		if (isIn==2) {

			// Both branches set the same color; they differ only in the "+" prefix.
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			// Float.valueOf throws NumberFormatException when "value" is missing (it becomes the
			// text "null") or is not numeric, and that ends this getView call.
			holder.tv_detail_value.setText("+"+ df.format(Float.valueOf(""+map.get("value"))));
		}else{
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText(df.format(Float.valueOf(""+map.get("value"))));
		}
		String change_desc=""+map.get("change_desc");
		String change_time=""+map.get("change_time");

		holder.tv_detail_change_desc.setText(change_desc);
		holder.tv_detail_change_time.setText(change_time);

		return convertView;
	}

	private class ViewHolder {
		TextView tv_detail_change_desc;
		TextView tv_detail_value;
		TextView tv_detail_change_time;
	}
}
