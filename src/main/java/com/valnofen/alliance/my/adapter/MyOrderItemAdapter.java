/*
 * Turns each goods map of a single order into one list row showing the goods name, image, a source
 * or code label, and either a used/unused state or a price-and-quantity line. myStatus picks
 * between those two presentations. The constructor keeps the row list and a separate order-level
 * map, mapDate. getView reads the display fields from the row map. Tapping the row rebuilds an
 * OrderDetailEntity from mapDate and its embedded goods list, then opens one of two detail
 * screens. Tapping the comment label opens MyOrderPLNewActivity with the row's goods identity.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.my.views.MyOrderPLNewActivity;
import com.valnofen.alliance.my.views.OrderDetailActivity;
import com.valnofen.alliance.person.views.ExchangeOrderListDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderItemAdapter extends BaseAdapter {
	/**
	 * Rows to display, one map per goods entry, read by position in getView; getCount relies on it
	 * being non-null.
	 */
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	/**
	 * A value of 0 selects the used/unused presentation and the exchange-style detail screen; any
	 * other value selects the price/quantity presentation and the ordinary order detail screen.
	 */
	int myStatus;
	/**
	 * Order-level map shared by every row; row taps build the detail entity from it rather than
	 * from the tapped row's map.
	 */
	private Map mapDate;
	public MyOrderItemAdapter(int myStatus,Context mcontext, List<Map> list,Map mapDate) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.myStatus = myStatus;
		this.mapDate = mapDate;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must take row data from the list they passed in, not from the
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holder pattern: the layout is inflated and its views looked up once, then recovered from
		// the tag when the row is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_myordersinfo_item, null);
			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);
			holder.orderinfo_touxiang = (ImageView) convertView.findViewById(R.id.orderinfo_touxiang);
			holder.orderinfo_name = (TextView) convertView.findViewById(R.id.orderinfo_name);
			holder.orderinfo_id = (TextView) convertView.findViewById(R.id.orderinfo_id);
			holder.orderinfo_status = (TextView) convertView.findViewById(R.id.orderinfo_status);
			holder.tv_myorders_jjpj = (TextView) convertView.findViewById(R.id.tv_myorders_jjpj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values are read with "" + so that a missing key becomes the text "null" instead of a
		// null reference.
		final Map map = list.get(position);
		String goodsId = "" + map.get("goods_id");
		String catId = "" + map.get("cat_id");
		String goods_source = "" + map.get("goods_source");
		String linkto = "" + map.get("linkto");
		String expressNo = "" + map.get("express_no");
		String recId = "" + map.get("rec_id");
		String code = "" + map.get("code");
		// pay_status, order_status and state must parse as numbers; a missing key yields "null",
		// which makes Float.valueOf throw NumberFormatException out of getView.
		Float pay_status = Float.valueOf("" + map.get("pay_status")); 
		Float order_status = Float.valueOf("" + map.get("order_status"));
		String goods_name = "" + map.get("goods_name");
		String goods_price = "" + map.get("goods_price");
		String goods_number = "" + map.get("goods_number");
		Float state = Float.valueOf("" + map.get("state"));
		String orderAmount = "" + map.get("order_amount");
		String shippingFee = "" + map.get("shipping_fee");
		String integral = "" + map.get("integral");
		String allow_comment = "" + map.get("allow_comment");
			// Cleared first because a recycled row may still carry the previous row's label. Only
			// a "local" source with a code, pay_status 2 and order_status 1 shows the code; for
			// example pay_status "1" leaves the label blank.
			holder.orderinfo_id.setText("");
			if ("local".equals(goods_source)) {
				if (!CkxTrans.isNull(code) && pay_status == 2.0f && order_status == 1.0f) {
				holder.orderinfo_id.setText("验证码：" + code);
				}
			}else if ("shenghuotianxia.com".equals(goods_source)) {
				holder.orderinfo_id.setText("来自[生活天下]");
			}else if ("ticketworld".equals(goods_source)) {
				holder.orderinfo_id.setText("来自[票务世界]");
			}
			
			// Only the exact string "yes" shows the comment label. Both branches set visibility so
			// that a recycled row does not keep the old state.
			if ("yes".equals(allow_comment)) {
				holder.tv_myorders_jjpj.setVisibility(View.VISIBLE);
			}else {
				holder.tv_myorders_jjpj.setVisibility(View.GONE);
			}
			
		holder.orderinfo_name.setText(goods_name);
		if (myStatus == 0) {
			// state 0 shows the orange unused text; any other value, such as 1 or 2, shows the
			// grey used text.
			if (state == 0) {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#ff7200"));
				holder.orderinfo_status.setText("未用");
				holder.orderinfo_status.setTextSize(16);
			}else {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#666666"));
				holder.orderinfo_status.setText("已用");
				holder.orderinfo_status.setTextSize(16);
			}
		}else {
			holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#333333"));
			// Price and quantity go on two lines; for example price "9.9" and number "2" show ￥9.9
			// above X2.
			holder.orderinfo_status.setText("￥" + goods_price + "\nX" + goods_number);
		}

		String imageUrl = "" + map.get("goods_img");
		// A missing key gives "null", which is not empty, so only a truly empty string takes the
		// default image directly. A new loader is built on every bind.
		if (!"".equals(imageUrl)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.orderinfo_touxiang, imageUrl, R.drawable.img_default);
		} else {
			holder.orderinfo_touxiang.setImageResource(R.drawable.img_default);
		}
		
		// Listeners are reattached on every bind so that a recycled view captures the current
		// row's map, not an earlier one.
		holder.tv_myorders_jjpj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderPLNewActivity.class);
				intent.putExtra("goods_id", ""+map.get("goods_id"));
				intent.putExtra("goods_img", ""+map.get("goods_img"));
				intent.putExtra("goods_name", ""+map.get("goods_name"));
				if (myStatus == 0) {
					intent.putExtra("goods_type", "0");
				}else {
					intent.putExtra("goods_type", "1");
				}
				context.startActivity(intent);
			}
		});

		holder.orderinfo_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Both branches read the order-level mapDate, so every row in this adapter opens
				// the same order. The first branch carries integral and the dealer address map;
				// the second carries receiver name, address, shipping fee and postscript.
				if (myStatus == 0) {
					OrderDetailEntity data = new OrderDetailEntity();
					data.setOrderId("" + mapDate.get("order_id"));
					data.setOrderNum("" + mapDate.get("order_sn"));
					data.setOrderTime("" + mapDate.get("add_time"));
					data.setRecvTel("" + mapDate.get("recv_tel"));
					data.setGoodsAmount("" + mapDate.get("order_amount"));
					data.setIntegral(""+mapDate.get("integral"));
					data.setAddressInfo(CkxTrans.getMap(""+mapDate.get("order_dealer_data")));
					
					// order_goods_data is parsed from its string form by CkxTrans.getList. Each
					// element becomes an OrderGoodsDetailEntity holding the state, integral, code
					// and pay_status fields.
					List<Map> ll = CkxTrans.getList(""+mapDate.get("order_goods_data"));
					List<OrderGoodsDetailEntity> mlist = new ArrayList<OrderGoodsDetailEntity>();
					for (int i = 0; i < ll.size(); i++) {
						OrderGoodsDetailEntity dt = new OrderGoodsDetailEntity();
						dt.setGoodsImg("" + ll.get(i).get("goods_img"));
						dt.setGoodsName("" + ll.get(i).get("goods_name"));
						dt.setState("" + ll.get(i).get("state"));
						dt.setIntegral(""+ll.get(i).get("integral"));
						dt.setCode(""+ll.get(i).get("code"));
						dt.setPayStatus(""+ll.get(i).get("pay_status"));
						mlist.add(dt);
					}
					data.setGoodsList(mlist);
					
					Intent intent = new Intent(context, ExchangeOrderListDetailActivity.class);
					Bundle mbundle = new Bundle();
					// The entity travels as a Serializable extra under the key "data".
					mbundle.putSerializable("data", data);
					intent.putExtras(mbundle);
					context.startActivity(intent);
					
				}else {
					
					
					OrderDetailEntity data = new OrderDetailEntity();
					data.setOrderId("" + mapDate.get("order_id"));
					data.setOrderStatus("" + mapDate.get("order_status_name"));
					data.setOrderNum("" + mapDate.get("order_sn"));
					data.setOrderTime("" + mapDate.get("add_time"));
					data.setRecvName("" + mapDate.get("recv_name"));
					data.setRecvTel("" + mapDate.get("recv_tel"));
					data.setRecvAddress("" + mapDate.get("recv_address"));
					data.setGoodsAmount("" + mapDate.get("order_amount"));
					data.setShippingFee("" + mapDate.get("shipping_fee"));
					data.setPostscript("" + mapDate.get("postscript"));
					
					// Goods entries for this path carry number, price, express number,
					// allow_comment and goods_id instead of the point and code fields.
					List<Map> ll = CkxTrans.getList(""+mapDate.get("order_goods_data"));
					List<OrderGoodsDetailEntity> mlist = new ArrayList<OrderGoodsDetailEntity>();
					for (int i = 0; i < ll.size(); i++) {
						OrderGoodsDetailEntity dt = new OrderGoodsDetailEntity();
						dt.setGoodsImg("" + ll.get(i).get("goods_img"));
						dt.setGoodsName("" + ll.get(i).get("goods_name"));
						dt.setGoodsNum("" + ll.get(i).get("goods_number"));
						dt.setGoodsPrice("" + ll.get(i).get("goods_price"));
						dt.setExpressNo("" + ll.get(i).get("express_no"));
						dt.setAllowComment("" + ll.get(i).get("allow_comment"));
						dt.setGoodsId(""+ll.get(i).get("goods_id"));
						mlist.add(dt);
					}
					data.setGoodsList(mlist);

					Intent mintent = new Intent(context, OrderDetailActivity.class);
					Bundle mbundle = new Bundle();
					mbundle.putSerializable("data", data);
					mintent.putExtras(mbundle);
					context.startActivity(mintent);
					
				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		LinearLayout orderinfo_layout;
		ImageView orderinfo_touxiang;
		TextView orderinfo_name;
		TextView orderinfo_id;
		TextView orderinfo_status;
		TextView tv_myorders_jjpj;

	}
}
