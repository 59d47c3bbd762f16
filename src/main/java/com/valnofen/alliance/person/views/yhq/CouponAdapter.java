/*
 * Renders each coupon map of a list as a coupon card row for the claim screen. getView inflates a
 * row once and caches its child views in a ViewHolder stored as the row's tag. It then fills the
 * views from the map at that position: face value, minimum spend, validity range, and an HTML
 * description whose header and background depend on dealer_id. The Use button passes its row
 * position to the ItemElementListener given through setListener, so the listener must be set
 * before rows are bound for the button to respond.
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

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference and read on every getCount and getView call, so changes the
	 * caller makes to it show after a data-change notification.
	 */
	private LayoutInflater flater;
	Context context;
	List<Map> list;

	public CouponAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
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
		// holder it carries as its tag, which saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_coupon_item, null);
			holder.tv_mycoupon_money = (TextView) convertView.findViewById(R.id.tv_mycoupon_money);
			holder.tv_mycoupon_ms = (TextView) convertView.findViewById(R.id.tv_mycoupon_ms);
			holder.tv_mycoupon_ltime = (TextView) convertView.findViewById(R.id.tv_mycoupon_ltime);
			holder.btn_mycoupon_use = (Button) convertView.findViewById(R.id.btn_mycoupon_use);
			holder.tv_mycoupon_endtime = (TextView) convertView.findViewById(R.id.tv_mycoupon_endtime);
			holder.img_yhq_top = (ImageView) convertView.findViewById(R.id.img_yhq_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each value is built with + "", so a missing key shows as the text "null" rather than
		// throwing.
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

		String cs = "";
		// A dealer_id of "0" means the coupon is valid everywhere: it gets the bg_6 background and
		// a pink 全场通用 header. Any other id gets bg_3 and names the dealer instead.
		if ("0".equals(dealer_id)) {// 全场通用
			holder.img_yhq_top.setBackgroundResource(R.drawable.bg_6);
			cs = cs + "<font color='#e4007f'>全场通用</font><br/>仅限纯现金支付<br/>";
		} else {// 商家专用
			holder.img_yhq_top.setBackgroundResource(R.drawable.bg_3);
			cs = cs + "仅限<font color='#e4007f'>" + dealer_name + "</font>使用<br/>";
		}
		// The per-person limit and the remaining count are appended after the scope text, so the
		// description always ends with the cash-only note.
		if (map.containsKey(allow_get_nums) && !CkxTrans.isNull(allow_get_nums)) {
			cs = cs + "每人限领<font color='#e4007f'>" + allow_get_nums + "</font>张<br/>";
		} else {
			cs = cs + "每人限领<font color='#e4007f'>" + allow_get_nums + "</font>张<br/>";
		}
		if (map.containsKey(total_nums) && !CkxTrans.isNull(total_nums)) {
			cs = cs + "还剩<font color='#e4007f'>" + total_nums + "</font>张<br/>仅限纯现金支付";
		} else {
			cs = cs + "还剩<font color='#e4007f'>" + total_nums + "</font>张<br/>仅限纯现金支付";
		}
		// Html.fromHtml turns the font colour tags and <br/> breaks into styled lines in a single
		// TextView.
		holder.tv_mycoupon_ms.setText(Html.fromHtml(cs));

		holder.tv_mycoupon_money.setText(thevalue);
		// For example, a max_amount of 100 shows 满100可用.
		holder.tv_mycoupon_ltime.setText("满" + max_amount + "可用");
		holder.tv_mycoupon_endtime.setText("有效期：" + start_time + "--" + end_time);
		// A new click listener is set on every bind, so a recycled row reports its current
		// position rather than the one it was first built for.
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
		public TextView tv_mycoupon_money;// 优惠券面值
		public TextView tv_mycoupon_ms;// 优惠券描述
		public TextView tv_mycoupon_ltime;// 使用门槛
		public Button btn_mycoupon_use;// 立即使用
		public ImageView img_yhq_top;// 上半部背景图片
		public TextView tv_mycoupon_endtime;// 有效时间区间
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
