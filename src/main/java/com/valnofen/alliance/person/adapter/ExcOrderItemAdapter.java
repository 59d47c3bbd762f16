/*
 * Binds each goods entry of one exchange order to a row of a nested list. The constructor receives
 * the entry list and the parent order map, and getView fills a recycled row from the entry at the
 * given position. Entry fields are read with "" + value, so a missing key yields the text "null"
 * rather than an empty string. Every row shares the parent order map, which only the two click
 * handlers read: one opens the comment screen for the goods entry, the other builds an
 * order-detail object for the detail screen.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.valnofen.alliance.person.views.ExchangeOrderListDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcOrderItemAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	int myStatus;
	/**
	 * Parent order record shared by all rows; order-level fields such as order_id come from here,
	 * while per-goods fields come from the list entries.
	 */
	private Map mapDate;

	public ExcOrderItemAdapter(int status, Context mcontext, List<Map> mlist,
			Map map) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
		this.myStatus = status;
		this.mapDate = map;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder stored in its tag, so each setting below covers both branches, or a previous
		// position's text, visibility or listener would remain.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_excordersinfo_item, null);
			holder.orderinfo_layout = (LinearLayout) convertView
					.findViewById(R.id.orderinfo_layout);
			holder.exchange_obligatione_image = (RoundedImageView) convertView
					.findViewById(R.id.exchange_obligatione_image);
			holder.exchange_obligatione_aigoname = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_aigoname);
			holder.exchange_obligatione_code = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_code);
			holder.exchange_obligatione_status = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_status);
			holder.exchange_obligatione_gopj = (LinearLayout) convertView
					.findViewById(R.id.exchange_obligatione_gopj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		final String goods_id = "" + map.get("goods_id");
		final String goods_img = "" + map.get("goods_img");
		String code = "" + map.get("code");
		final String goods_name = "" + map.get("goods_name");
		String allow_comment = "" + map.get("allow_comment");
		// Stays 0 when parsing fails: a missing key gives the text "null", which throws and is
		// caught, so the row takes the blank-status branch. A value of "1" parses to 1.0 and shows
		// the orange "unused" label.
		double order_status = 0;
		try {
			order_status = Double.valueOf("" + map.get("order_status"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Shown only for the exact string "yes"; any other value, including a missing key, hides
		// the comment button.
		if ("yes".equals(allow_comment)) {
			holder.exchange_obligatione_gopj.setVisibility(View.VISIBLE);
		} else {
			holder.exchange_obligatione_gopj.setVisibility(View.GONE);
		}
		// Replaced on every bind so a recycled row opens the comment screen for its current goods
		// entry; the captured finals hold this row's values.
		holder.exchange_obligatione_gopj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MyOrderPLNewActivity.class);
						intent.putExtra("goods_id", goods_id);
						intent.putExtra("goods_img", goods_img);
						intent.putExtra("goods_name", goods_name);
						intent.putExtra("goods_type", "0");
						intent.putExtra("order_id", "" + mapDate.get("order_id"));
						context.startActivity(intent);
					}
				});

		holder.exchange_obligatione_aigoname.setText(goods_name);
		holder.exchange_obligatione_code.setText("验证码：" + code);
		if (order_status == 1) {
			holder.exchange_obligatione_status.setTextColor(CkxTrans.parseToColor("#ff7200"));
			holder.exchange_obligatione_status.setText("未用");
			holder.exchange_obligatione_status.setTextSize(16);
		}else{
			holder.exchange_obligatione_status.setTextColor(CkxTrans.parseToColor("#666666"));
			holder.exchange_obligatione_status.setText("");
			holder.exchange_obligatione_status.setTextSize(16);
		}

		// 显示图片规则
		if (!"".equals(goods_img)) {
			// A loader is created on every bind and shows img_default as its placeholder; an empty
			// string skips the loader and sets the default drawable directly.
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.exchange_obligatione_image, goods_img,
					R.drawable.img_default);
		} else {
			holder.exchange_obligatione_image.setImageResource(R.drawable.img_default);
		}
		
		// 跳转到订单详情
		holder.orderinfo_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the parent order map at click time, so the detail screen gets the same
				// order-level data whichever goods row was tapped; CkxTrans turns the dealer and
				// goods strings into a map and a list.
				OrderDetailEntity orderDetail = new OrderDetailEntity();
				orderDetail.setOrderId("" + mapDate.get("order_id"));

				orderDetail
						.setOrderStatus("" + mapDate.get("order_status_name"));
				orderDetail.setOrderNum("" + mapDate.get("order_sn"));
				orderDetail.setOrderTime("" + mapDate.get("add_time"));
				orderDetail.setRecvName("" + mapDate.get("recv_name"));
				orderDetail.setAddressInfo(CkxTrans
						.getMap("" + mapDate.get("order_dealer_data")));
				orderDetail.setRecvTel("" + mapDate.get("recv_tel"));
				orderDetail.setRecvAddress("" + mapDate.get("recv_address"));
				orderDetail.setOrder_amount("" + mapDate.get("order_amount"));
				orderDetail.setGoodsAmount("" + mapDate.get("goods_amount"));
				orderDetail.setIntegral("" + mapDate.get("integral"));
				orderDetail.setShippingFee("" + mapDate.get("shipping_fee"));
				orderDetail.setPostscript("" + mapDate.get("postscript"));

				List<Map> goodsList = CkxTrans.getList(""
						+ mapDate.get("order_goods_data"));

				List<OrderGoodsDetailEntity> goodsListDetail = new ArrayList<OrderGoodsDetailEntity>();
				// Copies every goods entry of the order, not just this row's, and stamps each copy
				// with the parent order_id.
				for (int i = 0; i < goodsList.size(); i++) {
					OrderGoodsDetailEntity goodsdetail = new OrderGoodsDetailEntity();
					goodsdetail.setGoodsImg("" + goodsList.get(i).get("goods_img"));
					goodsdetail.setGoodsName("" + goodsList.get(i).get("goods_name"));
					goodsdetail.setGoodsNum("" + goodsList.get(i).get("goods_number"));
					goodsdetail.setGoodsPrice("" + goodsList.get(i).get("goods_price"));
					goodsdetail.setExpress_name("" + goodsList.get(i).get("express_name"));
					goodsdetail.setIntegral("" + goodsList.get(i).get("integral"));
					goodsdetail.setExpressNo("" + goodsList.get(i).get("express_no"));
					goodsdetail.setExpress_content("" + goodsList.get(i).get("express_content"));
					goodsdetail.setAllowComment("" + goodsList.get(i).get("allow_comment"));
					goodsdetail.setGoodsId(""+goodsList.get(i).get("goods_id"));
					goodsdetail.setExchange_integral(""+goodsList.get(i).get("exchange_integral"));		//积分
					goodsdetail.setOrder_id("" + mapDate.get("order_id"));
					goodsListDetail.add(goodsdetail);
				}
				orderDetail.setGoodsList(goodsListDetail);
				Intent mintent = new Intent(context,ExchangeOrderListDetailActivity.class);
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("data", orderDetail);
				mintent.putExtras(mbundle);
				context.startActivity(mintent);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		LinearLayout orderinfo_layout;
		public RoundedImageView exchange_obligatione_image;
		public TextView exchange_obligatione_aigoname;
		public TextView exchange_obligatione_code;
		public TextView exchange_obligatione_status;
		public LinearLayout exchange_obligatione_gopj;
	}
}
