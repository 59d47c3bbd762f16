/*
 * Adapter for a popup list in which each row is a single TextView. Because getItem and getItemId
 * give no data, the position passed to delOnClick is how the caller finds the chosen map in its
 * own list.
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
 * The choices of a drop-down popup (ranking or category, each named by area_name); a tap reports
 * the choice's position.
 */
public class ComJZPopoupAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	/**
	 * May stay null. It is set through setListener and read at click time, so it can be set after
	 * the rows are bound.
	 */
	ItemElement3Listener mListener;

	public ComJZPopoupAdapter(Context mcontext, List<Map> list) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener) {
		this.mListener = listener;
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
		// There is no ViewHolder, so the text view is looked up on every bind.
		if (convertView == null) {
			convertView = flater.inflate(R.layout.aaigo_activity_com_jz_popuwindow_item, null);
		}
		TextView popuview_tv = (TextView) convertView.findViewById(R.id.popuview_tv);
		popuview_tv.setText("" + list.get(position).get("area_name"));
		// A fresh listener is set on each bind, so a recycled row reports its current position.
		popuview_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (mListener != null) {
					mListener.delOnClick(position);
				}
			}
		});
		return convertView;
	}
}
