/*
 * Shows FAQ category names, taken from each map's "cat_name" value, in a single-text row layout.
 * Rows are recycled through a ViewHolder kept in the view's tag. A tap on the row's RelativeLayout
 * passes the position to ItemTypeListener, when one has been set.
 */
package com.valnofen.alliance.explor.adapter;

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

public class FaqTypeAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemTypeListener mListener;

	public FaqTypeAdapter(Context mcontext, List<Map> mlist) {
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
		// getItem and getItemId return placeholders, so callers map a clicked position back to
		// their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView baidumap_list;
		public RelativeLayout baidumap_list_search_tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.baidumap_search_list_item,
					null);
			holder.baidumap_list = (TextView) convertView
					.findViewById(R.id.baidumap_list);
			holder.baidumap_list_search_tv = (RelativeLayout) convertView
					.findViewById(R.id.baidumap_list_search_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map entity = list.get(position);
		// A map without "cat_name" shows the text "null", because of the string concatenation.
		String typename = entity.get("cat_name") + "";
		holder.baidumap_list.setText(typename);
		// A new handler is set on each bind, so a recycled row always reports the position it now
		// shows.
		if (mListener != null) {
			holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemTypeListener listener) {
		this.mListener = listener;
	}

	public interface ItemTypeListener {
		void delOnClick(int position);
	}
}
