/*
 * Fills category goods rows from maps with a Glide image, the name, a price and an optional
 * rebate. Unlike the list adapter beside it, this one parses price and rebate separately and
 * counts a failed parse as zero. The price is always shown, with its integer part in larger type
 * and its fraction smaller. Rows get no click handler here.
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
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FinalHP_cat_Adapter extends BaseAdapter {
	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;

	public FinalHP_cat_Adapter(Context context, List<Map> mlist) {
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
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_cat_item, null);
			myView.recom_item_icon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);

			myView.tv_shop_out_ret = (TextView) convertView.findViewById(R.id.tv_shop_out_ret);


			myView.recom_item_info_layout = (LinearLayout) convertView.findViewById(R.id.recom_item_info_layout);
			myView.linear_shop_out_ret = (LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);


			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}

		Map map = mlist.get(position);

		// Building with "" + turns a missing key into "null", which fails to parse and becomes 0.
		String price = "" + map.get("price");
		String shop_out_ret = "" + map.get("shop_out_ret");

		String imageUrl = "" + map.get("img");
		String goods_name = "" + map.get("goods_name");

		myView.goodsName.setText(goods_name);

		// The placeholder and error drawables are the same small default image.
		Glide.with(context)
				.load(imageUrl)
				.placeholder(R.drawable.img_small_default)
				.error(R.drawable.img_small_default)
				.into(myView.recom_item_icon);

		double d_price = 0.0;
		double d_shop_out_ret  = 0.0;
		// Each value that fails to parse is reset to 0 on its own, so a bad rebate leaves the
		// price as parsed.
		try {
			d_price = Double.valueOf(price);
		} catch ( NumberFormatException e) {
			e.printStackTrace();
			d_price = 0.0;
		}
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
		} catch ( NumberFormatException e) {
			e.printStackTrace();
			d_shop_out_ret = 0.0;
		}

		String ok_d_price = CkxTrans.dtostr(d_price);
		// The formatted text must contain a dot, since index 1 is read right after the split.
		String[] split_ok_d_price = ok_d_price.split("\\.");
		// For parts "12" and "50", the markup gives a small currency sign, a big 12, a dot and a
		// small 50.
		myView.goods_price.setText(Html.fromHtml("<small>" + "￥" + "</small>" + "<big>" + split_ok_d_price[0] + "</big>" + "." + "<small>" + split_ok_d_price[1] + "</small>"));

		String ok_d_shop_out_ret = CkxTrans.dtostr(d_shop_out_ret);
		String[] split_ok_d_shop_out_ret = ok_d_shop_out_ret.split("\\.");

		// A rebate of zero, including one that failed to parse, hides its row. The visibility is
		// reset on each bind for recycled rows.
		if (d_shop_out_ret > 0.0) {
			myView.linear_shop_out_ret.setVisibility(View.VISIBLE);
			myView.tv_shop_out_ret.setText(Html.fromHtml("<font>" + split_ok_d_shop_out_ret[0] + "." + "<small>" + split_ok_d_shop_out_ret[1] +"</small>"+ "元" +"</font>"));

		}else {
			myView.linear_shop_out_ret.setVisibility(View.GONE);
		}


		return convertView;
	}

	public class ViewHolder {
		private ImageView recom_item_icon;
		private TextView goodsName;
		private TextView goods_price;
		public LinearLayout linear_shop_out_ret;
		public TextView tv_shop_out_ret;
		LinearLayout recom_item_info_layout;
	}

}
