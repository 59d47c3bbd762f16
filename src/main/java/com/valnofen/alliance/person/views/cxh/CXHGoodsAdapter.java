/*
 * A list adapter that shows each map as a row with "ad_name", "ad_name_2" and an "ad_img" icon. It
 * reuses rows through a ViewHolder stored in the view's tag. getItem always returns null and
 * getItemId always returns 0, so callers read row data from their own list by position. An
 * optional listener receives the position of a tapped row.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHGoodsAdapter extends BaseAdapter {
	// 上下文
	Context context;
	// 数据源
	List<Map> list;
	// layoutInflater
	private LayoutInflater flater;
	// 点击事件
	ItemOnClickChinaListener mListener;

	public CXHGoodsAdapter(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	public class ViewHolder {
		TextView goods_name_china, goods_name_china_two;
		LinearLayout china_layout;
		ImageView goods_china_icon;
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

	/**
	 * Receives the adapter position of the tapped row.
	 */
	public interface ItemOnClickChinaListener {
		public void ItemOnClick(int ids);
	}

	/**
	 * 设置事件
	 * 
	 * @param itemListener
	 */
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview = null;
		// A new row is inflated only when the list offers no recycled view; otherwise the holder
		// comes back from the tag set below.
		if (convertView == null) {
			mview = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_cxh_gv_item, null);
			mview.goods_name_china = (TextView) convertView
					.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two = (TextView) convertView
					.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon = (ImageView) convertView
					.findViewById(R.id.goods_china_icon);
			mview.china_layout = (LinearLayout) convertView
					.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		} else {
			mview = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Missing keys display as the text "null".
		mview.goods_name_china.setText(map.get("ad_name") + "");
		mview.goods_name_china_two.setText(map.get("ad_name_2") + "");
		// 加载图片
		String imgUrl = map.get("ad_img") + "";
		// With an empty ad_img the default image is shown; a missing key becomes "null" and is
		// still passed to the loader.
		if (!"".equals(imgUrl)) {
			// This local is null just above, so a new ImageLoaderManager is built for every row
			// bound with an image.
			ImageLoaderManager manager = null;
			if (manager == null) {
				manager = new ImageLoaderManager(context);
			}
			manager.setViewImage(mview.goods_china_icon, map.get("ad_img")
					+ "", R.drawable.img_small_default);
		} else {
			mview.goods_china_icon.setImageResource(R.drawable.img_small_default);
		}
		// 点击事件
		if (mListener != null) {
			// The listener captures this row's position; rebinding a recycled view replaces it
			// with the new position. If mListener is null at bind time, no new handler is set.
			mview.china_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
}
