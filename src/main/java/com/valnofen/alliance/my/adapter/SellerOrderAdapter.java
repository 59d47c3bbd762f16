/*
 * Binds a list of seller order maps to rows of activity_seller_order_item, each row showing the
 * order's fields and a nested NoScrollListView of its goods. Each time a row is bound, getView
 * parses the order's order_goods_list string with CkxTrans.getList and builds a fresh
 * SellerOrderItemAdapter. That adapter's confirm clicks go straight to SellerOrderActivity.sure
 * with the goods rec_id. The status given to the constructor sets the action button's label and
 * enabled state for every row alike. setPrGvListener must be called before rows are bound, because
 * getView attaches the button click only when a listener is already present.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.my.views.SellerOrderActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SellerOrderAdapter  extends BaseAdapter {
	
	ItemPrGvListener mListener ;
	
	private LayoutInflater flater;
	Context context;
	List<Map> lstImageItem;
	/**
	 * List-wide status chosen at construction: 0 gives an enabled button whose visibility follows
	 * pay_status, while 1 and 2 give disabled buttons with fixed labels.
	 */
	int mStatus = -1;
	/**
	 * Passed unchanged to each SellerOrderItemAdapter, where it decides whether verification codes
	 * are shown and which goods line gets a confirm button.
	 */
	private String mSc = "";
	SellerOrderActivity mActivity;
	
	public SellerOrderAdapter(Context mcontext,List<Map> lstImageItem,int stasus,String sc,SellerOrderActivity hActivity) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
		this.mStatus = stasus;
		this.mSc = sc;
		this.mActivity = hActivity;
	}
	
	private class ViewHolder{
		TextView seller_dd_dhbtn;
		TextView seller_dd_ddh;
		TextView seller_dd_dhjf;
		TextView seller_dd_dhr;
		TextView seller_dd_dhsq;
		NoScrollListView nolv_seller_order;
		TextView seller_dd_dhphone;//联系方式
		TextView seller_dd_dhtime;





		LinearLayout linear_dhsq;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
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
		
		ViewHolder  holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// Inflated only for new rows; the ViewHolder stored as the tag lets recycled rows skip
			// the findViewById lookups below.
			convertView = flater.inflate(R.layout.activity_seller_order_item,null);
			
			holder.seller_dd_dhbtn = (TextView) convertView.findViewById(R.id.seller_dd_dhbtn);
			holder.seller_dd_ddh = (TextView) convertView.findViewById(R.id.seller_dd_ddh);
			holder.seller_dd_dhjf = (TextView) convertView.findViewById(R.id.seller_dd_dhjf);
			holder.seller_dd_dhr = (TextView) convertView.findViewById(R.id.seller_dd_dhr);
			holder.seller_dd_dhsq = (TextView) convertView.findViewById(R.id.seller_dd_dhsq);

			holder.linear_dhsq = (LinearLayout) convertView.findViewById(R.id.linear_dhsq);

			holder.seller_dd_dhphone = (TextView) convertView.findViewById(R.id.seller_dd_dhphone);
			holder.seller_dd_dhtime = (TextView) convertView.findViewById(R.id.seller_dd_dhtime);
			holder.nolv_seller_order=(NoScrollListView) convertView.findViewById(R.id.nolv_seller_order);
			convertView.setTag(holder);

		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each map must hold order_sn, integral, consignee, return_apply, tel, add_time,
		// pay_status and order_goods_list with non-null values, because toString is called on
		// each.
		Map iteM = lstImageItem.get(position);

		holder.seller_dd_ddh.setText(iteM.get("order_sn").toString());
		holder.seller_dd_dhjf.setText(iteM.get("integral").toString());
		holder.seller_dd_dhr.setText(iteM.get("consignee").toString());
		String dhsq = iteM.get("return_apply").toString();
		// An empty return_apply hides the whole return-request block and any other text shows it,
		// so the block's visibility is reset on every bind.
		if("".equals(dhsq)){
			holder.linear_dhsq.setVisibility(View.GONE);
			holder.seller_dd_dhsq.setText(dhsq);

		}else{
			holder.linear_dhsq.setVisibility(View.VISIBLE);
			holder.seller_dd_dhsq.setText(dhsq);
		}
		holder.seller_dd_dhphone.setText(iteM.get("tel").toString());
		holder.seller_dd_dhtime.setText(iteM.get("add_time").toString());
		String strPayStatus = iteM.get("pay_status").toString();

		String order_goods_list = iteM.get("order_goods_list").toString();
		List<Map> list=CkxTrans.getList(order_goods_list);
		// A new child adapter on every bind keeps the nested list tied to this order's goods even
		// when the row view is reused.
		SellerOrderItemAdapter soitemAdapter = new SellerOrderItemAdapter(context, list, mSc);
		holder.nolv_seller_order.setAdapter(soitemAdapter);
		soitemAdapter.setOrderItemListener(new SellerOrderItemAdapter.ItemExcOrderListener() {
			@Override
			public void orderOnClick(int position, View v, String rec_id) {
				// The inner position is ignored; only the goods line's rec_id reaches the
				// activity.
				mActivity.sure(rec_id);
			}
		});

		// pay_status "0" hides the button. Any other value shows it, so a recycled view never
		// keeps another order's visibility.
		if (mStatus == 0) {
			if ("0".equals(strPayStatus)){
				holder.seller_dd_dhbtn.setVisibility(View.GONE);
			}else {
				holder.seller_dd_dhbtn.setVisibility(View.VISIBLE);
			}
			holder.seller_dd_dhbtn.setEnabled(true);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='#ff7109'>  退单  </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.spgl_03);

		} else if (mStatus == 1) {
			holder.seller_dd_dhbtn.setEnabled(false);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='#ff7109'> 已使用 </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.spgl_03);
		} else if (mStatus == 2) {
			holder.seller_dd_dhbtn.setEnabled(false);
			holder.seller_dd_dhbtn.setText(Html.fromHtml("<font color='#ff7109'> 已退单 </font>"));
			holder.seller_dd_dhbtn.setBackgroundResource(R.drawable.spgl_03);
		}
		if (mListener != null) {
			// The click reports the row position captured when this row was bound.
			holder.seller_dd_dhbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position, arg0);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Callback for the per-row action button; position is the adapter index of the bound order.
	 */
	public interface ItemPrGvListener {
		void delOnClick(int position,View v);
	}
	
	public void setPrGvListener(ItemPrGvListener l){
		this.mListener = l;
	}

}
