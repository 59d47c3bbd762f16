/*
 * Adapter that renders balance-change records given as maps, one row per map, each with a
 * description, a signed amount and a time. getView reuses inflated rows through the ViewHolder tag
 * and formats each amount to two decimals with a color. It then lets log_type pick the description
 * and override the color.
 */
package com.valnofen.alliance.person.views.jgc.adapter;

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

public class JGCMDetailsAdapter extends BaseAdapter
{
	
	Context context;
	private LayoutInflater flater;
	/**
	 * Held by reference. getCount reads its current size, so callers must notify the adapter after
	 * changing the list.
	 */
	List<Map> list;
	
	
	public JGCMDetailsAdapter(Context mcontext, List<Map> list)
	{
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null here and 0 from getItemId for every position, so callers get row data from
		// their own list rather than through these methods.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_details_item, null);
			holder.tv_detail_change_desc = (TextView) convertView.findViewById(R.id.tv_detail_change_desc);
			holder.tv_detail_value = (TextView) convertView.findViewById(R.id.tv_detail_value);
			holder.tv_detail_change_time = (TextView) convertView.findViewById(R.id.tv_detail_change_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String amounts = map.get("amounts")+"";
		String log_type = map.get("log_type")+"";
		String user_name = map.get("user_name")+"";
		float f_amounts = 0.0f;
		try {
			// A non-numeric or missing amount ("null" after concatenation) throws here, and the
			// value stays 0.0, shown as "0.00".
			f_amounts = Float.valueOf(amounts);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: "12.5" shows as "+12.50" in orange, and "-3" shows as "-3.00" in black. Zero is
		// also black and has no sign.
		if(f_amounts>0.0f){
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
			holder.tv_detail_value.setText("+"+df.format(f_amounts));
		}else{
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
			holder.tv_detail_value.setText(df.format(f_amounts));
		}
		// log_type 4 forces orange even for a non-positive amount, and types 5 and 6 force black.
		// Other types keep the color chosen above.
		if("4".equals(log_type)){
			holder.tv_detail_change_desc.setText("推荐"+user_name+"成为会员");
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
		}else if("5".equals(log_type)){
			holder.tv_detail_change_desc.setText("余额提现到银行卡");
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
		}else if("6".equals(log_type)){
			holder.tv_detail_change_desc.setText("余额提现到微信零钱");
			holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#000000"));
		}
		// A missing add_time is shown as "null".
		holder.tv_detail_change_time.setText(""+map.get("add_time"));
		return convertView;
	}
	private class ViewHolder
	{
		TextView tv_detail_value;
		TextView tv_detail_change_desc;
		TextView tv_detail_change_time;
	}
	
}
