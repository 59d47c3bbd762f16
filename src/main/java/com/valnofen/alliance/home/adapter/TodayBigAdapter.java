/*
 * Adapter showing each brand's logo as a plain ImageView loaded through ImageLoaderManager from
 * the row's logo address. A tap reports the row position to ItemOnClickTodayListener, if one was
 * set before the cell was bound.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 今日大牌：each cell shows a brand's logo; a tap reports the position to the
 * ItemOnClickTodayListener.
 */
public class TodayBigAdapter extends BaseAdapter {
	private Context context;
	private List<Map> list;
	private ImageLoaderManager manager;
	ItemOnClickTodayListener mListener;

	public TodayBigAdapter(Context mcontext, List<Map> list) {
		context = mcontext;
		manager = new ImageLoaderManager(mcontext);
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
		// Cells are bare ImageViews made in code, so a recycled one is cast back and reused.
		ImageView logo = convertView == null ? new ImageView(context) : (ImageView) convertView;
		manager.setViewImage(logo, "" + list.get(position).get("logo"), R.drawable.img_default);
		// The listener is attached only when it is already set at bind time; cells bound before
		// setItemOnclick get no click handler until they are bound again.
		if (mListener != null) {
			logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is final and captured per bind, so each click reports the row
					// it was bound to.
					mListener.ItemOnClick(position);
				}
			});
		}
		return logo;
	}

	public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickTodayListener {
		public void ItemOnClick(int position);
	}
}
