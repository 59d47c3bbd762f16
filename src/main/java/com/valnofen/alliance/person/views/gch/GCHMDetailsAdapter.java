/*
 * Binds a list of maps into rows that show a description, a signed amount and a time. The amount
 * is parsed as a float and formatted with at most two fraction digits. Positive amounts get a plus
 * sign and a highlight colour; zero, negative and unparseable amounts are shown as they format, in
 * a second colour.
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

/**
 * 个人分红明细
 */
public class GCHMDetailsAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	/**
	 * Read on every getCount and getView; GCHMDetailActivity replaces it directly and then calls
	 * notifyDataSetChanged.
	 */
	List<Map> list;

	public GCHMDetailsAdapter(Context mcontext, List<Map> list) {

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

			convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_details_item, null);

			holder.tv_detail_change_desc = 		(TextView)  convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value = 			(TextView)  convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time = 		(TextView)  convertView.findViewById(R.id.tv_detail_change_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map  map = list.get(position);

		String get_amount = "" + map.get("get_amount");
		float f_get_amount = 0;
		// A missing key gives the text "null", which fails to parse; the exception is caught and
		// the amount stays 0.
		try {
			f_get_amount = Float.valueOf(get_amount);

		} catch (NumberFormatException e) {

			e.printStackTrace();
		}

		// At most two fraction digits and no trailing zeros: 5 shows as "+5", 12.5 as "+12.5", and
		// -1.5 as "-1.5".
		DecimalFormat df = new DecimalFormat("#.##");

		// Zero counts as non-positive, so it prints "0" with no sign and in the second colour.
		if (f_get_amount > 0) {
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText("+" + df.format(f_get_amount));

		} else {

			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
			holder.tv_detail_value.setText(df.format(f_get_amount));
		}

		holder.tv_detail_change_desc.setText("" + map.get("memo"));
		holder.tv_detail_change_time.setText("" + map.get("get_time"));

		return convertView;
	}

	private class ViewHolder {

		TextView 	tv_detail_value;
		TextView 	tv_detail_change_desc;
		TextView 	tv_detail_change_time;
	}
}
