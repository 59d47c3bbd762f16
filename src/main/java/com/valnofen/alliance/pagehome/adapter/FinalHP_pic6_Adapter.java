/*
 * Builds one recycled view per ad map in mlist, loading its picture through ImageLoaderManager and
 * passing taps to the listener set by setItemOnclick.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 中华六馆
 * Ad tiles of the home page (picture ad_img, names ad_name and ad_name_2); a tap reports the tile's
 * position, and the page opens the ad by its ad_type.
 */
public class FinalHP_pic6_Adapter extends BaseAdapter {
	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ImageLoaderManager manager;
	ItemOnClickChinaListener mListener;

	public FinalHP_pic6_Adapter(Context context, List<Map> mlist) {
		this.context = context;
		this.mlist = mlist;
		minflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
	}

	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	/**
	 * Returns null, and getItemId returns 0, so callers look the ad up in their own list by the
	 * reported position.
	 */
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
		ViewHolder myView;
		// A new view is inflated and its three child views cached in a ViewHolder tag; a recycled
		// view reuses that holder, so every field below must be rewritten for the new position.
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_ad_item, null);
			myView.ad_item_img = (ImageView) convertView.findViewById(R.id.ad_item_img);
			myView.ad_item_name = (TextView) convertView.findViewById(R.id.ad_item_name);
			myView.ad_item_name_two = (TextView) convertView.findViewById(R.id.ad_item_name_two);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);
		myView.ad_item_name.setText("" + map.get("ad_name"));
		myView.ad_item_name_two.setText("" + map.get("ad_name_2"));
		manager.setViewImage(myView.ad_item_img, "" + map.get("ad_img"), R.drawable.img_small_default);
		// A fresh listener is set on each bind so a recycled tile reports its new position;
		// mListener is read at tap time, so setItemOnclick may come after the tiles are shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.ItemOnClick(position);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView ad_item_img;
		TextView ad_item_name, ad_item_name_two;
	}
}
