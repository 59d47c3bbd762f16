/*
 * Binds a list of member maps to rows that show user_name, add_time, income, counts and an icon
 * loaded by Glide. Taps on each row's tv_fxtd_tell view are passed to an ItemPrGvListener along
 * with the row position. Values are built by string concatenation, so a missing key shows as the
 * text "null".
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDFXTDAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> lstImageItem;
	private int selectItem = -1;
	LinearLayout ll_today_dd_btn;

	public CXDFXTDAdapter(Context mcontext, List<Map> lstImageItem) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
	}

	public int getCount() {
		return lstImageItem.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and kept in a ViewHolder tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_cxd_fxtd_item, null);
			holder.tv_fxtd_name = (TextView) convertView
					.findViewById(R.id.tv_fxtd_name);
			holder.tv_fxtd_tdcounts = (TextView) convertView
					.findViewById(R.id.tv_fxtd_tdcounts);
			holder.tv_fxtd_sy = (TextView) convertView
					.findViewById(R.id.tv_fxtd_sy);
			holder.tv_fxtd_time = (TextView) convertView
					.findViewById(R.id.tv_fxtd_time);
			holder.tv_fxtd_tell = (TextView) convertView
					.findViewById(R.id.tv_fxtd_tell);
			holder.tv_fxtd_img = (CircleImageView) convertView.findViewById(R.id.tv_fxtd_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = lstImageItem.get(position);
		String user_name = map.get("user_name") + "";
		String mobile = map.get("mobile") + "";
		String icon = map.get("icon") + "";
		String counts = map.get("counts") + "";
		String income = map.get("income") + "";
		String add_time = map.get("add_time") + "";
		holder.tv_fxtd_name.setText((user_name));
		holder.tv_fxtd_time.setText(add_time);
		holder.tv_fxtd_sy.setText("收益：" + "￥" + income);
		holder.tv_fxtd_tdcounts.setText("团队人数：" + counts + "人");
		Glide.with(context).load(icon).into(holder.tv_fxtd_img);
		// The tap handler is attached only when a listener is already set at bind time; rows bound
		// before setPrGvListener get no handler until they are bound again.
		if (mListener != null) {
			holder.tv_fxtd_tell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.delOnClick(position, v);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		public CircleImageView tv_fxtd_img;
		public TextView tv_fxtd_name;
		public TextView tv_fxtd_tdcounts;
		public TextView tv_fxtd_sy;
		public TextView tv_fxtd_time;
		public TextView tv_fxtd_tell;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Receives the row position from a phone view tap; the caller maps that position back to its
	 * own list.
	 */
	ItemPrGvListener mListener;

	public void setPrGvListener(ItemPrGvListener listener) {
		this.mListener = listener;
	}

	/**
	 * 电话按钮的监听接口
	 *
	 */
	public interface ItemPrGvListener {
		/**
		 * Called with the adapter position of the tapped row and the tapped view.
		 */
		public void delOnClick(int position, View view);
	}
}
