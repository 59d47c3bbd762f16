/*
 * Lists category entries in a grid. Each cell shows the entity's name, its detail text and an icon
 * drawn as the ImageView's background from a resource id. Cells are recycled through the
 * ViewHolder stored in the view tag. When a listener is registered, a tap on a cell's outer layout
 * sends its position to the ItemOnClickChinaListener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.brivevio.alliance.R;

import java.util.List;

public class HPChinaShopAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<ChinaShopEntity> list;
	ItemOnClickChinaListener mListener;

	public HPChinaShopAdapter(Context mcontext, List<ChinaShopEntity> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);

		list = mlist;

	}

	@Override
	public int getCount() {

		return list.size();
	}

	/**
	 * Returns null and getItemId returns 0, so the position given to the listener is the only way
	 * back to an entity.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview;
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_chinashop_gv_item, null);
			mview.goods_name_china = (TextView) convertView.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two = (TextView) convertView.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon = (ImageView) convertView.findViewById(R.id.goods_china_icon);
			mview.china_layout = (LinearLayout) convertView.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		} else

			mview = (ViewHolder) convertView.getTag();
		// Name and detail come straight from the entity at this position and are written on every
		// bind, so recycled cells are overwritten.
		mview.goods_name_china.setText(list.get(position).getCategoryName());
		mview.goods_name_china_two.setText(list.get(position).getCategoryDetil());
		// The icon getter's value is compared against the empty string and otherwise cast to
		// Integer, so it must hold a resource id for the cast to succeed.
		if (!"".equals(list.get(position).getCategoryIcon())) {
			// When the icon is skipped, the background is cleared so a recycled row shows none.
			mview.goods_china_icon.setBackgroundResource((Integer) list.get(position).getCategoryIcon());
		} else {
			mview.goods_china_icon.setBackgroundResource(0);
		}
		// A handler is attached only when a listener was set before this bind.
		if (mListener != null) {
			mview.china_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}

	public class ViewHolder {
		TextView goods_name_china;
		TextView goods_name_china_two;
		ImageView goods_china_icon;
		LinearLayout china_layout;
	}

}
