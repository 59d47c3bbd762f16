/*
 * Shows image items held as maps. Each row has a picture and three HTML-colored lines built from
 * the map's number, price, saved count and remaining count. Views are recycled through a
 * ViewHolder kept in the view's tag, and one ImageLoaderManager is created lazily and reused. Row
 * taps are reported by position to ItemElementListener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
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

public class MyPaintAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementListener mListener;
	/**
	 * Created on the first getView call and shared by every later row.
	 */
	ImageLoaderManager manager;

	public MyPaintAdapter(Context mcontext, List<Map> mlist) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		LinearLayout paint_layout;
		TextView paint_tv1;
		TextView paint_tv2;
		TextView paint_tv3;
		ImageView paint_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_anew_paint_item, null);
			holder.paint_layout = (LinearLayout) convertView
					.findViewById(R.id.paint_layout);
			holder.paint_img = (ImageView) convertView
					.findViewById(R.id.paint_img);
			holder.paint_tv1 = (TextView) convertView
					.findViewById(R.id.paint_tv1);
			holder.paint_tv2 = (TextView) convertView
					.findViewById(R.id.paint_tv2);
			holder.paint_tv3 = (TextView) convertView
					.findViewById(R.id.paint_tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String give_integral = map.get("give_integral") + "";
		String orders = map.get("orders") + "";
		String orders_leave = map.get("orders_leave") + "";
		String showprices = map.get("showprices") + "";
		String showIntegral = map.get("show_integral") + "";
		// For example, give_integral "7" shows as "NO.7" in near-black.
		holder.paint_tv1
				.setText(Html.fromHtml("<font color='#111111'>" + "NO."
						+ give_integral + "</font>"));
		// The price is shown in orange, followed by the "orders" count inside fixed Chinese text.
		// For example, showprices "P" and orders "3" render P, then the text holding 3.
		holder.paint_tv2.setText(Html.fromHtml("<font color='#ff7200'>"
				+ showprices + "</font>" + "(已被" + orders + "人收藏)"));
		holder.paint_tv3.setText(Html.fromHtml("<font color='#111111'>"
				+ "还剩" + orders_leave + "副字</font>"));
		// A missing "img" key becomes the text "null", which is not empty, so it goes to the
		// loader rather than the default image.
		String imageUrl = map.get("img") + "";
		if (manager == null) {
			manager = new ImageLoaderManager(context);
		}
		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.paint_img, imageUrl,
					R.drawable.img_default);
		} else {
			holder.paint_img.setImageResource(R.drawable.img_default);
		}
		// The handler is set only when a listener exists, and it is rebound each time so recycled
		// rows report their current position.
		if (mListener != null) {
			holder.paint_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}
}
