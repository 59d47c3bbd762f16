/*
 * Each tile's image comes from the Bitmap stored under "item_small_img" in its map and is set
 * again on every bind. Recycled tiles are reused, and the image lookup runs each time.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 晒单图片
 * The review's photo grid: each tile shows its item_small_img bitmap (tile 0 is the add button);
 * taps go to the grid's own item click.
 */
public class MyOrderPLPhotoNewAdapter extends BaseAdapter {
	/**
	 * Used only to obtain the inflater.
	 */
	Context context;
	List<Map> list;
	private LayoutInflater flater;

	public MyOrderPLPhotoNewAdapter(Context mcontext, List<Map> list) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView == null) {
			// Reuses the recycled tile when there is one; the image is still rebound below so that
			// tile does not keep its previous photo.
			convertView = flater.inflate(R.layout.activity_tabbar_my_myorder_pl_photo_item, null);
		}
		ImageView img_pl_photo = (ImageView) convertView.findViewById(R.id.img_pl_photo);
		// The value must be a Bitmap or null, since it is cast; null clears the image.
		img_pl_photo.setImageBitmap((Bitmap) list.get(position).get("item_small_img"));
		return convertView;
	}
}
