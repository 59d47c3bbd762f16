/*
 * Shows a list of maps as rows of a text and a time, with the row at position 0 drawn with one
 * colour and icon and every later row with another. getView inflates a row only when no recycled
 * view is passed in, caches its three child views in a ViewHolder kept as the view's tag, and
 * reads them back from the tag on reuse.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 物流信息列表的adapter，第一条高亮显示
 * 
 */
public class PpgExcpressInfoAdapter extends BaseAdapter {
	Context context;
	TodayBigAdapter.ItemOnClickTodayListener mListener;

	private LayoutInflater flater;
	List<Map> list;

	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getView read its current
	 * contents on each call.
	 */
	public PpgExcpressInfoAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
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
		ViewHolder holder = null;  
        if (convertView == null) {  
        	holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_ppg_orderlist_express_item, null);
			holder.image = (ImageView) convertView.findViewById(android.support.design.R.id.image);
			holder.order_con = (TextView) convertView
					.findViewById(R.id.order_con);
			holder.order_shu = (TextView) convertView
					.findViewById(R.id.order_shu);
			convertView.setTag(holder);
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
		Map m = list.get(position);	
		// Both branches set colour and background because a recycled view that last showed
		// position 0 would otherwise keep the highlight.
		if (position == 0) {
			holder.order_con.setTextColor(CkxTrans.parseToColor("#25ae5f"));
			holder.order_shu.setTextColor(CkxTrans.parseToColor("#25ae5f"));
			holder.image.setBackgroundResource(R.drawable.ckwl_07);
		} else {
			holder.order_con.setTextColor(CkxTrans.parseToColor("#a8a8a8"));
			holder.order_shu.setTextColor(CkxTrans.parseToColor("#a8a8a8"));
			holder.image.setBackgroundResource(R.drawable.ckwl_11);
		}
		// Each map must hold non-null "context" and "time" values; a missing key returns null, and
		// toString then throws NullPointerException.
		holder.order_con.setText(m.get("context").toString());
		holder.order_shu.setText(m.get("time").toString());
        return convertView;  
	}  
	private class ViewHolder {
		public ImageView image;
		TextView order_con;
		TextView order_shu;
	}
}
