package com.valnofen.alliance.media.adapter;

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

/**
 * One row per trade (or resource type) named by "tradeName"; a click reports its position. The
 * other one-line pickers name their rows by another key.
 */
public class MediaCompanyInfoTradeAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	String key;
	ItemElement3Listener mListener;

	public MediaCompanyInfoTradeAdapter(Context mcontext, List<Map> list) {
		this(mcontext, list, "tradeName");
	}

	protected MediaCompanyInfoTradeAdapter(Context mcontext, List<Map> list, String key) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.key = key;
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
			convertView = flater.inflate(R.layout.activity_tabar_media_pop_item, null);
			holder.list_item = (LinearLayout) convertView.findViewById(R.id.list_item);
			holder.popuview_tv = (TextView) convertView.findViewById(R.id.popuview_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.popuview_tv.setText("" + list.get(position).get(key));
		holder.list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.delOnClick(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		LinearLayout list_item;
		TextView popuview_tv;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
	}
}
