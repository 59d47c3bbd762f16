/*
 * Renders saved address rows, showing name, phone and city/district/address, and reports taps on a
 * row to an optional listener by position. The type string given to the constructor selects a
 * mode: with "2", the trailing arrow view is hidden on every bound row. Each recycled slot is
 * inflated once, and its child views are cached in a ViewHolder kept in the view tag. The listener
 * is read at bind time, so it must be registered before the list draws rows.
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

public class CollectAddressAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	String  type;
	public CollectAddressAdapter(Context mcontext,List<Map> list,String type){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.list=list;
		this.type=type;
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
			convertView = flater.inflate(R.layout.activity_tabbar_my_collect_address_item, null);
			holder.linear_my_collect_address=(LinearLayout) convertView.findViewById(R.id.linear_my_collect_address);
			holder.tv_recv_name=(TextView) convertView.findViewById(R.id.tv_recv_name);
			holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_arrows=(TextView) convertView.findViewById(R.id.tv_arrows);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		// This only ever hides the arrow. A recycled view never needs it shown again because this
		// class sets type only in the constructor, so every row shares one mode.
		if ("2".equals(type)) {
			holder.tv_arrows.setVisibility(View.GONE);
		}
		// Prefixing with "" converts any stored value to text; an absent key becomes the string
		// "null".
		String recv_name=""+map.get("recv_name");
		String tel=""+map.get("tel");
		String province=""+map.get("province");
		String city=""+map.get("city");
		String district=""+map.get("district");
		String address=""+map.get("address");

		holder.tv_recv_name.setText(recv_name);
		holder.tv_tel.setText(tel);
		// The parts are joined with a space only after the city; for example, city "A", district
		// "B" and address "C" display as "A BC".
		holder.tv_address.setText(city+" "+district+address);
		if (mListener!= null) {
			holder.linear_my_collect_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}
	public interface ItemElementListener {
		public void delOnClick(int position);
	}

	public void setListener(ItemElementListener mListener) {
		this.mListener = mListener;
	}
	ItemElementListener mListener;

	private class ViewHolder {
		LinearLayout linear_my_collect_address;
		TextView tv_recv_name;
		TextView tv_tel;
		TextView tv_address;
		TextView tv_arrows;
	}
}
