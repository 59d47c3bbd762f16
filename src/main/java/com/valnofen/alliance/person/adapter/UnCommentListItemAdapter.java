/*
 * Lists one order's goods. Each row is inflated once and cached through a ViewHolder, then filled
 * with the goods_name and goods_img of the map at its position. Images go through a single
 * ImageLoaderManager created with the adapter, with R.drawable.img_default as the default image.
 */
package com.valnofen.alliance.person.adapter;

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
 * 未评订单的商品
 * The goods of one unrated order: picture and name of each.
 */
public class UnCommentListItemAdapter extends BaseAdapter {
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	/**
	 * One loader serves all rows and is made in the constructor.
	 */
	private ImageLoaderManager manager;

	public UnCommentListItemAdapter(Context mcontext, List<Map> list_map) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.manager = new ImageLoaderManager(context);
		list = list_map;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_homepage_un_comment_list_item_in, null);
			holder.img_order_item_in_img = (ImageView) convertView.findViewById(R.id.img_order_item_in_img);
			holder.tv_order_item_in_name = (TextView) convertView.findViewById(R.id.tv_order_item_in_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// A missing goods_name shows as "null".
		holder.tv_order_item_in_name.setText("" + map.get("goods_name"));
		// The "" + prefix makes a missing goods_img the text "null", which is not "" and so is
		// passed to the loader.
		String goods_img = "" + map.get("goods_img");
		// The else branch resets the image, so a recycled row does not keep the previous goods'
		// picture.
		if (!"".equals(goods_img)) {
			manager.setViewImage(holder.img_order_item_in_img, goods_img, R.drawable.img_default);
		} else {
			holder.img_order_item_in_img.setImageResource(R.drawable.img_default);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img_order_item_in_img;
		TextView tv_order_item_in_name;
	}
}
