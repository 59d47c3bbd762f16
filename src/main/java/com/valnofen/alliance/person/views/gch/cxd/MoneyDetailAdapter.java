/*
 * Renders cash-back records into list rows. Each record is a Map of server fields, and each row
 * shows the goods image, buyer avatar, goods name, buyer name with mobile, time, amount and an
 * optional purchase count. The adapter reads the list given to its constructor on every getView,
 * so changes made to that same list are what the rows show after a refresh. Rows are recycled
 * through a ViewHolder kept in the view's tag. Both images go through one ImageLoaderManager
 * created per adapter.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MoneyDetailAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	private ImageLoaderManager manger;  //图片加载器
	
	public MoneyDetailAdapter(Context _context, List<Map> _list) {
	    this.context = _context;
		this.flater = LayoutInflater.from(this.context);
		this.list = _list;
		// One loader per adapter fills both images in every row, with img_default shown until each
		// image arrives.
		manger = new ImageLoaderManager(_context);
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
		// The first binding inflates the row and caches its views in a holder, and recycled rows
		// reuse the holder from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_cxd_moneydetail_item, null);
			holder.tv_cxd_img = (RoundedImageView) convertView.findViewById(R.id.tv_cxd_img);
			holder.tv_cxd_img1 = (CircleImageView) convertView.findViewById(R.id.tv_cxd_img1);
			holder.tv_cxd_goodname = (TextView) convertView.findViewById(R.id.tv_cxd_goodname);
			holder.tv_cxd_money = (TextView) convertView.findViewById(R.id.tv_cxd_money);
			holder.tv_cxd_username = (TextView) convertView.findViewById(R.id.tv_cxd_username);
			holder.tv_cxd_time = (TextView) convertView.findViewById(R.id.tv_cxd_time);
			holder.tv_cxd_buynum = (TextView) convertView.findViewById(R.id.tv_cxd_buynum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map = list.get(position);
		
		// Appending an empty string turns each value into text, so a missing key yields the text
		// null instead of throwing.
		String img = map.get("img") + "";  //商品图片
		String goods_name = map.get("goods_name") + ""; //商品名称
		String user_name = map.get("user_name") + "";  //用户名称
		String user_mobile = map.get("user_mobile") + "";  //用户手机
		String icon = map.get("icon") + "";  //用户头像
		String goods_id = map.get("goods_id") + "";  //商品ID
		String shop_user_id = map.get("shop_user_id") + ""; 
		String add_time = map.get("add_time") + "";  //下单时间
		
		String goods_number = map.get("goods_number") + "";  //下单商品数量
		String amounts = map.get("amounts") + "";  //返现金额
		
		holder.tv_cxd_goodname.setText(goods_name);
		holder.tv_cxd_username.setText(user_name+"("+user_mobile+")");
		// The amount is always shown with a leading plus, e.g. 12.5 becomes +12.5.
		holder.tv_cxd_money.setText("+"+amounts);
		holder.tv_cxd_time.setText(add_time);
		// A goods_id of 0 hides the purchase count, and any other id shows the count inside a
		// colored font tag, e.g. a goods_number of 3 renders as 购买3件 with the 3 colored.
		if("0".equals(goods_id)){
			holder.tv_cxd_buynum.setVisibility(View.GONE);
		}else{
			// Visibility is set in both branches because the row may be a recycled one that an
			// earlier record hid.
			holder.tv_cxd_buynum.setVisibility(View.VISIBLE);
			holder.tv_cxd_buynum.setText(Html.fromHtml("购买<font color='#ed0101'>"+goods_number+"</font>件"));
		}
		
		manger.setViewImage(holder.tv_cxd_img, img, R.drawable.img_default);
		manger.setViewImage(holder.tv_cxd_img1, icon, R.drawable.img_default);
		return convertView;
	}

	private class ViewHolder {
		public RoundedImageView tv_cxd_img;
		public CircleImageView tv_cxd_img1;
		public TextView tv_cxd_goodname;
		public TextView tv_cxd_money;
		public TextView tv_cxd_username;
		public TextView tv_cxd_time;
		public TextView tv_cxd_buynum;
	}

}
