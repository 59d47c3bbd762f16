/*
 * Binds one row per order in the order list, showing its number, time, amount, status labels and
 * action buttons. It also nests a CXHOrderItemAdapter for the order's goods, built fresh on each
 * bind from order_goods_data. Button visibility comes from the order's flags: the allow_* strings
 * compared with "yes", plus the pay_status, order_status, shipping_status and mysel values. Taps
 * are forwarded to optional listener interfaces keyed by row position. The pay button is the
 * exception: it starts the payment screen itself and finishes the hosting Activity. The listener
 * setters must run before rows are bound, because getView attaches a forwarding click handler only
 * if the listener is already set.
 */
package com.valnofen.alliance.person.views.cxh;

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

public class CXHOrderListAdapter extends BaseAdapter {
	private LayoutInflater flater;
	ItemTuiDanListener tdListener;
	ItemShouHuoListener shListener;
	ItemWuLiuListener wlListener;
	ItemDelSNListener delListener;
	Context context;
	List<Map> list;
	/**
	 * Passed to each nested item adapter as its status; the value 1 also enables the
	 * confirmed-receipt label and the return-reason check below.
	 */
	int mysel;
	/**
	 * Holds only the item adapter created by the most recent getView call; each row keeps its own
	 * instance through its nested list view.
	 */
	CXHOrderItemAdapter mItemAdapter;
	ItemElementListener mListener;
	int sel_tab;

	public CXHOrderListAdapter(int sel, Context mcontext, List<Map> mlist, int sel_tab) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		mysel = sel;
		this.sel_tab = sel_tab;
	}

	/**
	 * Despite its method name, this listener is fired by a tap on the whole order layout and
	 * receives the row position.
	 */
	public interface ItemElementListener {
		void delOnClick(int position);
	}
	public interface ItemDelSNListener {
		void delsnOnClick(int position);
	}

	public interface ItemTuiDanListener {
		void tdOnClick(int position);
	}

	public interface ItemShouHuoListener {
		void shOnClick(int position);
	}

	public interface ItemWuLiuListener {
		void wlOnClick(int position);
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_myorders_item, null);
			holder.order_layout = (LinearLayout) convertView.findViewById(R.id.order_layout);
			holder.tv_myorder_id = (TextView) convertView.findViewById(R.id.tv_myorder_id);
			holder.tv_myorder_time = (TextView) convertView.findViewById(R.id.tv_myorder_time);
			holder.nolv_myorderinfo_list = (NoScrollListView) convertView.findViewById(R.id.nolv_myorderinfo_list);

			holder.tv_myorders_status = (TextView) convertView.findViewById(R.id.tv_myorders_status);
			holder.tv_myorders_status1 = (TextView) convertView.findViewById(R.id.tv_myorders_status1);
			holder.tv_myorder_price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
			holder.tv_myorders_ljzf = (TextView) convertView.findViewById(R.id.tv_myorders_ljzf);
			holder.tv_myorders_sqtd = (TextView) convertView.findViewById(R.id.tv_myorders_sqtd);
			holder.tv_myorders_ckwl = (TextView) convertView.findViewById(R.id.tv_myorders_ckwl);
			holder.tv_myorders_qrsh = (TextView) convertView.findViewById(R.id.tv_myorders_qrsh);
			holder.tv_myorders_delsn = (TextView) convertView.findViewById(R.id.tv_myorders_delsn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Map map = list.get(position);
		// These fields must hold numeric text, because parsing is not guarded here and a
		// NumberFormatException would propagate out of getView.
		double goods_amount = Double.valueOf("" + map.get("goods_amount"));
		final double shipping_fee = Double.valueOf("" + map.get("shipping_fee"));
		double shipping_confirm_time = Double.valueOf("" + map.get("shipping_confirm_time"));
		final double order_amount = Double.valueOf("" + map.get("order_amount"));
		double pay_status=Double.valueOf("" + map.get("pay_status"));
		final String order_sn = "" + map.get("order_sn");
		// Integer.valueOf accepts only whole-number text, so order_id and order_status values such
		// as "12.0" would throw.
		final int order_id = Integer.valueOf("" + map.get("order_id"));
		int order_status = Integer.valueOf("" + map.get("order_status"));
		// Boxed Float; the comparison with 0 below unboxes it, so a null value is not possible
		// here since valueOf either returns a value or throws.
		Float shipping_status = Float.valueOf("" + map.get("shipping_status"));
		String return_reason = "" + map.get("return_reason");
		String allow_view_express = "" + map.get("allow_view_express");
		String allow_return_order = "" + map.get("allow_return_order");
		String allow_pay = "" + map.get("allow_pay");// 是否允许支付
		String allow_confirm_order = "" + map.get("allow_confirm_order");// 是否允许用户确认收货。

		holder.tv_myorder_id.setText(Html.fromHtml("订单号：" + order_sn));
		holder.tv_myorder_time.setText("" + map.get("add_time"));

		List<Map> orderinfo_list = CkxTrans.getList("" + map.get("order_goods_data"));

		// This plain text remains only when order_amount is 0; for any other amount it is replaced
		// by the formatted HTML price on the next line.
		holder.tv_myorder_price.setText("实付款:¥" + order_amount + " （含运费：¥" + shipping_fee + "）");
		if (order_amount != 0) {
			holder.tv_myorder_price.setText(Html.fromHtml(
					"实付款：<font color='#ff6600'><small>¥</small><big>" + CkxTrans.dtostr(order_amount) + "</big></font>"));
		}

		if ("yes".equals(allow_pay)) {
			holder.tv_myorders_ljzf.setVisibility(View.VISIBLE);
		} else {
			holder.tv_myorders_ljzf.setVisibility(View.GONE);
		}
		// The delete button appears only for unpaid orders, meaning pay_status exactly 0.
		if(pay_status==0){
			holder.tv_myorders_delsn.setVisibility(View.VISIBLE);
		}else{
			holder.tv_myorders_delsn.setVisibility(View.GONE);
		}

		if (order_status == 4) {// 判断是否是已退单的订单
			holder.tv_myorders_status.setText("已退单");
			holder.tv_myorders_status.setVisibility(View.VISIBLE);
		} else {
			holder.tv_myorders_status.setVisibility(View.GONE);
		}

		if ("yes".equals(allow_view_express)) {// 判断是否有查看物流
			holder.tv_myorders_ckwl.setVisibility(View.VISIBLE);
		} else {
			holder.tv_myorders_ckwl.setVisibility(View.GONE);
		}

		if ("yes".equals(allow_confirm_order)) {// 确认收货
			holder.tv_myorders_qrsh.setVisibility(View.VISIBLE);
		} else {
			holder.tv_myorders_qrsh.setVisibility(View.GONE);
		}

		// This only changes the status text, not its visibility. The label shows only if
		// order_status 4 already made it visible or the pay_status 2 branch does. For example,
		// allow_return_order "yes" with order_status 4 shows the applied-for-return text in place
		// of the returned text.
		if ("yes".equals(allow_return_order)) {// 判断是否有申请退单
			holder.tv_myorders_status.setText("已申请退单");
			holder.tv_myorders_sqtd.setVisibility(View.VISIBLE);
		} else {
			holder.tv_myorders_sqtd.setVisibility(View.GONE);
		}
		// Reset on every bind so a recycled row never keeps a previous order's confirmed-receipt
		// label.
		holder.tv_myorders_status1.setVisibility(View.GONE);
		if(pay_status==2){
			// For paid orders not yet returned, on tab 1 or with shipping_status 0, a non-empty
			// return_reason forces the return-applied label to show, and an empty one hides the
			// label.
			if (order_status != 4 && (mysel == 1 || shipping_status == 0)) {
				if (!CkxTrans.isNull(return_reason)) {
					holder.tv_myorders_status.setText("已申请退单");
					holder.tv_myorders_status.setVisibility(View.VISIBLE);
				} else {
					holder.tv_myorders_status.setVisibility(View.GONE);
				}
			}

			if (mysel == 1 && order_status != 4) {
				// A shipping_confirm_time of 0 means no confirmation, so the label stays hidden;
				// any non-zero value shows it.
				if (shipping_confirm_time == 0) {
					holder.tv_myorders_status1.setVisibility(View.GONE);
				} else {
					holder.tv_myorders_status1.setText("已确认收货");
					holder.tv_myorders_status1.setVisibility(View.VISIBLE);
				}
			}
		}

		

		// Passes this order's Map as the item adapter's mapDate, so its goods rows can read
		// allow_pay, order_id and the other order fields.
		mItemAdapter = new CXHOrderItemAdapter(mysel, context, orderinfo_list, map, sel_tab);
		holder.nolv_myorderinfo_list.setAdapter(mItemAdapter);

		// Each handler captures the final position of this bind and reports it to the listener,
		// which can then index into the same list.
		if (delListener != null) {
			holder.tv_myorders_delsn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delListener.delsnOnClick(position);
				}
			});
		}

		holder.tv_myorders_ljzf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The amount travels as the Java string form of the double, for example 25.0
				// becomes "25.0". After starting the screen the context is cast to Activity and
				// finished, so this adapter must be given an Activity context.
				Intent intent = new Intent(context, AigoPayUtilActivity.class);
				intent.putExtra("order_amount", "" + order_amount);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("order_id", "" + order_id);
				intent.putExtra("sel", 2);
				context.startActivity(intent);
				((Activity) context).finish();

			}
		});

		if (tdListener != null) {
			holder.tv_myorders_sqtd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tdListener.tdOnClick(position);
				}
			});
		}
		if (shListener != null) {
			holder.tv_myorders_qrsh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shListener.shOnClick(position);
				}
			});
		}
		if (wlListener != null) {
			holder.tv_myorders_ckwl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wlListener.wlOnClick(position);
				}
			});
		}

		if (mListener != null) {
			holder.order_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	/**
	 * The five setters only store the reference; rows already bound keep whatever handler they had
	 * until getView runs for them again.
	 */
	public void setTDListener(ItemTuiDanListener listener) {
		tdListener = listener;
	}

	public void setSHListener(ItemShouHuoListener listener) {
		shListener = listener;
	}

	public void setWLListener(ItemWuLiuListener listener) {
		wlListener = listener;
	}
	public void setDelsnListener(ItemDelSNListener listener) {
		delListener = listener;
	}

	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}

	private class ViewHolder {
		TextView tv_myorder_id;
		TextView tv_myorder_time;
		TextView tv_myorders_status;
		TextView tv_myorders_status1;
		TextView tv_myorder_price;
		TextView tv_myorders_ljzf;
		TextView tv_myorders_sqtd;
		TextView tv_myorders_ckwl;
		TextView tv_myorders_qrsh;
		public TextView tv_myorders_delsn;
		NoScrollListView nolv_myorderinfo_list;
		LinearLayout order_layout;
	}
}
