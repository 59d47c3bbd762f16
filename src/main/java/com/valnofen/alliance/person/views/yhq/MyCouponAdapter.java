/*
 * Renders the user's own coupons in a list, styled by one coupon state fixed for the whole adapter
 * at construction (3 usable, 4 invalid, 5 expiring soon). getView inflates each row once, caches
 * its views in a ViewHolder stored as the row's tag, and fills them from the map at that position.
 * The description text depends on dealer_name, and the state decides whether the Use button shows,
 * which background is used and what colour the amount takes. Clicks on the Use button pass the row
 * position to the ItemElementListener given through setListener.
 */
package com.valnofen.alliance.person.views.yhq;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyCouponAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	/**
	 * Fixed for the adapter's lifetime; every row is styled the same way, so showing another state
	 * needs another adapter.
	 */
	private int state;

	/*
	 * 优惠券状态：3可用 4无效 5即将过期
	 */

	public MyCouponAdapter(Context mcontext, List<Map> mlist, int state) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		this.state = state;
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
		// A fresh row is inflated and its views are looked up once; a recycled row reuses the
		// holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_mcoupon_item, null);
			holder.tv_mycoupon_moneyt = (TextView) convertView.findViewById(R.id.tv_mycoupon_moneyt);
			holder.tv_mycoupon_money = (TextView) convertView.findViewById(R.id.tv_mycoupon_money);
			holder.tv_mycoupon_ms = (TextView) convertView.findViewById(R.id.tv_mycoupon_ms);
			holder.tv_mycoupon_ltime = (TextView) convertView.findViewById(R.id.tv_mycoupon_ltime);
			holder.btn_mycoupon_use = (Button) convertView.findViewById(R.id.btn_mycoupon_use);
			holder.img_topbg = (ImageView) convertView.findViewById(R.id.img_topbg);
			holder.tv_mycoupon_endtime = (TextView) convertView.findViewById(R.id.tv_mycoupon_endtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each value is built with + "", so a missing key becomes the text "null".
		final Map map = list.get(position);
		String coupon_id = map.get("coupon_id") + "";
		String dealer_name = map.get("dealer_name") + "";
		String thevalue = map.get("thevalue") + "";
		String max_amount = map.get("max_amount") + "";
		String dealer_id = map.get("dealer_id") + "";
		String allow_get_nums = map.get("allow_get_nums") + "";
		String total_nums = map.get("total_nums") + "";
		String start_time = map.get("start_time") + "";
		String end_time = map.get("end_time") + "";
		String get_time = map.get("get_time") + "";
		// Only an empty dealer_name gives the 全场通用 text. A missing dealer_name becomes "null" and
		// takes the dealer-specific branch. Both texts end with the minimum spend, for example
		// 满100可用 for a max_amount of 100.
		if ("".equals(dealer_name)) {
			holder.tv_mycoupon_ms.setText(Html.fromHtml("<font color='#e4007f'>全场通用</font><br/>仅限纯现金支付<br/>满<font color='#e4007f'>"
					+ max_amount + "</font>可用"));
		} else {
			holder.tv_mycoupon_ms.setText(Html.fromHtml("仅限<font color='#e4007f'>" + dealer_name + "</font>使用<br/>仅限纯现金支付<br/>满<font color='#e4007f'>"
					+ max_amount + "</font>可用"));
		}
		holder.tv_mycoupon_ltime.setText("领取时间：" + get_time);
		holder.tv_mycoupon_money.setText(thevalue);
		holder.tv_mycoupon_endtime.setText("有效期：" + start_time + "--" + end_time);
		// Usable coupons (state 3) show the Use button, take bg_6 or bg_3 the same way as the
		// description branch, and colour the currency sign and amount pink.
		if (state == 3) {// 可用
			holder.btn_mycoupon_use.setVisibility(View.VISIBLE);
			if ("".equals(dealer_name)) {
				holder.img_topbg.setBackgroundResource(R.drawable.bg_6);
			} else {
				holder.img_topbg.setBackgroundResource(R.drawable.bg_3);
			}
			holder.tv_mycoupon_moneyt.setTextColor(context.getResources().getColor(R.color.c_e4007f));
			holder.tv_mycoupon_money.setTextColor(context.getResources().getColor(R.color.c_e4007f));
		} else if (state == 4) {// 无效
			holder.btn_mycoupon_use.setVisibility(View.GONE);
			holder.img_topbg.setBackgroundResource(R.drawable.bg_4);
			holder.tv_mycoupon_moneyt.setTextColor(context.getResources().getColor(R.color.all_c));
			holder.tv_mycoupon_money.setTextColor(context.getResources().getColor(R.color.all_c));
		} else if (state == 5) {// 即将过期
			holder.btn_mycoupon_use.setVisibility(View.GONE);
			holder.img_topbg.setBackgroundResource(R.drawable.bg_5);
			holder.tv_mycoupon_moneyt.setTextColor(context.getResources().getColor(R.color.c_00E491));
			holder.tv_mycoupon_money.setTextColor(context.getResources().getColor(R.color.c_00E491));
		}

		// The click listener is reset on each bind, so a recycled row reports its current
		// position.
		if (mListener != null) {
			holder.btn_mycoupon_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * Currency sign shown beside the amount; its colour follows the coupon state together with
		 * the amount.
		 */
		TextView tv_mycoupon_moneyt;// ￥
		TextView tv_mycoupon_money;// 优惠券面值
		TextView tv_mycoupon_ms;// 优惠券描述
		TextView tv_mycoupon_ltime;// 领取时间
		Button btn_mycoupon_use;// 立即使用
		ImageView img_topbg;// 上半背景
		TextView tv_mycoupon_endtime;// 有效期
	}

	/**
	 * Stays null until setListener is called; rows bound before then get no click handler.
	 */
	ItemElementListener mListener;

	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}
}
