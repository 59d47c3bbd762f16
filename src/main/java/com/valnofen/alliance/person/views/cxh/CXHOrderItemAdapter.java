/*
 * Renders the goods lines of a single order inside the nested list of an order row. Each row reads
 * its own item Map from list and the order-level fields from mapDate, the parent order Map that
 * CXHOrderListAdapter hands in. myStatus and sel_tab come from the caller's tab. myStatus decides
 * whether the right-hand text shows a usage state or a price, and sel_tab with allow_pay decides
 * whether the evaluation row appears. The two click handlers hand off to UnCommentActivity for an
 * evaluation, or to CXHOrderListDetailActivity with the whole order converted into an
 * OrderDetailEntity.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CXHOrderItemAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	/**
	 * Goods entries of one order, parsed by the parent adapter from its order_goods_data field;
	 * getCount follows its size.
	 */
	List<Map> list;
	/**
	 * Receives the parent's mysel; 0 selects the used/unused display and goods_type "0", any other
	 * value selects the price display and goods_type "2".
	 */
	int myStatus;
	int sel_tab;
	/**
	 * The parent order's Map, shared by every row of this adapter, so all rows of one order read
	 * the same order_id, allow_pay and order fields.
	 */
	private Map mapDate;
	private ImageLoaderManager manager;

	public CXHOrderItemAdapter(int status, Context mcontext, List<Map> mlist, Map mapDate,int sel_tab) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		myStatus = status;
		this.mapDate = mapDate;
		this.sel_tab=sel_tab;
		// Each adapter instance owns its own image loader, and the parent builds a new adapter on
		// every bind.
		manager = new ImageLoaderManager(context);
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
		// Standard holder pattern: the holder is built once per inflated view and reused through
		// the tag when the list recycles the view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_ppgordersinfo_item, null);
			holder.rl_myorders_jjpj = (RelativeLayout) convertView.findViewById(R.id.rl_myorders_jjpj);
			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);
			holder.orderinfo_touxiang = (RoundedImageView) convertView.findViewById(R.id.orderinfo_touxiang);
			holder.orderinfo_name = (TextView) convertView.findViewById(R.id.orderinfo_name);
			holder.orderinfo_id = (TextView) convertView.findViewById(R.id.orderinfo_id);
			holder.orderinfo_status = (TextView) convertView.findViewById(R.id.orderinfo_status);
			holder.tv_myorders_jjpj = (TextView) convertView.findViewById(R.id.tv_myorders_jjpj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns every value into a String, including a missing one, so the
		// equals checks below never receive null.
		final Map map = list.get(position);
		String goodsId = "" + map.get("goods_id");// 商品ID
		String catId = "" + map.get("cat_id");
		String goods_source = ""+map.get("goods_source");
		String linkto = "" + map.get("linkto");
		String expressNo = "" + map.get("express_no");
		String recId = "" + map.get("rec_id");
		String code = "" + map.get("code");
		String goods_name = "" + map.get("goods_name");
		String goods_number = "" + map.get("goods_number");
		String orderAmount = "" + map.get("order_amount");
		String shippingFee = "" + map.get("shipping_fee");
		final String eva_type = "" + map.get("eva_type");//0表示是初评，1表示是追加评价

		// The evaluation row shows only on tab 3 and only when the order's allow_pay is not
		// exactly "yes"; otherwise the whole row is hidden even though the label inside is made
		// visible below.
		if(sel_tab==3&&!"yes".equals(""+mapDate.get("allow_pay"))){
			holder.rl_myorders_jjpj.setVisibility(View.VISIBLE);
		}else{
			holder.rl_myorders_jjpj.setVisibility(View.GONE);
		}
		// Any eva_type other than "0" or "1" leaves an empty label, and the click handler below
		// then does nothing.
		if("1".equals(eva_type)){//追加评价
			holder.tv_myorders_jjpj.setText("追加评价");
		}else if("0".equals(eva_type)){//竞质评价
			holder.tv_myorders_jjpj.setText("竞质评价");
		}else{
			holder.tv_myorders_jjpj.setText("");
		}
		// Each field is parsed in its own try, so a bad field stays at 0 without affecting the
		// others.
		double pay_status=0;
		double order_status=0;
		double state=0;
		double goods_price=0;
		try {
			pay_status=Double.valueOf(""+map.get("pay_status"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			order_status=Double.valueOf(""+map.get("order_status"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			if(!CkxTrans.isNull(""+map.get("state"))){
				state=Double.valueOf(""+map.get("state"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			goods_price=Double.valueOf(""+map.get("goods_price"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Cleared first because a recycled view may still carry the previous row's text; unmatched
		// sources keep it empty.
		holder.orderinfo_id.setText("");
		if("local".equals(goods_source)){
			// A local item shows its code only when the code is non-empty per CkxTrans.isNull,
			// pay_status is 2 and order_status is 1. For example, pay_status 2 with order_status 0
			// shows nothing.
			if(!CkxTrans.isNull(code)&&pay_status==2&&order_status==1){
				holder.orderinfo_id.setText("验证码："+code);
			}
		}else if("shenghuotianxia.com".equals(goods_source)){
			holder.orderinfo_id.setText("来自[生活天下]");
		}else if("ticketworld".equals(goods_source)){
			holder.orderinfo_id.setText("来自[票务世界]");
		}
		holder.tv_myorders_jjpj.setVisibility(View.VISIBLE);

		holder.orderinfo_name.setText(goods_name);

		// With myStatus 0, state decides the label: a missing or unparsable state stays 0 and
		// reads as unused in orange; any other number reads as used in grey.
		if (myStatus == 0) {
			// 未使用
			if (state == 0) {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#ff7200"));
				holder.orderinfo_status.setText("未用");
				holder.orderinfo_status.setTextSize(16f);
			} else {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#666666"));
				holder.orderinfo_status.setText("已用");
				holder.orderinfo_status.setTextSize(16f);
			}
		} else {
			holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#333333"));
			// With a zero price, including one that failed to parse, this branch clears the text.
			if (goods_price!= 0) {		
					// Example: goods_price 12.5 and goods_number "3" give an orange ¥ sign, the
					// CkxTrans.dtostr form of 12.5 in large type, a line break, then X3.
					holder.orderinfo_status.setText(Html.fromHtml("<font color='#ff6600'><small>¥</small><big>" +CkxTrans.dtostr(goods_price) + "</big></font><Br/>X"+goods_number));		
			} else {
				holder.orderinfo_status.setText("");
			}
		}

		String imageUrl = "" + map.get("goods_img");

		// A non-empty URL is handed to the loader with img_default as its fallback; an empty one
		// sets the default image directly.
		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.orderinfo_touxiang, imageUrl, R.drawable.img_default);
		} else {
			holder.orderinfo_touxiang.setImageResource(R.drawable.img_default);
		}

		// eva_type is captured as final so the listener uses this row's value even after the
		// holder is rebound to another position.
		holder.tv_myorders_jjpj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("1".equals(eva_type)){//0表示是初评，1表示是追加评价
					Intent intent = new Intent(context, UnCommentActivity.class);
					intent.putExtra("goods_id", "" + map.get("goods_id"));
					intent.putExtra("goods_img", "" + map.get("goods_img"));
					intent.putExtra("goods_name", "" + map.get("goods_name"));
					intent.putExtra("order_id", "" + mapDate.get("order_id"));
					intent.putExtra("add_time", "" + mapDate.get("add_time"));
					intent.putExtra("dealer_id", "" + mapDate.get("dealer_id"));
					// goods_type follows the same myStatus split as the status display above.
					if (myStatus == 0) {
						intent.putExtra("goods_type", "0");
					} else {
						intent.putExtra("goods_type", "2");
					}

					context.startActivity(intent);
				}else if("0".equals(eva_type)){//竞质评价
					Intent intent = new Intent(context, UnCommentActivity.class);
					intent.putExtra("goods_id", "" + map.get("goods_id"));
					intent.putExtra("goods_img", "" + map.get("goods_img"));
					intent.putExtra("goods_name", "" + map.get("goods_name"));
					intent.putExtra("order_id", "" + mapDate.get("order_id"));
					intent.putExtra("add_time", "" + mapDate.get("add_time"));
					intent.putExtra("dealer_id", "" + mapDate.get("dealer_id"));
					if (myStatus == 0) {
						intent.putExtra("goods_type", "0");
					} else {
						intent.putExtra("goods_type", "2");
					}

					context.startActivity(intent);
				}

			}
		});

		// Tapping any goods line opens the same detail screen for the whole order, because every
		// field here comes from mapDate and not from the tapped item.
		holder.orderinfo_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDetailEntity orderDetail = new OrderDetailEntity();
				orderDetail.setOrderId("" + mapDate.get("order_id"));
				orderDetail.setOrderStatus("" + mapDate.get("order_status_name"));
				orderDetail.setOrderNum("" + mapDate.get("order_sn"));
				orderDetail.setOrderTime("" + mapDate.get("add_time"));
				orderDetail.setRecvName("" + mapDate.get("recv_name"));
				orderDetail.setPay_id("" + mapDate.get("pay_id"));
				orderDetail.setRecvTel("" + mapDate.get("recv_tel"));
				orderDetail.setRecvAddress("" + mapDate.get("recv_address"));
				orderDetail.setOrder_amount("" + mapDate.get("order_amount"));
				orderDetail.setGoodsAmount("" + mapDate.get("goods_amount"));
				orderDetail.setShippingFee("" + mapDate.get("shipping_fee"));
				orderDetail.setPostscript("" + mapDate.get("postscript"));
				orderDetail.setAllow_return_order("" + mapDate.get("allow_return_order"));
				// The goods list is parsed again from the order's order_goods_data string, so the
				// detail screen receives every item of the order, each stamped with the order's
				// order_id.
				List<Map> goodsList = CkxTrans.getList("" + mapDate.get("order_goods_data"));
				List<OrderGoodsDetailEntity> goodsListDetail = new ArrayList<OrderGoodsDetailEntity>();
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
					goodsdetail.setGoodsId("" + goodsList.get(i).get("goods_id"));
					goodsdetail.setExchange_integral("" + goodsList.get(i).get("exchange_integral"));
					goodsdetail.setOrder_id("" + mapDate.get("order_id"));
					goodsListDetail.add(goodsdetail);

				}
				orderDetail.setGoodsList(goodsListDetail);
				Intent mintent = new Intent(context, CXHOrderListDetailActivity.class);
				Bundle mbundle = new Bundle();
				// OrderDetailEntity is passed as a Serializable under the key "data", which the
				// detail screen must read back with the same key.
				mbundle.putSerializable("data", orderDetail);
				mintent.putExtras(mbundle);
				context.startActivity(mintent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView orderinfo_name;
		TextView orderinfo_id;
		TextView orderinfo_status;
		TextView tv_myorders_jjpj;
		RoundedImageView orderinfo_touxiang;
		public RelativeLayout rl_myorders_jjpj;
		LinearLayout orderinfo_layout;
	}

}
