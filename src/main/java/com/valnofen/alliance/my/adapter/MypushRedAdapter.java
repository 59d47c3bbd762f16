/*
 * Shows red-packet records, one map per row, wording each row as received or handed out according
 * to type. A pay_status of "1" shows the amount; any other value shows an unpaid marker with an
 * empty amount. Rows reuse a cached holder, and every text field is rewritten on each bind so
 * recycled rows hold no stale text.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MypushRedAdapter extends BaseAdapter {

	private LayoutInflater flater;
	private List<Map> mlist;
	private Context con;
	private int type;//1是领取 2是发放
	
	
	public MypushRedAdapter(Context con, List<Map> mlist,int type) {
		super();
		this.con = con;
		this.mlist = mlist;
		this.flater = LayoutInflater.from(con);
		this.type = type;
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_mpushred_item, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.isgroup = (ImageView) convertView.findViewById(R.id.isgroup);
			holder.jf_num = (TextView) convertView.findViewById(R.id.jf_num);
			holder.redtime = (TextView) convertView.findViewById(R.id.redtime);
			holder.jf_pay_status = (TextView) convertView.findViewById(R.id.jf_pay_status);
			holder.redtime_num = (TextView) convertView.findViewById(R.id.redtime_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = mlist.get(position);
		
		// Only type 1 takes the received wording; every other value, not just 2, falls to the
		// handed-out branch.
		if (type == 1) {
			// pay_status is compared as text, so only the string "1" counts as paid.
			if ("1".equals(""+map.get("pay_status"))) {
				holder.jf_pay_status.setText("");
				// points, realname and thedate are read with toString, so each of these keys must
				// be present; a missing one throws NullPointerException.
				holder.jf_num.setText("领到"+map.get("points").toString()+"元");
				holder.redtime_num.setText("");
			}else {
				holder.jf_pay_status.setText("未支付");
				holder.jf_num.setText("");
				holder.redtime_num.setText("");
			}
		}else {
			if ("1".equals(""+map.get("pay_status"))) {
				holder.jf_pay_status.setText("");
				holder.jf_num.setText("发放"+map.get("points").toString()+"元");
				// Got and total counts are joined; for example hongbao_have_got 3 and
				// hongbao_number 10 give 3/10.
				holder.redtime_num.setText(map.get("hongbao_have_got").toString()+"/"+map.get("hongbao_number").toString()+"个");
			}else {
				holder.jf_pay_status.setText("未支付");
				holder.jf_num.setText("");
				holder.redtime_num.setText("");
			}
		}
		
		holder.user_name.setText(map.get("realname").toString()+"的红包");
		// hongbao_type "1" picks the agb_11 background; any other value, including a missing key,
		// picks agb_12.
		if ("1".equals(""+map.get("hongbao_type"))) {
			holder.isgroup.setBackgroundResource(R.drawable.agb_11);
		}else {
			holder.isgroup.setBackgroundResource(R.drawable.agb_12);
		}

		holder.redtime.setText(map.get("thedate").toString());

		return convertView;
	}

	private class ViewHolder {
		private ImageView isgroup;
		private TextView user_name;
		private TextView jf_num;
		private TextView redtime;
		public TextView jf_pay_status;
		private TextView redtime_num;
	}

}
