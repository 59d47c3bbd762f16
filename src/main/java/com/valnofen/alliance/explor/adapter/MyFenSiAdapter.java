/*
 * Lists users held as maps in one of two row styles, chosen by whether "havevcard" equals "1".
 * Full rows show the avatar, a bold name and the mobile number in a vertical layout. Other rows
 * collapse into one small HTML line in a horizontal layout. Three independent listeners report the
 * position for taps on the whole row, on the avatar and on the message label. One
 * ImageLoaderManager is created on first need and reused for every row.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyFenSiAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementListener mListener;
	/**
	 * Registered through the ItemLYListener method, not a setXxx method.
	 */
	ItemLYListener lyListener;
	/**
	 * Registered through the ItemZLListener method.
	 */
	ItemZLListener zlListener;
	/**
	 * Created on first use in getView and then shared by all rows of this adapter.
	 */
	ImageLoaderManager manager;

	public MyFenSiAdapter(Context mcontext, List<Map> list_map) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list_map;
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

	private class AddressHolder {
		LinearLayout collect_layout;
		LinearLayout linear_fensi_laod;
		TextView my_fensi_name;
		TextView my_fensi_phone;
		CircleImageView my_fensi_img;
		TextView my_fensi_ly;
		TextView collect_sc;
		TextView tv_phone_icon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressHolder holder;
		if (convertView == null) {
			holder = new AddressHolder();
			convertView = flater.inflate(R.layout.activity_anew_my_fensi_item,
					null);
			holder.collect_layout = (LinearLayout) convertView
					.findViewById(R.id.collect_layout);
			holder.linear_fensi_laod = (LinearLayout) convertView
					.findViewById(R.id.linear_fensi_laod);
			holder.tv_phone_icon = (TextView) convertView
					.findViewById(R.id.tv_phone_icon);
			holder.my_fensi_img = (CircleImageView) convertView
					.findViewById(R.id.my_fensi_img);
			holder.my_fensi_name = (TextView) convertView
					.findViewById(R.id.my_fensi_name);
			holder.my_fensi_phone = (TextView) convertView
					.findViewById(R.id.my_fensi_phone);
			holder.my_fensi_ly = (TextView) convertView
					.findViewById(R.id.my_fensi_ly);
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String imageUrl = map.get("icon") + "";
		String havevcard = map.get("havevcard") + "";
		String mobile = map.get("mobile") + "";
		String showname = map.get("showname") + "";
		String vname = map.get("vname") + "";
		String reg_time = map.get("reg_time") + "";
		// Fake bold is set on the name's paint on every bind, so both row styles draw the name
		// bold.
		holder.my_fensi_name.getPaint().setFakeBoldText(true);
		// Both branches set text size, orientation, and visibility of the phone, icon and avatar.
		// A recycled row that switches style therefore does not keep these settings from the other
		// style.
		if ("1".equals(havevcard)) {
			holder.my_fensi_phone.setText(mobile);
			holder.my_fensi_phone.setVisibility(View.VISIBLE);
			holder.my_fensi_name.setTextSize(15);
			holder.my_fensi_name.setText(showname);
			holder.my_fensi_img.setVisibility(View.VISIBLE);
			holder.my_fensi_name.setVisibility(View.VISIBLE);
			if (manager == null) {
				manager = new ImageLoaderManager(context);
			}
			// Only an empty string falls back straight to the default image. A missing "icon" key
			// becomes the text "null" and is passed to the loader.
			if (!"".equals(imageUrl)) {
				manager.setViewImage(holder.my_fensi_img, imageUrl,
						R.drawable.img_default);
			} else {
				holder.my_fensi_img.setImageResource(R.drawable.img_default);
			}
			holder.linear_fensi_laod.setOrientation(LinearLayout.VERTICAL);
			holder.tv_phone_icon.setVisibility(View.VISIBLE);
			holder.my_fensi_ly.setText("留言");

		} else {
			holder.my_fensi_name.setTextSize(12);
			// For example, reg_time "T", showname "N" and mobile "1" give "T <font
			// color='#B00000'>N</font> (1)", which shows N in dark red.
			String html_str = reg_time + " <font color='#B00000'>" + showname
					+ "</font> (" + mobile + ")";
			holder.my_fensi_name.setText(Html.fromHtml(html_str));
			holder.linear_fensi_laod.setOrientation(LinearLayout.HORIZONTAL);
			holder.linear_fensi_laod.setGravity(Gravity.CENTER_VERTICAL);
			holder.my_fensi_phone.setVisibility(View.GONE);
			holder.tv_phone_icon.setVisibility(View.GONE);
			holder.my_fensi_img.setVisibility(View.GONE);
			holder.my_fensi_ly.setText("留言");
		}

		if (mListener != null) {
			holder.collect_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		// The avatar handler is attached even in the collapsed style, where the avatar is GONE and
		// cannot be tapped.
		if (zlListener != null) {
			holder.my_fensi_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zlListener.delzlOnClick(position);
				}
			});
		}

		if (lyListener != null) {
			holder.my_fensi_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lyListener.dellyOnClick(position);
				}
			});
		}

		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	/**
	 * Despite its type-like name, this is the setter for the avatar tap listener.
	 */
	public void ItemZLListener(ItemZLListener listener) {
		this.zlListener = listener;
	}

	/**
	 * The setter for the message-label tap listener.
	 */
	public void ItemLYListener(ItemLYListener listener) {
		this.lyListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

	public interface ItemZLListener {
		void delzlOnClick(int position);
	}

	public interface ItemLYListener {
		void dellyOnClick(int position);
	}

}
