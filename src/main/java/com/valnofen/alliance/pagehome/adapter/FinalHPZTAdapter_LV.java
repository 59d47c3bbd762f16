/*
 * Renders goods maps as list rows with a Glide-loaded image, the name, a formatted price and, when
 * positive, a rebate amount. Price and rebate strings are turned into doubles, passed through
 * CkxTrans.dtostr and split at the dot, so the part after the dot can be set in smaller type
 * through Html.fromHtml. Any failure along that path falls back to the raw "shows" text with the
 * rebate hidden. setData swaps in a new list and refreshes.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FinalHPZTAdapter_LV extends BaseAdapter {

	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ItemOnClickAigoRecomListener mlistener;

	public FinalHPZTAdapter_LV(Context context, List<Map> mlist) {
		this.context = context;
		this.mlist = mlist;
		minflater = LayoutInflater.from(context);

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
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_zt_lv_item, null);
			myView.recom_item_icon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);

			myView.recom_item_info_layout = (RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
			myView.icon_layout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);

			myView.linear_shop_out_ret = (LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);
			myView.tv_shop_out_ret = (TextView) convertView.findViewById(R.id.tv_shop_out_ret);

			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}

		Map map = mlist.get(position);
		String imageUrl = mlist.get(position).get("img") + "";
		String goods_name = mlist.get(position).get("goods_name") + "";
		String shop_out_ret = map.get("shop_out_ret") + "";
		String show = map.get("shows") + "";

		// Glide shows the small default image while loading and on failure, and replaces any
		// earlier request on a recycled row's image view.
		Glide.with(context)
				.load(imageUrl)
				.placeholder(R.drawable.img_small_default)
				.error(R.drawable.img_small_default)
				.into(myView.recom_item_icon);
		myView.goodsName.setText(goods_name);


		try {
			// Drops the first character before parsing, so "¥9.9" is parsed as "9.9". An empty
			// value makes substring throw and lands in the catch.
			String new_show = show.substring(1, show.length());
			double d_shop_out_ret = Double.valueOf(shop_out_ret);
			String ok_d_shop_out_ret = CkxTrans.dtostr(d_shop_out_ret);
			// Index 1 below needs the formatted text to contain a dot. Without one the array has a
			// single element and the lookup throws into the catch.
			String[] split_ok_d_shop_out_ret = ok_d_shop_out_ret.split("\\.");

			// The rebate row's visibility is set on every bind so a recycled row does not keep its
			// last state.
			if (d_shop_out_ret > 0.0) {
				myView.linear_shop_out_ret.setVisibility(View.VISIBLE);
				myView.tv_shop_out_ret.setText(Html.fromHtml("<font>" + split_ok_d_shop_out_ret[0] + "." + "<small>" + split_ok_d_shop_out_ret[1] +"</small>"+ "元" +"</font>"));

			}else {
				myView.linear_shop_out_ret.setVisibility(View.GONE);
			}

			// Parsed after the rebate is shown, so a bad price still reaches the catch, which
			// hides the rebate again.
			double d_new_show = Double.valueOf(new_show);
			String ok_d_price = CkxTrans.dtostr(d_new_show);
			String[] split_ok_d_price = ok_d_price.split("\\.");
			myView.goods_price.setText(Html.fromHtml("<small>" + "￥" + "</small>" + "<font>" + split_ok_d_price[0] + "." + "<small>" + split_ok_d_price[1] + "</small>" + "</font>"));


		} catch (Exception e) {
			e.printStackTrace();
			// A missing "shows" key prints as "null" here, since the concatenation above turned it
			// into text.
			myView.goods_price.setText(show);
			myView.linear_shop_out_ret.setVisibility(View.GONE);
		}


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

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		this.mlistener = itemListener;
	}

	public interface ItemOnClickAigoRecomListener {
		void ItemOnClick(int position);
	}

	public class ViewHolder {
		private ImageView recom_item_icon;
		private TextView goodsName;
		private TextView goods_price;
		public RelativeLayout icon_layout;
		RelativeLayout recom_item_info_layout;

		public TextView tv_shop_out_ret;
		public LinearLayout linear_shop_out_ret;

	}

	/**
	 * 刷新
	 * */
	public void setData(List<Map> datas) {
		// Keeps the given list reference instead of copying it.
		this.mlist = datas;
		notifyDataSetChanged();
	}

}
