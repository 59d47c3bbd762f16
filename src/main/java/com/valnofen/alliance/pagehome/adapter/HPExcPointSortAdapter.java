/*
 * Binds the sort option maps to rows, reusing row views through a ViewHolder tag. getItem returns
 * the map and getItemId its position, and a tap goes to the listener given to setListener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the sort options (tradeName) in the exchange list's sort popup. A tap reports the row
 * position to the ItemElement3Listener.
 */
public class HPExcPointSortAdapter extends BaseAdapter {
	private LayoutInflater flater;
	List<Map> list;
	ItemElement3Listener mListener;

	public HPExcPointSortAdapter(Context mcontext, List<Map> list) {
		flater = LayoutInflater.from(mcontext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_region_item, null);
			holder.region_lv_item_layout = (RelativeLayout) convertView.findViewById(R.id.region_lv_item_layout);
			holder.tv_region_name = (TextView) convertView.findViewById(R.id.tv_region_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_region_name.setText("" + list.get(position).get("tradeName"));
		// A click handler is attached only when a listener is set at bind time; with none set, the
		// row's existing handler is left in place, and rows drawn before setListener get none
		// until drawn again.
		if (mListener != null) {
			holder.region_lv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_region_name;
		RelativeLayout region_lv_item_layout;
	}

	/**
	 * Call this before the list is shown, or refresh the list afterwards, so rows receive their
	 * click handlers.
	 */
	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}

	public interface ItemElement3Listener {
		public void delOnClick(int position);
	}
}
