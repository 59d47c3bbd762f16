/*
 * Lists the goods of one order from OrderGoodsDetailEntity objects, showing name, quantity, a
 * formatted price and an image for each row. Each row has two tap targets. The comment label opens
 * MyOrderPLNewActivity with goods_type fixed at "1". The whole row opens one of three goods detail
 * screens, chosen by the goods_type given to the constructor. Views are cached in a holder and
 * listeners are rebound on every call, so a recycled row always acts on its current entity.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.valnofen.alliance.pagehome.views.HPChinaGoodsDetailActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

	List<OrderGoodsDetailEntity> list;
	Context context;
	private LayoutInflater flater;
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	/**
	 * Chooses the row tap target: 0 and 1 each have their own detail screen, and every other value
	 * opens CXHGoodsDetailActivity.
	 */
	private int goods_type;

	public OrderGoodsAdapter(Context mcontext, List<OrderGoodsDetailEntity> list,int goods_type) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.goods_type = goods_type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers read entities from the list they supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_home_orderlist_item, null);
			holder.rela_all = (RelativeLayout) convertView.findViewById(R.id.rela_all);
			holder.goods_icon = (RoundedImageView) convertView.findViewById(R.id.goods_icon);
			holder.order_con = (TextView) convertView.findViewById(R.id.order_con);
			holder.order_shu = (TextView) convertView.findViewById(R.id.order_shu);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderGoodsDetailEntity goods = list.get(position);
		
		holder.order_con.setText(goods.getGoodsName());
		holder.order_shu.setText("X"+goods.getGoodsNum());
		// The price defaults to 0, so a price text that does not parse, such as "abc", shows a
		// zero amount after the stack trace is printed; "12.5" is parsed and formatted by
		// CkxTrans.dtostr.
		double goods_price = 0;
		try {
			goods_price = Double.valueOf(goods.getGoodsPrice());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Html.fromHtml renders an orange price with a small currency sign and a large amount.
		holder.order_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"+ CkxTrans.dtostr(goods_price)+"</big></font>"));
		
		String imageUrl = goods.getGoodsImg();
		// Only an empty string skips the loader; that case shows ic_launcher rather than the
		// loader's img_default fallback.
		if (!"".equals(imageUrl)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.goods_icon, imageUrl, R.drawable.img_default);
		} else {
			holder.goods_icon.setImageResource(R.drawable.ic_launcher);
		}
		
		holder.textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderPLNewActivity.class);
				intent.putExtra("goods_id", goods.getGoodsId());
				intent.putExtra("goods_img", goods.getGoodsImg());
				intent.putExtra("goods_name", goods.getGoodsName());
				// This value is fixed at "1" regardless of the adapter's goods_type field.
				intent.putExtra("goods_type", "1");
				context.startActivity(intent);
			}
		});
		
		holder.rela_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mintent;
				// Every branch passes the same goods_id extra; only the target activity changes.
				if (goods_type == 0) {
					mintent = new Intent(context, HPExchangePointDetailActivity.class);
					mintent.putExtra("goods_id", goods.getGoodsId());
				}else if (goods_type == 1) {
					mintent = new Intent(context, HPChinaGoodsDetailActivity.class);
					mintent.putExtra("goods_id", goods.getGoodsId());
				}else {
					mintent = new Intent(context, CXHGoodsDetailActivity.class);
					mintent.putExtra("goods_id", goods.getGoodsId());
				}
				context.startActivity(mintent);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rela_all;
		RoundedImageView goods_icon;
		TextView order_con;
		TextView order_shu;
		TextView order_price;
		TextView textView1;
	}
}
