/*
 * Adapts a list of video maps for a grid. The first cell shows the Bitmap under "item_small_img"
 * and hides the surfaceview image. Every other cell shows the surfaceview image and hides the
 * icon, reading nothing from its map.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Map;

public class VedioAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<Map> photo_list;
	LayoutInflater mInflater;

	public VedioAdapter(Context context,ArrayList<Map> list) {

		mContext = context;
		photo_list = list;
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
			convertView = mInflater.inflate(R.layout.activity_yuejian_setvedio_item, null);
			holder.surfaceview = (ImageView) convertView.findViewById(R.id.surfaceview);
			holder.gif_exchange_icon = (ImageView) convertView.findViewById(R.id.gif_exchange_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only position 0 reads its map; other positions use it for nothing.
		Map map1 = photo_list.get(position);
		if(position==0){
			// Both branches set both visibilities because a recycled view may arrive still set up
			// for the other branch.
			holder.surfaceview.setVisibility(View.GONE);
			holder.gif_exchange_icon.setVisibility(View.VISIBLE);
			holder.gif_exchange_icon.setImageBitmap((Bitmap) map1.get("item_small_img"));
		}else{
			holder.surfaceview.setVisibility(View.VISIBLE);
			holder.gif_exchange_icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView gif_exchange_icon;
		ImageView surfaceview;
	}
}
