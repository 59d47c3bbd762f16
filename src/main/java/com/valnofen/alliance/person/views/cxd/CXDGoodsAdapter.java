/*
 * Binds a list of goods rows, each a Map from field name to value, into list item views that show
 * a name, an image and up to three prices. getView reuses inflated rows through a ViewHolder kept
 * in the view's tag. It reads the row's fields as strings, formats each price with CkxTrans.dtostr
 * and splits it at the dot, so the integer part is shown large and the decimals small. A price
 * line is hidden when its value can't be parsed or formatted, and the two bonus prices are also
 * hidden when zero. Taps on a row's button go, with the row position, to the ItemPrGvListener set
 * through setPrGvListener.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDGoodsAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * getView reads rows by position and getCount counts them. The list is stored as passed in, so
	 * the owner's changes to it appear after notifyDataSetChanged.
	 */
	List<Map> lstImageItem;
	ItemPrGvListener mListener;
	LinearLayout ll_today_dd_btn;
	ImageLoaderManager manager;

	/**
	 * Caches the child views of one inflated row and is stored as the row's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	private class ViewHolder {
		public LinearLayout ll_today_dd_btn;
		RoundedImageView today_dd_img;
		TextView today_dd_mpirce;
		TextView today_dd_name;
		public TextView today_dd_nfpirce;
		public TextView today_dd_wfpirce;
	}

	public CXDGoodsAdapter(Context mcontext, List<Map> lstImageItem2) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(this.context);
		this.lstImageItem = lstImageItem2;
		this.manager = new ImageLoaderManager(this.context);
	}

	public int getCount() {
		return this.lstImageItem.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private int selectItem = -1; // 点击选中

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.flater.inflate(
					R.layout.aaigo_activity_person_cxd_goodlist_item, null);
			holder.today_dd_img = (RoundedImageView) convertView
					.findViewById(R.id.today_dd_img);
			holder.today_dd_mpirce = (TextView) convertView
					.findViewById(R.id.today_dd_mpirce);
			holder.today_dd_wfpirce = (TextView) convertView
					.findViewById(R.id.today_dd_wfpirce);
			holder.today_dd_nfpirce = (TextView) convertView
					.findViewById(R.id.today_dd_nfpirce);
			holder.today_dd_name = (TextView) convertView
					.findViewById(R.id.today_dd_name);
			holder.ll_today_dd_btn = (LinearLayout) convertView
					.findViewById(R.id.ll_today_dd_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a missing key into the text "null", which Float.valueOf rejects, so
		// a missing price falls into its catch block and its view is hidden.
		Map map = this.lstImageItem.get(position);
		String shop_price = new StringBuilder(String.valueOf(map
				.get("shop_price"))).toString();// 普通价格
		String shop_in_ret = new StringBuilder(String.valueOf(map
				.get("shop_in_ret"))).toString();// 员工价格

		String shop_out_ret = new StringBuilder(String.valueOf(map
				.get("shop_out_ret"))).toString();// 外返价格

		String goods_name = new StringBuilder(String.valueOf(map
				.get("goods_name"))).toString();// 商品名称

		holder.today_dd_name.setText(goods_name + "");

		// 普通价格
		try {
			String ok_d_shop_price = CkxTrans.dtostr(Float
					.valueOf(shop_price).floatValue());
			// If the formatted text has no dot, split returns a single element and reading index 1
			// throws; the catch below then hides the price.
			String[] split_ok_d_shop_price = ok_d_shop_price.split("\\.");

			holder.today_dd_mpirce.setVisibility(View.VISIBLE);
			holder.today_dd_mpirce.setText(Html.fromHtml("<small>￥</small><big>"
					+ split_ok_d_shop_price[0]
					+ "</big>."
					+ "<small>"
					+ split_ok_d_shop_price[1] + "</small>"));

		} catch (Exception e) {
			holder.today_dd_mpirce.setVisibility(View.GONE);
			e.printStackTrace();
		}

		// 员工价格
		try {
			float d_shop_in_ret = Float.valueOf(shop_in_ret);
			String ok_d_shop_in_ret = CkxTrans.dtostr(d_shop_in_ret);
			String[] split_ok_d_shop_in_ret = ok_d_shop_in_ret.split("\\.");
			// Only a nonzero bonus is shown. The split above runs before this check, so a value
			// that can't be split is hidden by the catch even when it is zero.
			if (d_shop_in_ret != 0) {
				holder.today_dd_nfpirce.setVisibility(View.VISIBLE);

				holder.today_dd_nfpirce
						.setText(Html.fromHtml("奖金："
								+ "<font color='#FE4F44'><small>￥</small><big>"
								+ split_ok_d_shop_in_ret[0] + "</big>."
								+ "<small>" + split_ok_d_shop_in_ret[1]
								+ "</small></font>"));

			} else {
				holder.today_dd_nfpirce.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			holder.today_dd_nfpirce.setVisibility(View.GONE);
			e.printStackTrace();
		}

		// 外返价格
		try {
			float d_shop_out_ret = Float.valueOf(shop_out_ret);
			String ok_d_shop_out_ret = CkxTrans.dtostr(d_shop_out_ret);
			String[] split_ok_d_shop_out_ret = ok_d_shop_out_ret.split("\\.");
			if (d_shop_out_ret != 0) {
				holder.today_dd_wfpirce.setVisibility(View.VISIBLE);
				holder.today_dd_wfpirce
						.setText(Html.fromHtml("外返："
								+ "<font color='#FE4F44'><small>￥</small><big>"
								+ split_ok_d_shop_out_ret[0] + "</big>."
								+ "<small>" + split_ok_d_shop_out_ret[1]
								+ "</small></font>"));

			} else {
				holder.today_dd_wfpirce.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			holder.today_dd_wfpirce.setVisibility(View.GONE);
			e.printStackTrace();
		}

		

		String imageUrl = new StringBuilder(String.valueOf(map.get("img")))
				.toString();
		// The "img" value is passed to Glide as text, so a missing key loads the string "null"
		// into the reused RoundedImageView.
		Glide.with(context).load(imageUrl)
				.into(holder.today_dd_img);

		// The click handler is attached when the row is bound, and its closure captures that row's
		// position. With no listener set, the button keeps whatever handler it already had.
		if (mListener != null) {

			holder.ll_today_dd_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position, v);
				}
			});

		}
		return convertView;
	}

	/**
	 * Implemented by the owner to react to a tap on a row's button; position is that row's adapter
	 * position.
	 */
	public interface ItemPrGvListener {
		void delOnClick(int position, View v);
	}

	// 点击回调事件
	public void setPrGvListener(ItemPrGvListener listener) {

		this.mListener = listener;
	}
}
