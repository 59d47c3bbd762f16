/*
 * Fills rows for a seller's other goods: name, a points line with an optional cash part, a view
 * count, and a picture. Each map must carry "goods_price", and the exact text "0.00" decides
 * whether the cash part is shown. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.valnofen.alliance.home.adapter;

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

public class ExcSellerOtherGoodsAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	TodayBigAdapter.ItemOnClickTodayListener mListener;

	public ExcSellerOtherGoodsAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called without a check.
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_othergoods,
					null);

			holder.excinfo_othergoods_img = (ImageView) convertView
					.findViewById(R.id.excinfo_othergoods_img);
			holder.excinfo_othergoodsname_tv = (TextView) convertView
					.findViewById(R.id.excinfo_othergoodsname_tv);
			holder.excinfo_othergoodspoints_tv = (TextView) convertView
					.findViewById(R.id.excinfo_othergoodspoints_tv);
			holder.excinfo_othergoodscounts_tv = (TextView) convertView
					.findViewById(R.id.excinfo_othergoodscounts_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		map.get("goods_id");

		// A map without "goods_price" throws NullPointerException from toString.
		String goods_price = map.get("goods_price").toString();

		holder.excinfo_othergoodsname_tv.setText("" + map.get("goods_name"));

		// Exact text compare: exchange_integral 200 with "5.00" shows "200积分 +￥5.00", with "0.00"
		// shows "200积分 ". A value such as "0" or "0.0" is not equal to "0.00" and still gets the
		// cash part.
		if (!"0.00".equals(goods_price)) {
			holder.excinfo_othergoodspoints_tv.setText(""
					+ map.get("exchange_integral") + "积分" + " +￥"
					+ goods_price);
		} else {
			holder.excinfo_othergoodspoints_tv.setText(""
					+ map.get("exchange_integral") + "积分" + " ");
		}

		// The click count follows the fixed label; a missing count shows as "null".
		holder.excinfo_othergoodscounts_tv.setText("浏览量 "
				+ map.get("click_count"));

		// "" + null yields "null", so a missing "img" still goes to the loader; only an
		// empty-string value falls back to the launcher icon.
		String imageUrl = "" + map.get("img");
		if (!"".equals(imageUrl)) {
			// Unlike the nearby-dealer adapters, a fresh ImageLoaderManager is built on every bind
			// instead of being kept in a field.
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.excinfo_othergoods_img, imageUrl,
					R.drawable.img_default);
		} else {
			holder.excinfo_othergoods_img.setImageResource(R.drawable.ic_launcher);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView excinfo_othergoods_img;
		TextView excinfo_othergoodsname_tv, excinfo_othergoodspoints_tv,
				excinfo_othergoodscounts_tv;
	}

}
