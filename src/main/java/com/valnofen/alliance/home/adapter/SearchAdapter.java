/*
 * Adapter listing brand names from each map's brand_name. Taps on a name go to an optional
 * ItemOnClickAigoRecomListener, which receives the row position; the caller looks the brand up in
 * its own list.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 热门搜索
 * The brands offered on the search screen (brand_name); a tap reports the brand's position.
 */
public class SearchAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	/**
	 * Optional; while it is null, taps do nothing.
	 */
	ItemOnClickAigoRecomListener mListener;

	public SearchAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	public interface ItemOnClickAigoRecomListener {
		void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		mListener = itemListener;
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
		if (convertView == null) {
			convertView = flater.inflate(R.layout.activity_search_hot_item, null);
		}
		// The view is looked up on every bind; there is no holder.
		TextView tv_hot_name = (TextView) convertView.findViewById(R.id.tv_hot_name);
		tv_hot_name.setText("" + list.get(position).get("brand_name"));
		// A fresh listener is set on every bind and captures the final position, so a recycled
		// view reports its current row.
		tv_hot_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time, so a listener set after binding still receives taps.
				if (mListener != null) {
					mListener.ItemOnClick(position);
				}
			}
		});
		return convertView;
	}
}
