/*
 * Adapts a list of photo maps for a grid. The first cell always shows the Bitmap stored under
 * "item_small_img". Every other cell loads "thumb_url" with Glide, or falls back to its own bitmap
 * when the URL is empty. Row views are recycled through a tagged holder.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Map> photo_list;
	LayoutInflater mInflater;
	ArrayList<String> img_list;

	public PhotoAdapter(Context context,ArrayList<Map> list,ArrayList<String> img_list1) {

		mContext = context;
		photo_list = list;
		img_list = img_list1;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return photo_list.size();
	}

	@Override
	public Object getItem(int position) {
		return photo_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_my_order_grid_item, null);
			holder.gif_exchange_icon = (ImageView) convertView.findViewById(R.id.gif_exchange_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold a Bitmap under "item_small_img" wherever it is shown directly, or the
		// cast fails.
		Map map1 = photo_list.get(position);
		if(position==0){
			// Clearing Glide first stops an earlier load on this recycled view from replacing the
			// bitmap once it finishes.
			Glide.clear(holder.gif_exchange_icon);
			holder.gif_exchange_icon.setImageBitmap((Bitmap) map1.get("item_small_img"));
		}else{
			if (CkxTrans.isNull("" + map1.get("thumb_url"))) {
				Glide.clear(holder.gif_exchange_icon);
				holder.gif_exchange_icon.setImageBitmap((Bitmap) map1.get("item_small_img"));
			} else {
				// Glide replaces whatever the recycled view showed, so no clear is needed on this
				// branch.
				Glide.with(mContext).load(map1.get("thumb_url") + "").into(holder.gif_exchange_icon);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView gif_exchange_icon;
		TextView gif_exchange_name;
	}
}
