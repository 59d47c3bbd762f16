/*
 * Binds each order map to a row showing the order number, time, price summary, status labels and
 * an embedded list of the order's goods. Every bind reads the numeric and yes/no fields of the
 * map, then uses them to show or hide the pay, return, logistics and confirm-receipt buttons.
 * Later status steps overwrite earlier ones. mysel selects between the points-price layout (0) and
 * the amount-plus-shipping layout (any other value). Paying starts AigoPayUtilActivity directly
 * and finishes the host activity. The other actions are forwarded by position to optional
 * callbacks, which must be set before rows are bound.
 */
package com.valnofen.alliance.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyOrderAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	/**
	 * 0 shows the price as points plus cash. Any other value shows the goods count, amount and
	 * shipping, and enables the paid-order status checks that test for 1.
	 */
	int mysel;
	ItemElementListener mListener;//条目的点击监听
	ItemTuiDanListener tdListener;//条目的退单
	ItemShouHuoListener shListener;//条目的确认收货
	ItemWuLiuListener wlListener;//条目的查看物流
	MyOrderItemAdapter mItemAdapter;//详情列表
	
	public MyOrderAdapter(int mysel,Context mcontext,List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		this.mysel=mysel;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_myorders_item,null);
			holder.order_layout = (LinearLayout)convertView.findViewById(R.id.order_layout);
			holder.tv_myorder_id = (TextView)convertView.findViewById(R.id.tv_myorder_id);
			holder.tv_myorder_time = (TextView)convertView.findViewById(R.id.tv_myorder_time);
			holder.nolv_myorderinfo_list = (NoScrollListView)convertView.findViewById(R.id.nolv_myorderinfo_list);
			holder.tv_myorders_status = (TextView)convertView.findViewById(R.id.tv_myorders_status);
			holder.tv_myorders_status1 = (TextView)convertView.findViewById(R.id.tv_myorders_status1);
			holder.tv_myorder_price = (TextView)convertView.findViewById(R.id.tv_myorder_price);
			holder.tv_myorders_ljzf = (TextView)convertView.findViewById(R.id.tv_myorders_ljzf);
			holder.tv_myorders_sqtd = (TextView)convertView.findViewById(R.id.tv_myorders_sqtd);
			holder.tv_myorders_ckwl = (TextView)convertView.findViewById(R.id.tv_myorders_ckwl);
			holder.tv_myorders_qrsh = (TextView)convertView.findViewById(R.id.tv_myorders_qrsh);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each map must hold numeric text for these keys. A missing key becomes "null", and
		// Float.valueOf or Integer.valueOf then throw NumberFormatException.
		Map map = list.get(position);
		Float integral = Float.valueOf(""+map.get("integral"));//用于支付
		Float goods_amount = Float.valueOf(""+map.get("goods_amount"));//用于待收货商品总金额
		Float shipping_fee = Float.valueOf(""+map.get("shipping_fee"));//用于待收货运费
		// Holds the shipping confirmation time. Any nonzero value is treated below as confirmed
		// receipt.
		Float is_cancel = Float.valueOf(""+map.get("shipping_confirm_time"));
		Float order_amount = Float.valueOf(""+map.get("order_amount"));
		Float pay_status = Float.valueOf(""+map.get("pay_status"));
		final String order_sn = "" + map.get("order_sn");
		final String order_id = "" + map.get("order_id");
		int order_status = Integer.valueOf(""+map.get("order_status"));
		Float shipping_status = Float.valueOf(""+map.get("shipping_status"));
		String surplus = "" + map.get("how_surplus");
		
		String allow_view_express = ""+map.get("allow_view_express");
		String allow_return_order = ""+ map.get("allow_return_order");
		String allow_pay ="" +  map.get("allow_pay");
		String allow_confirm_order="" +  map.get("allow_confirm_order");
		
		holder.tv_myorder_id.setText(Html.fromHtml("订单号："+order_sn));	
		holder.tv_myorder_time.setText(""+map.get("add_time"));	
		// The goods list parsed from order_goods_data drives the count in the summary, the nested
		// item adapter and the payment extras.
		final List<Map> orderinfo_list = CkxTrans.getList(""+map.get("order_goods_data"));
		// Float's toString keeps one decimal. For example, integral 50 and goods_amount 20 give
		// "50.0积分+￥20.0", and goods_amount 0 gives just "50.0积分".
		if(mysel==0){
			if(goods_amount !=0 ){
				holder.tv_myorder_price.setText(integral+"积分+￥"+goods_amount);	
			}else{
				holder.tv_myorder_price.setText(integral+"积分");	
			}
		}else{
			// For example, 3 goods, amount 100 and shipping 10 render as "共3件   商品总金额:100.0
			// 运费：￥10.0" in alternating grey and dark colours.
			holder.tv_myorder_price.setText(Html.fromHtml("<font color='#999999'>共"+orderinfo_list.size()+"件</font><font color='#333333'>   商品总金额:"+goods_amount+"</font><font color='#999999'> 运费：</font><font color='#333333'>￥"+shipping_fee+"</font>"));
		}
		
	
		if("yes".equals(allow_pay)){
			holder.tv_myorders_ljzf.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_ljzf.setVisibility(View.GONE);
		}
		
		// Status 4 shows "已退单". This label's text and visibility can be overwritten by the return
		// and paid-order steps that follow, so their order matters.
		if(order_status ==4){
			holder.tv_myorders_status.setText("已退单");	
			holder.tv_myorders_status.setVisibility(View.VISIBLE);
			
		}else{
			holder.tv_myorders_status.setVisibility(View.GONE);		
		}
		
		if("yes".equals(allow_view_express)){
			holder.tv_myorders_ckwl.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_ckwl.setVisibility(View.GONE);
		}
		
		if("yes".equals(allow_confirm_order)){
			holder.tv_myorders_qrsh.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_qrsh.setVisibility(View.GONE);
		}
		
		
		if("yes".equals(allow_return_order)){
			
			// Only the label text changes here; its visibility stays as the order_status step left
			// it.
			holder.tv_myorders_status.setText("已申请退单");
			holder.tv_myorders_sqtd.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_sqtd.setVisibility(View.GONE);
		}
		
		// Reset on every bind so a recycled row never keeps a receipt label that does not apply.
		holder.tv_myorders_status1.setVisibility(View.GONE);
		// Only paid orders (pay_status 2) that are not already returned (status 4) reach these
		// overrides.
		if(pay_status ==2){//已支付
			if(order_status!=4)
			{
				// In the non-points list, or while unshipped, a non-empty how_surplus value per
				// CkxTrans.isNull marks a requested return; otherwise the status label is hidden.
				if(mysel ==1  || shipping_status==0){
					if(!CkxTrans.isNull(surplus)){
						holder.tv_myorders_status.setText("已申请退单");	
						holder.tv_myorders_status.setVisibility(View.VISIBLE);
					}else{
						holder.tv_myorders_status.setVisibility(View.GONE);		
					}
				}
				
				if(mysel ==1 &&order_status!=4){
					if(is_cancel!=0){
						holder.tv_myorders_status1.setText("已确认收货");	
						holder.tv_myorders_status1.setVisibility(View.VISIBLE);
					}else{
						holder.tv_myorders_status1.setVisibility(View.GONE);		
					}
				}
				
				
			
			}
		}
		
		// A fresh item adapter is built for every bind and receives the whole order map. The field
		// keeps only the most recently bound one.
		mItemAdapter = new MyOrderItemAdapter(mysel,context,orderinfo_list,map);
		holder.nolv_myorderinfo_list.setAdapter(mItemAdapter);
		
		
		//点击即时支付进行一些操作
		holder.tv_myorders_ljzf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent(context, AigoPayUtilActivity.class);
				// Uses the first goods entry's integral and order_amount, so the goods list must
				// be non-empty. The "sel" extra is 0 for points orders and 1 otherwise.
				mintent.putExtra("integral", orderinfo_list.get(0).get("integral").toString());//支付积分
				mintent.putExtra("order_amount", orderinfo_list.get(0).get("order_amount").toString());//需支付的金额
				mintent.putExtra("order_sn", order_sn);
				mintent.putExtra("order_id", order_id);
				if(mysel==0)
					mintent.putExtra("sel", 0);
				else
					mintent.putExtra("sel", 1);
				context.startActivity(mintent);
				((Activity) context).finish();
			}
		});
		
		//退单
		if(tdListener != null){
			
			// Like the other callbacks below, this is attached only if it was set before the row
			// was bound.
			holder.tv_myorders_sqtd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tdListener.tdOnClick(position);
						}});
		}
		
		//确认收货
		if(shListener != null){
			
			holder.tv_myorders_qrsh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shListener.shOnClick(position);
						}});
		}
		
		
		//物流
		if(wlListener != null){
			
			holder.tv_myorders_ckwl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wlListener.wlOnClick(position);
						}});
		}
		
		
		//点击订单信息
		if(mListener != null){
			holder.order_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The whole-row click reuses the delOnClick name but simply reports
							// the row position.
							mListener.delOnClick(position);
						}});
		}
		
		
		return convertView;
	}
	private class ViewHolder {
		LinearLayout order_layout; //布局
		TextView tv_myorder_id;//订单号
		TextView tv_myorder_time; //订单时间
		TextView tv_myorder_price;//价格积分支付跟货币支付
		TextView tv_myorders_status;//状态或者退货
		TextView tv_myorders_status1;//用于待收货情况下的状态
		NoScrollListView nolv_myorderinfo_list;//订单详情列表
		TextView tv_myorders_ljzf;//立即支付
		TextView tv_myorders_sqtd;//申请退单
		TextView tv_myorders_ckwl;//查看物流
		TextView tv_myorders_qrsh;//确定收货
	}
	
	
	/**
	 * These setters only store the callback; rows already on screen pick it up only when they are
	 * bound again.
	 */
	public void setTDListener(ItemTuiDanListener listener){
		//自定义的点击回调接口赋值给tdListener便于各个监听事件的触发
		this.tdListener = listener;
	}
	public void setSHListener(ItemShouHuoListener listener){
		//自定义的点击回调接口赋值给shListener便于各个监听事件的触发
		this.shListener = listener;
	}
	public void setWLListener(ItemWuLiuListener listener){
		//自定义的点击回调接口赋值给wlListener便于各个监听事件的触发
		this.wlListener = listener;
	}
	
	public void setListener(ItemElementListener listener){
		//自定义的点击回调接口赋值给mListener便于各个监听事件的触发
		this.mListener = listener;
	}
	
	/**
	 * 设置条目点击事件回调函数
	 */
	public interface ItemElementListener {

		void delOnClick(int postion);

	}
	
	public interface ItemTuiDanListener {

		void tdOnClick(int postion);

	}
	
	public interface ItemShouHuoListener {

		void shOnClick(int postion);

	}
	
	public interface ItemWuLiuListener {

		void wlOnClick(int postion);

	}
	
	
}
