/*
 * Shows goods maps in a grid. Each cell gets the "goods_name" text, the "shows" text in the price
 * view, and an image from "img" loaded through an ImageLoaderManager that the adapter creates for
 * itself. The constructor measures the screen width once, and every bind resizes the icon
 * container to a square of half that width. Row views are recycled through the ViewHolder in the
 * view tag, and a tap on a cell's info layout passes its position to the registered listener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FinalHPZTAdapter_GV extends BaseAdapter {

	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	ImageLoaderManager manager;
	private ItemOnClickAigoRecomgvListener mlistener;
	/**
	 * Screen width in pixels, taken once at construction and reused by every bind.
	 */
	private int normalItemWith;

	public FinalHPZTAdapter_GV(Context context, List<Map> mlist) {
		this.context = context;
		this.mlist = mlist;
		minflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		normalItemWith = outMetrics.widthPixels;
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder myView;
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_zt_gv_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goodsPrice = (TextView) convertView.findViewById(R.id.goods_point_num);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
			myView.icon_layout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);


		myView.goodsName.setText(map.get("goods_name") + "");

		// The point-count view is hidden on each bind, and the "shows" value is written to the
		// other price view.
		myView.goodsPrice.setVisibility(View.GONE);
		String show = map.get("shows") + "";
		myView.goods_price.setText(show);


		String imageUrl = (map.get("img") + "");
		ViewGroup.LayoutParams para = myView.icon_layout.getLayoutParams();
		// A 720 px wide screen gives a 360 x 360 container, for example.
		para.height = normalItemWith / 2;
		para.width = normalItemWith / 2;
		myView.icon_layout.setLayoutParams(para);
		// Only an empty "img" value skips the loader. A missing key arrives as the text "null" and
		// is handed to the loader.
		if (!"".equals(imageUrl)) {
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		} else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		// The click handler is attached only when a listener was registered before this bind.
		if (mlistener != null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setItemOnclick(ItemOnClickAigoRecomgvListener itemListener) {
		this.mlistener = itemListener;
	}

	/**
	 * Receives the tapped cell's position in the list given to the constructor.
	 */
	public interface ItemOnClickAigoRecomgvListener {
		void ItemOnClick(int position);
	}

	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView goods_price;
		public RelativeLayout icon_layout;
		RelativeLayout recom_item_info_layout;
	}

}
