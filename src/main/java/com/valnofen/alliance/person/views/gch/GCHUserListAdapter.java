/*
 * Binds a list of member maps to rows of aaigo_activity_person_gch_userlist_item, reusing rows
 * through a ViewHolder kept in each view's tag. getView reads user_status, user_name, sons and
 * gch_type from the row's map. gch_type decides whether the img_bg icon is shown, which drawable
 * it uses, and the status text color. Taps on a row go to the ItemElement2Listener registered
 * through setListener, which receives only the position and looks the row up in its own list.
 */
package com.valnofen.alliance.person.views.gch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GCHUserListAdapter extends BaseAdapter {

	/**
	 * Stored by reference, not copied; getCount calls size() on it, so it must not be null.
	 */
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	ItemElement2Listener mListener;

	public GCHUserListAdapter(Context mcontext, List<Map> list) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Children are looked up once per inflated row and cached in the holder; recycled rows
			// go straight to the tag.
			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_userlist_item, null);
			holder.list_item = (LinearLayout) convertView.findViewById(android.support.design.R.id.list_item);
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.dialog_tv_status = (TextView) convertView.findViewById(R.id.dialog_tv_status);
			holder.dialog_tv_name = (TextView) convertView.findViewById(R.id.dialog_tv_name);
			holder.dialog_tv_phone = (TextView) convertView.findViewById(R.id.dialog_tv_phone);
			holder.dialog_tv_counts = (TextView) convertView.findViewById(R.id.dialog_tv_counts);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		try {
			// "" + turns a missing key into the text "null", so a row without sons shows "null" in
			// dialog_tv_counts.
			String user_status = "" + map.get("user_status");// 用户状态
			String user_name = "" + map.get("user_name");// 用户姓名
			String sons = "" + map.get("sons");// 推广名额(数量)
			String gch_type = "" + map.get("gch_type");// 共创会员类型

			// Every branch sets img_bg visibility, the status text and its color, because a
			// recycled row keeps the previous row's state: a "-2" row leaves img_bg visible, and
			// the next row bound into that view with "0" must hide it again.
			if (!CkxTrans.isNull(gch_type)) {
				// Negative types show an icon, and "-1" also blanks the status text while "-2" and
				// "-3" keep it; types "0" to "5" hide the icon and only change the color.
				if ("-1".equals(gch_type)) {
					holder.img_bg.setVisibility(View.VISIBLE);
					holder.img_bg.setBackgroundResource(R.drawable.gch_icon9);
					holder.dialog_tv_status.setText("");
					holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
				} else if ("-2".equals(gch_type)) {
					holder.img_bg.setVisibility(View.VISIBLE);
					holder.img_bg.setBackgroundResource(R.drawable.gch_icon4);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
				} else if ("-3".equals(gch_type)) {
					holder.img_bg.setVisibility(View.VISIBLE);
					holder.img_bg.setBackgroundResource(R.drawable.gch_icon8);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
				} else if ("0".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#00B6FF"));
				} else if ("1".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#FE4F3E"));
				} else if ("2".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#DF3CD2"));
				} else if ("3".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#333333"));
				} else if ("4".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#FF9900"));
				} else if ("5".equals(gch_type)) {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#2099FF"));
				} else {
					holder.img_bg.setVisibility(View.GONE);
					holder.dialog_tv_status.setText(user_status);
					holder.dialog_tv_status.setTextColor(Color.parseColor("#00B6FF"));
				}
			} else {
				holder.img_bg.setVisibility(View.GONE);
				holder.dialog_tv_status.setText(user_status);
				holder.dialog_tv_status.setTextColor(Color.parseColor("#00B6FF"));
			}

			holder.dialog_tv_name.setText(user_name);
			holder.dialog_tv_counts.setText(sons);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The click listener is attached at bind time, so rows bound before setListener is called
		// get none until they are bound again; with no listener set, a recycled row keeps the one
		// it already had.
		if (mListener != null) {
			holder.list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the final parameter captured at bind time, matching this row's
					// index in list.
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout list_item;
		public ImageView img_bg;
		TextView dialog_tv_status, dialog_tv_name;
		public TextView dialog_tv_phone, dialog_tv_counts;
	}

	/**
	 * Receives the tapped row's position; the adapter passes no map, so the caller indexes its own
	 * reference to the list.
	 */
	public interface ItemElement2Listener {
		public void delOnClick(int position);
	}

	public void setListener(ItemElement2Listener listener) {
		this.mListener = listener;
	}

}
