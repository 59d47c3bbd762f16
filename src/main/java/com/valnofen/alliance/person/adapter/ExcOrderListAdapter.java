/*
 * Binds each exchange order to a list row. getView reads the order map at the given position and
 * parses its goods and dealer strings through CkxTrans. It then formats the price, toggles action
 * views from the pay, order and shipping status codes, and gives the row's nested list an
 * ExcOrderItemAdapter over the same goods entries. Status values are parsed into Floats by
 * toFloatOrNaN before the checks run. Some row actions start another activity directly, while the
 * return-request and delete buttons call listeners set through the setters, passing the row
 * position. The dealer fields and the item adapter field are instance state rewritten on every
 * bind.
 */
package com.valnofen.alliance.person.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.home.views.ExchageSellerInfoActivity;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.person.views.ExchangeOrderListDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * [兑换中心订单list适配器]
 */
public class ExcOrderListAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;

	/**
	 * Rewritten on every bind, so they hold only the last bound row's dealer; click handlers need
	 * a per-row final copy instead.
	 */
	String dealer_name = "";
	String dealer_id = "";

	/**
	 * A new adapter replaces this on every bind; the field keeps only the most recent one.
	 */
	private ExcOrderItemAdapter mItemAdapter;

	private int sel_tab = 0;
	private int mysel = 0;

	public ExcOrderListAdapter(int sel, Context mcontext, List<Map> m) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = m;
		this.sel_tab = sel;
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
		ViewHolder holder = null;
		// Views are looked up only when inflating. Each later step sets both the shown and hidden
		// case, so a recycled row does not keep another order's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_exchange_orderlist_item, null);
			holder.obligatione_item = (LinearLayout) convertView
					.findViewById(R.id.obligatione_item);

			holder.linear_sellerinfo = (LinearLayout) convertView
					.findViewById(R.id.linear_sellerinfo);
			holder.nolv_myorderinfo_list = (NoScrollListView) convertView
					.findViewById(R.id.nolv_myorderinfo_list);

			holder.exchange_obligatione_cntent = (LinearLayout) convertView
					.findViewById(R.id.exchange_obligatione_cntent);

			holder.exchange_obligatione_wait = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_wait);
			holder.exchange_obligatione_image = (RoundedImageView) convertView
					.findViewById(R.id.exchange_obligatione_image);
			holder.exchange_obligatione_name = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_name);
			holder.exchange_obligatione_aigoname = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_aigoname);
			holder.exchange_obligatione_code = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_code);
			holder.exchange_obligatione_money = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_money);
			holder.exchange_obligatione_gopay = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_gopay);
			holder.exchange_obligatione_unpay = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_unpay);
			holder.exchange_obligatione_sqtd = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_sqtd);
			holder.exchange_obligatione_delsn = (TextView) convertView
					.findViewById(R.id.exchange_obligatione_delsn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map map = list.get(position);

		// Requires order_goods_data to be present and to parse into at least one entry. The first
		// entry supplies the goods name, code and source used below, and toString throws on a
		// missing key.
		List<Map> order_goods_data_list = CkxTrans.getList(map.get("order_goods_data")
				.toString());
		Map order_goods_data_map = order_goods_data_list.get(0);
		String exchange_goods_name = order_goods_data_map.get("goods_name")
				.toString();
		String code = order_goods_data_map.get("code").toString();
		String goods_source = "" + order_goods_data_map.get("goods_source");
		// order_dealer_data must be present because toString is called on it; when CkxTrans.isNull
		// reports it empty, both dealer fields are reset so the previous row's dealer does not
		// carry over.
		if (!CkxTrans.isNull(map.get("order_dealer_data").toString())) {
			Map order_dealer_data_map = CkxTrans.getMap(map.get("order_dealer_data")
					.toString());
			dealer_name = order_dealer_data_map.get("dealer_name").toString();
			dealer_id = order_dealer_data_map.get("dealer_id").toString();
		} else {
			dealer_name = "";
			dealer_id = "";
		}
		// 本行商家id,供点击商家信息时使用
		final String row_dealer_id = dealer_id;
		String allow_pay = "" + map.get("allow_pay");

		String how_surplus = "" + map.get("how_surplus");// 申请退单后的返回的信息
		// Each value is parsed on its own. A missing or non-numeric value becomes NaN, which
		// matches none of the status checks below.
		Float goods_amount = null, integral = null, shipping_fee = null, shipping_status = null, pay_status = null, order_status = null;
		try {
			integral = toFloatOrNaN(map.get("integral"));
			shipping_fee = toFloatOrNaN(map.get("shipping_fee"));
			goods_amount = toFloatOrNaN(map.get("goods_amount"));
			shipping_status = toFloatOrNaN(map.get("shipping_status"));
			pay_status = toFloatOrNaN(map.get("pay_status"));
			order_status = toFloatOrNaN(map.get("order_status"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Must be present, since toString throws on a missing key.
		String allow_return_order = map.get("allow_return_order").toString();// 订单内部具体商品是否可申请退单
		holder.exchange_obligatione_name.setText(dealer_name);
		// Picks one of three price layouts, with Float's text always carrying a decimal part. For
		// example, integral "100" with goods_amount "0" shows only 100.0 points; integral 0 with
		// goods_amount 25 shows ￥25.0; both nonzero, say 100 and 25, shows 100.0 points + ￥25.0.
		if (integral.floatValue() != 0 && goods_amount.floatValue() == 0) {
			holder.exchange_obligatione_money
					.setText(Html
							.fromHtml("<font color='#ff6600'><big>"
									+ integral
									+ "</big></font>"
									+ "<font color='#888888'><small> 积分</small></font>"));
		} else if (integral.floatValue() == 0 && goods_amount.floatValue() != 0) {
			holder.exchange_obligatione_money
					.setText(Html
							.fromHtml("<font color='#ff6600'><small>￥</small><big>"
									+ goods_amount + "</big></font>"));
		} else {
			holder.exchange_obligatione_money
					.setText(Html
							.fromHtml("<font color='#ff6600'><big>"
									+ integral
									+ "</big></font>"
									+ "<font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
									+ goods_amount + "</big></font>"));
		}

		// The nested list shares this row's parsed goods entries and the whole order map, which
		// the item adapter reads in its own click handlers.
		mItemAdapter = new ExcOrderItemAdapter(mysel, context, order_goods_data_list,map);
		holder.nolv_myorderinfo_list.setAdapter(mItemAdapter);

		if ("yes".equals(allow_pay)) {
			holder.exchange_obligatione_gopay.setVisibility(View.VISIBLE);
		} else {
			holder.exchange_obligatione_gopay.setVisibility(View.GONE);
		}

		// The delete button appears only for pay_status 0.
		if (pay_status.floatValue() == 0f) {
			holder.exchange_obligatione_delsn.setVisibility(View.VISIBLE);
		} else {
			holder.exchange_obligatione_delsn.setVisibility(View.GONE);
		}

		// order_status 4 shows the "returned" label; the next block can still change this label's
		// text and visibility.
		if (order_status.floatValue() == 4f) {
			holder.exchange_obligatione_unpay.setText("已退单");
			holder.exchange_obligatione_unpay.setVisibility(View.VISIBLE);
		} else {
			holder.exchange_obligatione_unpay.setVisibility(View.GONE);
		}

		// For a paid order (pay_status 2) that is not returned, the label shows the "return
		// requested" text when how_surplus is non-empty and is hidden otherwise. Orders outside
		// this case keep the result of the check above.
		if (pay_status.floatValue() == 2 && order_status.floatValue() != 4 && (mysel == 1 || shipping_status.floatValue() == 0)) {
			if (!CkxTrans.isNull(how_surplus)) {
				holder.exchange_obligatione_unpay.setText("已申请退单");
				holder.exchange_obligatione_unpay.setVisibility(View.VISIBLE);
			} else {
				holder.exchange_obligatione_unpay.setVisibility(View.GONE);
			}
		}

		// This flag sets only the return-request button's visibility; it also rewrites the label's
		// text but leaves that label's visibility as the earlier checks set it.
		if ("yes".equals(allow_return_order)) {
			holder.exchange_obligatione_unpay.setText("已申请退单");
			holder.exchange_obligatione_sqtd.setVisibility(View.VISIBLE);
		} else {
			holder.exchange_obligatione_sqtd.setVisibility(View.GONE);
		}
		// Passes amount, integral, serial and id to the payment screen, then finishes the hosting
		// screen, so the constructor's context must be an Activity. order_amount and integral must
		// be present because toString is called on them.
		holder.exchange_obligatione_gopay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(context,
								AigoPayUtilActivity.class);
						intent2.putExtra("order_amount",
								map.get("order_amount").toString());
						intent2.putExtra("integral", map.get("integral")
								.toString());
						intent2.putExtra("order_sn",
								"" + map.get("order_sn"));
						intent2.putExtra("order_id",
								"" + map.get("order_id"));
						intent2.putExtra("sel", 0);
						context.startActivity(intent2);
						((Activity) context).finish();
					}
				});
		// Attached only if a listener is set at bind time; a listener set later reaches a row only
		// when that row is bound again.
		if (tdListener != null) {
			holder.exchange_obligatione_sqtd
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tdListener.tdOnClick(position);
						}
					});
		}
		
		// 根据商品来源显示验证码或来源
		 if("local".equals(goods_source)){
			if (!CkxTrans.isNull(code) && pay_status.floatValue() == 2f && order_status.floatValue() == 1f) {
				holder.exchange_obligatione_code.setText("验证码：" + code);
				holder.exchange_obligatione_code.setVisibility(View.VISIBLE);
			} else {
				holder.exchange_obligatione_code.setVisibility(View.GONE);
			}
		 }else if("shenghuotianxia.com".equals(goods_source)){
			 holder.exchange_obligatione_code.setText("来自[生活天下]");
			 holder.exchange_obligatione_code.setVisibility(View.VISIBLE);
		}else if("ticketworld".equals(goods_source)){
			holder.exchange_obligatione_code.setText("来自[票务世界]");
			holder.exchange_obligatione_code.setVisibility(View.VISIBLE);
		}else {
			holder.exchange_obligatione_code.setVisibility(View.GONE);
		}
		 
		holder.linear_sellerinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the captured per-row id; tapping a row without dealer data does nothing.
				if (!CkxTrans.isNull(row_dealer_id)) {
					Intent r_sellerinfo_intent = new Intent(context,ExchageSellerInfoActivity.class);
					r_sellerinfo_intent.putExtra("dealer_id", row_dealer_id);
					context.startActivity(r_sellerinfo_intent);
				}
			}
		});
		
		if (delListener != null) {
			holder.exchange_obligatione_delsn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delListener.delsnOnClick(position);
						}
					});
		}
        //跳转到订单详情
		holder.exchange_obligatione_cntent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the detail entity from this row's order map at click time, filling the
				// goods amount from order_amount; each goods copy also carries the order_id.
				OrderDetailEntity orderDetail = new OrderDetailEntity();
				orderDetail.setOrderId("" + map.get("order_id"));
				orderDetail.setOrderNum("" + map.get("order_sn"));
				orderDetail.setOrderTime("" + map.get("add_time"));
				orderDetail.setRecvName("" + map.get("recv_name"));
				orderDetail.setRecvTel("" + map.get("recv_tel"));
				orderDetail
						.setGoodsAmount("" + map.get("order_amount"));
				orderDetail.setIntegral("" + map.get("integral"));
				orderDetail.setPay_id("" + map.get("pay_id"));
				orderDetail.setAllow_pay("" + map.get("allow_pay"));
				orderDetail.setAddressInfo(CkxTrans
						.getMap("" + map.get("order_dealer_data")));
				List<Map> goodsList = CkxTrans.getList(""
						+ map.get("order_goods_data"));

				List<OrderGoodsDetailEntity> goodsListDetail = new ArrayList<OrderGoodsDetailEntity>();
				for (int i = 0; i < goodsList.size(); i++) {
					OrderGoodsDetailEntity goodsdetail = new OrderGoodsDetailEntity();
					goodsdetail.setGoodsId(""+goodsList.get(i).get("goods_id"));
					goodsdetail.setGoodsImg(""+goodsList.get(i).get("goods_img"));
					goodsdetail.setGoodsName(""+goodsList.get(i).get("goods_name"));
					goodsdetail.setState("" + goodsList.get(i).get("state"));
					goodsdetail.setIntegral("" + goodsList.get(i).get("integral"));
					goodsdetail.setExchange_integral(""+goodsList.get(i).get("exchange_integral"));		//积分
					goodsdetail.setCode(""+goodsList.get(i).get("code"));
					goodsdetail.setPayStatus(""+goodsList.get(i).get("pay_status"));
					goodsdetail.setOrder_id("" + map.get("order_id"));
					goodsListDetail.add(goodsdetail);
				}
				orderDetail.setGoodsList(goodsListDetail);
				Intent intent = new Intent(context, ExchangeOrderListDetailActivity.class);		//订单详情
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("data", orderDetail);
				intent.putExtras(mbundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Converts through the value's string form: "2" gives 2.0f, while null (text "null") or
	 * non-numeric text is caught and gives NaN. NaN fails every == check, but a != check such as
	 * integral != 0 is true for it.
	 */
	private static Float toFloatOrNaN(Object value) {
		try {
			return Float.valueOf("" + value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return Float.NaN;
		}
	}

	/**
	 * Child views of one order row, cached in the row's tag.
	 */
	private class ViewHolder {
		public LinearLayout obligatione_item;
		public LinearLayout linear_sellerinfo;
		public NoScrollListView nolv_myorderinfo_list;
		public LinearLayout exchange_obligatione_cntent;
		public TextView exchange_obligatione_wait;
		public RoundedImageView exchange_obligatione_image;
		public TextView exchange_obligatione_name;
		public TextView exchange_obligatione_aigoname;
		public TextView exchange_obligatione_code;
		public TextView exchange_obligatione_money;
		public TextView exchange_obligatione_gopay;
		public TextView exchange_obligatione_unpay;
		public TextView exchange_obligatione_sqtd;
		public TextView exchange_obligatione_delsn;
	}

	/**
	 * Each row-action callback receives the adapter position of the tapped row.
	 */
	public interface ItemElementListener {
		void delOnClick(int position);
	}

	public interface ItemTuiDanListener {
		void tdOnClick(int position);
	}

	public interface ItemDelSNListener {
		void delsnOnClick(int position);
	}

	public interface ItemZLListener {
		void delzlOnClick(int position);
	}

	public interface ItemLYListener {
		void dellyOnClick(int position);
	}

	/**
	 * Each listener stays null until its setter runs; getView checks tdListener and delListener
	 * for null before attaching handlers.
	 */
	ItemElementListener mListener;
	ItemTuiDanListener tdListener;
	ItemDelSNListener delListener;
	ItemZLListener zlListener;
	ItemLYListener lyListener;

	public void setTDListener(ItemTuiDanListener listener) {
		this.tdListener = listener;
	}

	public void setDelsnListener(ItemDelSNListener listener) {
		this.delListener = listener;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public void ItemZLListener(ItemZLListener listener) {
		this.zlListener = listener;
	}

	public void ItemLYListener(ItemLYListener listener) {
		this.lyListener = listener;
	}
}
