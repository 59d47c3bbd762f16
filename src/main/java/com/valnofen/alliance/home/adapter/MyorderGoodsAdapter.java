/*
 * Lists the goods of an order, each row showing an icon, a name, attributes, a quantity and a
 * price formatted as HTML. getView recycles rows through ViewHolder and loads icons through one
 * ImageLoaderManager created with the adapter.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyorderGoodsAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	private ImageLoaderManager manager;
	public MyorderGoodsAdapter(Context mcontext, List<Map> mlist) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		// list must be non-null.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_orderlist_item, null);
			holder.goods_icon = (ImageView) convertView.findViewById(R.id.goods_icon);
			holder.order_con = (TextView) convertView.findViewById(R.id.order_con);
			holder.order_goods_attr = (TextView) convertView.findViewById(R.id.order_goods_attr);
			holder.order_shu = (TextView) convertView.findViewById(R.id.order_shu);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		// goods_price and img must be present in every map, since toString is called on them
		// directly; the other fields go through string concatenation and show "null" when absent.
		String goods_price = map.get("goods_price").toString();//0.00
		String imageUrl = map.get("img").toString();//商品图片

		holder.order_con.setText(""+map.get("goods_name"));
		holder.order_goods_attr.setText(""+map.get("goods_attr"));
		// A goods_number of 3 shows "共3件".
		holder.order_shu.setText("共" + map.get("goods_number") + "件");

		double d_goods_price = 0;
		try {
			// A price that does not parse as a double is logged and shown as 0 instead of failing
			// the row.
			d_goods_price = Double.valueOf(goods_price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The formatted price is split on its decimal point, so index 1 needs text from
		// CkxTrans.dtostr that contains a dot; a string such as "12.50" splits into "12" and "50".
		String[] split_ok_d_goods_price = CkxTrans.dtostr(d_goods_price).split("\\.");
		// The yuan sign and the decimal part sit in small tags, so "12.50" renders in orange as a
		// small ￥, a normal "12." and a small "50".
		holder.order_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>" + split_ok_d_goods_price[0] + "." + "<small>" + (split_ok_d_goods_price[1]) + "</small></font>"));

		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.goods_icon, imageUrl, R.drawable.img_default);
		} else {
			// An empty image URL shows the launcher icon instead of the loading placeholder.
			holder.goods_icon.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

	private class ViewHolder {

		ImageView goods_icon;
		TextView  order_con;
		public TextView order_goods_attr;
		TextView  order_shu;
		TextView order_price;
	}
}
