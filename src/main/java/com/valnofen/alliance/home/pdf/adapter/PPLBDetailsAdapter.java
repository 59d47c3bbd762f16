/*
 * Backs a ListView with one row per map, showing a change description, a signed amount and the
 * add_time text. Rows are reused through the convertView tag, which holds the three looked-up
 * TextViews, so findViewById runs only when a new row is inflated.
 */
package com.valnofen.alliance.home.pdf.adapter;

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
 * PDF账户详情
 *
 */
public class PPLBDetailsAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;

	public PPLBDetailsAdapter(Context mcontext,List<Map> list) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list=list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =  flater.inflate(R.layout.aaigo_activity_person_cxh_details_item, null);
			holder.tv_detail_change_desc=(TextView) convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value=(TextView) convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time=(TextView) convertView.findViewById(R.id.tv_detail_change_time);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map=list.get(position);
		String amounts=""+map.get("amounts");
		// An amount that fails to parse, including the text "null" from a missing key, falls back
		// to 0 and is shown as "0" in black.
		float f_amounts=0;
		try{
			f_amounts = Float.valueOf(amounts);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Prints at most two decimals and no trailing zeros: "3.5" becomes "+3.5", and "-2" stays
		// "-2".
		DecimalFormat df=new DecimalFormat("#.##");
		// Only positive values get the "+" prefix and #ff6600; zero and negatives are shown as
		// formatted, in black.
		if(f_amounts>0){
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText("+"+df.format(f_amounts));
		}else{
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
			holder.tv_detail_value.setText(df.format(f_amounts));
		}


		holder.tv_detail_change_desc.setText(""+map.get("change_desc"));
		holder.tv_detail_change_time.setText(""+map.get("add_time"));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_detail_change_desc,tv_detail_value,tv_detail_change_time;
	}

}
