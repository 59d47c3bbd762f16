/*
 * Fills order-goods rows from a list of maps and opens an order detail screen when a row is
 * tapped. getView reads each row map for the name, the image, a source or code line, and either a
 * used/unused label or a price and count, depending on the mode passed to the constructor. The tap
 * listener ignores the row and builds an OrderDetailEntity, including its goods list, from the
 * single order map alone. It then hands that entity to PPGOrderListDetailActivity. Numeric fields
 * go through parseNumber, which turns any unparsable value into 0.
 */
package com.valnofen.alliance.person.adapter;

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
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.entity.OrderDetailEntity;
import com.valnofen.alliance.my.entity.OrderGoodsDetailEntity;
import com.valnofen.alliance.person.views.PPGOrderListDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单商品列表的adapter，点击进入订单详情
 * 
 */
public class PpgOrderItemAdapter extends BaseAdapter {
	Context context;

	private LayoutInflater flater;
	List<Map> list;
	/**
	 * Order-level map shared by every row; the click handler reads all detail fields from it, so
	 * each row opens the same order.
	 */
	private Map mapDate;

	/**
	 * status is kept in myStatus and selects the label mode in getView; the list and map are
	 * stored as given, so later changes to them show on the next getView.
	 */
	public PpgOrderItemAdapter(int status, Context mcontext, List<Map> mlist,Map map) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		myStatus = status;
		this.mapDate=map;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 0 时按 state 显示未用/已用，否则显示价格和数量
	int myStatus;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_ppgordersinfo_item, null);
			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);
			holder.orderinfo_touxiang = (RoundedImageView) convertView.findViewById(R.id.orderinfo_touxiang);
			holder.orderinfo_name = (TextView) convertView.findViewById(R.id.orderinfo_name);
			holder.orderinfo_id = (TextView) convertView.findViewById(R.id.orderinfo_id);
			holder.orderinfo_status = (TextView) convertView.findViewById(R.id.orderinfo_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map m = list.get(position);

		// Concatenating with an empty string turns a missing key or null value into the text
		// "null" instead of throwing, so these strings are never null.
		String goods_id = m.get("goods_id") + "";
		String cat_id = m.get("cat_id") + "";
		String goods_source = m.get("goods_source") + "";
		String linkto = m.get("linkto") + "";
		String express_no = m.get("express_no") + "";
		String rec_id = m.get("rec_id") + "";
		String code = m.get("code") + "";
		String goods_name = m.get("goods_name") + "";
		String goods_number = m.get("goods_number") + "";
		String shipping_fee = m.get("shipping_fee") + "";
		double pay_status = 0;
		double order_status = 0;
		double state = 0;
		double goods_price = 0;

		// Each field is parsed on its own, so a value that fails to parse keeps 0 without
		// affecting the others. For example, order_status "abc" leaves only order_status at
		// 0. A missing key arrives as "null" and also fails
		// to parse.
		try {
			pay_status = parseNumber(m.get("pay_status"));
			order_status = parseNumber(m.get("order_status"));
			state = parseNumber(m.get("state"));
			goods_price = parseNumber(m.get("goods_price"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Cleared first because a recycled row may still show the previous row's code or source
		// text; it stays empty for other sources or when the checks below fail.
		holder.orderinfo_id.setText("");
		if ("local".equals(goods_source)) {
			if (!CkxTrans.isNull(code)) {
				// The code shows only when both parsed values match exactly, e.g. pay_status "2"
				// and order_status "1"; a missing pay_status parses to 0 and hides it.
				if (pay_status == 2 && order_status == 1) {
					holder.orderinfo_id.setText("验证码：" + code);
				}
			}
		} else if ("shenghuotianxia.com".equals(goods_source)) {
			holder.orderinfo_id.setText("来自[生活天下]");
		} else if ("ticketworld".equals(goods_source)) {
			holder.orderinfo_id.setText("来自[票务世界]");
		}
		holder.orderinfo_name.setText(goods_name);
		if (myStatus == 0) {
			// Example: a missing or non-numeric state parses to 0 and so shows the unused label,
			// while any other number, such as 1 or 2, shows the used label.
			if (state == 0) {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#ff7200"));
				holder.orderinfo_status.setText("未用");
				holder.orderinfo_status.setTextSize(16);
			} else {
				holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#666666"));
				holder.orderinfo_status.setText("已用");
				holder.orderinfo_status.setTextSize(16);
			}
		} else {
			holder.orderinfo_status.setTextColor(CkxTrans.parseToColor("#333333"));
			// For goods_price 12.5 and goods_number "3", this builds the price text from
			// CkxTrans.dtostr after a small currency sign, then a line break, then "X3".
			holder.orderinfo_status.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(goods_price)
					+ "</big></font><Br/>X" + goods_number));
		}
		String imageUrl = m.get("goods_img") + "";
		// Only an empty string skips the loader; a missing goods_img gives "null", which is passed
		// to ImageLoaderManager together with img_default.
		if (!("".equals(imageUrl))) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.orderinfo_touxiang, imageUrl, R.drawable.img_default);
		} else {
			holder.orderinfo_touxiang.setImageResource(R.drawable.img_default);
		}
		// A new listener is set on every bind, replacing the one left from the view's previous
		// row.
		holder.orderinfo_layout.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OrderDetailEntity orderDetail=new OrderDetailEntity();
				orderDetail.setOrderId(""+mapDate.get("order_id"));
				orderDetail.setOrderStatus(""+mapDate.get("order_status_name"));
				orderDetail.setOrderNum(""+mapDate.get("order_sn"));
				orderDetail.setOrderTime(""+mapDate.get("add_time"));
				orderDetail.setRecvName(""+mapDate.get("recv_name"));
				orderDetail.setPay_id(""+mapDate.get("pay_id"));
				orderDetail.setRecvTel(""+mapDate.get("recv_tel"));
				orderDetail.setRecvAddress(""+mapDate.get("recv_address"));
				orderDetail.setOrder_amount(""+mapDate.get("order_amount"));
				orderDetail.setGoodsAmount(""+mapDate.get("goods_amount"));
				orderDetail.setIntegral(""+mapDate.get("integral"));
				orderDetail.setShippingFee(""+mapDate.get("shipping_fee"));
				orderDetail.setPostscript(""+mapDate.get("postscript"));
				orderDetail.setAllow_return_order(""+mapDate.get("allow_return_order"));
				// The goods list is rebuilt from the string form of order_goods_data via
				// CkxTrans.getList, and each map becomes an OrderGoodsDetailEntity carrying the
				// parent order_id.
				List<Map>  goodsList= CkxTrans.getList(mapDate.get("order_goods_data")+"");
				List<OrderGoodsDetailEntity> goodsListDetail=new ArrayList<OrderGoodsDetailEntity>();
				for (int i=0;i<goodsList.size();i++){
					OrderGoodsDetailEntity goodsdetail=new OrderGoodsDetailEntity();
					goodsdetail.setGoodsImg(goodsList.get(i).get("goods_img")+"");
					goodsdetail.setGoodsName(goodsList.get(i).get("goods_name")+"");
					goodsdetail.setGoodsNum(goodsList.get(i).get("goods_number")+"");
					goodsdetail.setGoodsPrice(goodsList.get(i).get("goods_price")+"");
					goodsdetail.setExpress_name(goodsList.get(i).get("express_name")+"");
					goodsdetail.setIntegral(goodsList.get(i).get("integral")+"");
					goodsdetail.setExpressNo(goodsList.get(i).get("express_no")+"");
					goodsdetail.setExpress_content(goodsList.get(i).get("express_content")+"");
					goodsdetail.setAllowComment(goodsList.get(i).get("allow_comment")+"");
					goodsdetail.setGoodsId(goodsList.get(i).get("goods_id")+"");
					goodsdetail.setExchange_integral(goodsList.get(i).get("exchange_integral")+"");
					goodsdetail.setOrder_id(mapDate.get("order_id")+"");
					goodsListDetail.add(goodsdetail);
				}			
				orderDetail.setGoodsList(goodsListDetail);
				Intent mintent=new Intent(context,PPGOrderListDetailActivity.class);
				Bundle mbundle=new Bundle();
				// putSerializable requires OrderDetailEntity to be Serializable; the entity is
				// stored under the key "data".
				mbundle.putSerializable("data", orderDetail);
				mintent.putExtras(mbundle);
				context.startActivity(mintent);
			}
			
		});
		
		return convertView;
	}

	/**
	 * value + "" maps null to "null", which, like any non-numeric text, makes Double.valueOf throw
	 * NumberFormatException; that is caught here and yields 0, so callers never see the exception.
	 */
	private static double parseNumber(Object value) {
		try {
			return Double.valueOf(value + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		LinearLayout orderinfo_layout;
		RoundedImageView orderinfo_touxiang;
		TextView orderinfo_name;
		TextView orderinfo_id;
		TextView orderinfo_status;
	}
}
