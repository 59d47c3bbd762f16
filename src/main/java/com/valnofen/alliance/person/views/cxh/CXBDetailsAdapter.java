/*
 * Renders a list of maps as rows showing a change description, a signed amount and a time, reusing
 * inflated rows through a holder stored in each row's tag. The amount comes from the "cx_money"
 * entry and is parsed as a float. It is then formatted with at most two decimals: positive values
 * get a leading plus and an orange color, and everything else is black.
 */
package com.valnofen.alliance.person.views.cxh;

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

public class CXBDetailsAdapter extends BaseAdapter{
	
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	
	public CXBDetailsAdapter(Context mcontext, List<Map> list) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here and getItemId yields 0, so row data is read straight
		// from list inside getView.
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
			convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_details_item, null);
			holder.tv_detail_change_desc = (TextView) convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value = (TextView) convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time = (TextView) convertView.findViewById(R.id.tv_detail_change_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map = list.get(position);
		
		
		// A missing key becomes the string "null", which makes Float.valueOf throw; the catch
		// keeps the amount at 0, so the row shows a black "0".
		String cx_money = "" + map.get("cx_money");
		float f_cx_money = 0.00f;
		try {
			f_cx_money = Float.valueOf(cx_money);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Trailing zero decimals are dropped and extra digits rounded, e.g. 5.0 shows as "5" and
		// 3.456 as "3.46".
		DecimalFormat df = new DecimalFormat("#.##");
		// Zero and negatives take the else branch; a negative already gets its minus sign from the
		// formatter, so only positives need an explicit "+".
		if (f_cx_money > 0.0f) {
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText("+" + df.format(f_cx_money));
		} else {
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
			holder.tv_detail_value.setText(df.format(f_cx_money));
		}
		holder.tv_detail_change_desc.setText("" + map.get("change_desc"));
		holder.tv_detail_change_time.setText("" + map.get("add_time"));
		
		return convertView;
	}
	
	
	private class ViewHolder {
		TextView tv_detail_change_desc;
		TextView tv_detail_value;
		TextView tv_detail_change_time;
	}
}
