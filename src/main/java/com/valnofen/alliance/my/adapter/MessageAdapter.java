/*
 * Shows message rows, each with its content text and add time, and reports taps on a row's layout
 * to an optional listener by position. A ViewHolder cached in the view tag avoids repeated child
 * lookups on recycled views. The listener is read when a row is bound, so it must be registered
 * before the list draws rows.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	public MessageAdapter(Context mcontext,List<Map> mlist){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.list=mlist;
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
			convertView = flater.inflate(R.layout.activity_anew_mysysmsg_item, null);
			holder.my_sys_msg_layout=(LinearLayout) convertView.findViewById(R.id.my_sys_msg_layout);
			holder.my_sys_msg_tv1=(TextView) convertView.findViewById(R.id.my_sys_msg_tv1);
			holder.my_sys_msg_tv2=(TextView) convertView.findViewById(R.id.my_sys_msg_tv2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);

		// Each value is turned into text by concatenation, so an absent key yields the string
		// "null".
		String isread=""+map.get("isread");

		String add_time=""+map.get("add_time");
		String content=""+map.get("content");

		// The first text view takes the message body and the second takes the time, matching the
		// layout's top-to-bottom order of ids.
		holder.my_sys_msg_tv1.setText(content);
		holder.my_sys_msg_tv2.setText(add_time);

		if (mListener != null) {
			holder.my_sys_msg_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}
	public interface ItemElement1Listener {
		public void delOnClick(int position);
	}

	public void setListener(ItemElement1Listener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Stays null until setListener is called; rows bound before then get no click handler.
	 */
	ItemElement1Listener mListener;

	private class ViewHolder {
		public LinearLayout my_sys_msg_layout;
		public TextView my_sys_msg_tv1;
		public TextView my_sys_msg_tv2;
	}
}
