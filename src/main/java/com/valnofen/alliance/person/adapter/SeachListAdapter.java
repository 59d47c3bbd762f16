/*
 * Binds search-history maps to rows with a title and a delete label, and the ViewHolder keeps both
 * views per recycled row. Each bind attaches a new click listener to the delete label that
 * captures that bind's position, so delOnClick gets the row as currently shown. The adapter never
 * changes the list itself.
 */
package com.valnofen.alliance.person.adapter;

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
 * 搜索记录
 * Search history rows (item_title) with a delete button that reports the row's position; a tap on
 * the row itself goes to the list's own item click.
 */
public class SeachListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared with the caller by reference. getCount reads its size each time, so changes show
	 * after notifyDataSetChanged.
	 */
	List<Map> list;
	private LayoutInflater flater;
	ItemElementListener mListener;

	public SeachListAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

	public void setListener(ItemElementListener listener) {
		mListener = listener;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_search_history_item, null);
			holder.tv_search_title = (TextView) convertView.findViewById(R.id.tv_search_title);
			holder.tv_search_del = (TextView) convertView.findViewById(R.id.tv_search_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing item_title shows as "null".
		holder.tv_search_title.setText("" + list.get(position).get("item_title"));
		holder.tv_search_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, delete taps are ignored.
				if (mListener != null) {
					mListener.delOnClick(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_search_title, tv_search_del;
	}
}
