/*
 * Lists collected contacts, each with a rounded avatar, name and mobile number. It offers two tap
 * targets, the whole row and a separate collect_sc area, each wired to its own optional listener.
 * The status given to the constructor controls collect_sc: 0 shows it, 1 hides it, and any other
 * value leaves whatever visibility the recycled view already has. Avatars load through
 * ImageLoaderManager from the "icon" value, with the default drawable as placeholder. Both
 * listeners are read when a row is bound, so they must be registered before the list draws rows.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyCollectionAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	int myStatus;
	public MyCollectionAdapter(int status,Context mcontext,List<Map> mlist){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.list=mlist;
		this.myStatus=status;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_my_collect_item, null);
			holder.collect_layout=(LinearLayout) convertView.findViewById(R.id.collect_layout);
			holder.collect_touxiang=(RoundedImageView) convertView.findViewById(R.id.collect_touxiang);
			holder.collect_name=(TextView) convertView.findViewById(R.id.collect_name);
			holder.collect_sc=(LinearLayout) convertView.findViewById(R.id.collect_sc);
			holder.collect_phone=(TextView) convertView.findViewById(R.id.collect_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);

		// In modes 0 and 1, visibility is set on every bind, so a recycled view always matches the
		// adapter's mode.
		if (myStatus==0){
			holder.collect_sc.setVisibility(View.VISIBLE);
		}
		else if(myStatus==1){
			holder.collect_sc.setVisibility(View.GONE);

		}

		String theuserId=""+map.get("theuserId");
		String mobile=""+map.get("mobile");
		String vname=""+map.get("vname");
		String company=""+map.get("company");
		String trade=""+map.get("trade");
		//收藏id
		String logId=""+map.get("logId");

		holder.collect_name.setText(vname);
		holder.collect_phone.setText(mobile);

		// Because of the "" prefix, a missing "icon" becomes the non-empty text "null" and is
		// passed to the loader; only an actually empty string takes the default-image branch
		// directly.
		String imageUrl = ""+map.get("icon");
		if (!"".equals(imageUrl)) {
			// A fresh loader is constructed for every bound row.
			ImageLoaderManager  imageLoaderManager = new ImageLoaderManager(context);
			imageLoaderManager.setViewImage(holder.collect_touxiang,imageUrl, R.drawable.img_default);
		}else {
			holder.collect_touxiang.setImageResource(R.drawable.img_default);
		}

		if (mListener != null) {
			holder.collect_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		if (scListener != null){
			holder.collect_sc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This listener receives the tapped view first and then the position, unlike
					// delOnClick, which gets only the position.
					scListener.delscOnClick(v,position);

				}
			});
		}
		return convertView;
	}

	public interface ItemElementListener {
		public void delOnClick(int position);
	}

	public void setListener(ItemElementListener mListener) {
		this.mListener = mListener;
	}
	ItemElementListener mListener;

	public interface ItemSCListener {
		public void delscOnClick(View view,int position);
	}

	public void setScListener(ItemSCListener mListener) {
		this.scListener = mListener;
	}
	ItemSCListener scListener;

	private class ViewHolder {
		LinearLayout collect_layout;
		RoundedImageView collect_touxiang;
		TextView collect_name;
		LinearLayout collect_sc;
		TextView collect_phone;

	}
}
