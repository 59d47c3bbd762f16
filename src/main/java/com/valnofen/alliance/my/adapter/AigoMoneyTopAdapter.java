/*
 * Shows map rows as single-line text items, each showing the row's "bank_name" value. Taps on an
 * item's row layout go to an optional listener, along with the item's position. getView inflates
 * each row once and keeps its child views in a ViewHolder stored in the view tag, so recycled rows
 * skip the lookups. The listener is read while a row is bound, so it must be set before the list
 * draws rows.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Map;

public class AigoMoneyTopAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	/**
	 * The list reads these rows directly in getCount and getView, so changes to the list only show
	 * after the owner asks the list to refresh.
	 */
	ArrayList<Map<String, Object>> publiczoneItem;
	public AigoMoneyTopAdapter(Context mcontext,ArrayList<Map<String, Object>> publiczoneItem){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.publiczoneItem=publiczoneItem;
	}

	@Override
	public int getCount() {
		return publiczoneItem.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, so callers that need row data must index the list they
		// passed in.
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
			convertView = flater.inflate(R.layout.baidumap_search_list_item, null);
			holder.baidumap_list_search_tv=(RelativeLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
			holder.baidumap_list = (TextView) convertView.findViewById(R.id.baidumap_list);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			// The icon is hidden only when the row is inflated; recycled views keep that state
			// because nothing shows it again.
			holder.imageView1.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = publiczoneItem.get(position);
		String bank_name="";
		// Concatenating onto an empty string turns a missing key into the text "null" instead of
		// throwing.
		bank_name = bank_name+map.get("bank_name");
		holder.baidumap_list.setText(bank_name);

		if (mListener!= null) {
			holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}
	private class ViewHolder {
		RelativeLayout baidumap_list_search_tv;
		TextView baidumap_list;
		ImageView imageView1;
	}
	public interface ItemElementListener {
		public void delOnClick(int position);
	}

	public void setListener(ItemElementListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Stays null until setListener is called; while it is null, no click handler is attached to
	 * the row.
	 */
	ItemElementListener mListener;
}
