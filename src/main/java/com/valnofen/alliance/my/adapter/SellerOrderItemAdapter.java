/*
 * Binds the goods lines of one seller order to rows of activity_seller_order_goods_item, each
 * showing a name, a verification code line, a used or unused label, a confirm button and an image.
 * The sc string given at construction decides both whether codes are masked and which line gets a
 * confirm button. Clicks on that button go to the ItemExcOrderListener set through
 * setOrderItemListener, which SellerOrderAdapter sets right after creating each instance.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SellerOrderItemAdapter  extends BaseAdapter {
	
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	/**
	 * When empty, every code is masked; when set, it is also compared to each line's code to pick
	 * the line that may be confirmed.
	 */
	private  String  mSc="";
	public SellerOrderItemAdapter(Context mcontext,List<Map> mlist,String sc) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		this.mSc=sc;
	}
	
	private class ViewHolder{
		TextView seller_dd_dhname;
		TextView seller_dd_yzm;
		ImageView seller_dd_dhimg;
		TextView seller_dd_sure;
		public TextView seller_dd_state;//未使用或者已使用



		LinearLayout orderinfo_layout;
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

		ViewHolder  holder ;
		if(convertView == null){

			holder = new ViewHolder();

			convertView = flater.inflate(R.layout.activity_seller_order_goods_item, null);

			holder.orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.orderinfo_layout);

			holder.seller_dd_dhimg = (ImageView) convertView.findViewById(R.id.seller_dd_dhimg);
			holder.seller_dd_dhname = (TextView) convertView.findViewById(R.id.seller_dd_dhname);

			holder.seller_dd_yzm=(TextView) convertView.findViewById(R.id.seller_dd_yzm);
			holder.seller_dd_sure=(TextView) convertView.findViewById(R.id.seller_dd_sure);

			holder.seller_dd_state =(TextView) convertView.findViewById(R.id.seller_dd_state);

			convertView.setTag(holder);
		}else{

			holder = (ViewHolder) convertView.getTag();

		}
		
		Map iteM=list.get(position);
		// Concatenating with "" turns a missing key into the text "null" instead of throwing,
		// unlike the toString calls in SellerOrderAdapter.
		String goods_name=iteM.get("goods_name")+"";
		String integral=iteM.get("integral")+"";
		String goods_price=iteM.get("goods_price")+"";
		String code=iteM.get("code")+"";

		final String rec_id=iteM.get("rec_id")+"";
		String state=iteM.get("state")+"";
		holder.seller_dd_dhname.setText(goods_name);
		// Example: with mSc "A1" each line shows its real code, while with mSc "" every line shows
		// the fixed masked text.
		if (!"".equals(mSc)) {
			holder.seller_dd_yzm.setText("验证码：" + code);
		} else {
			holder.seller_dd_yzm.setText("验证码："+"******");
		}
		// 0是未使用
		if ("0".equals(state)&& code.equals( mSc)) {
			holder.seller_dd_state.setVisibility(View.GONE);
			holder.seller_dd_sure.setVisibility(View.VISIBLE);
		}else {
			holder.seller_dd_state.setVisibility(View.VISIBLE);
			holder.seller_dd_sure.setVisibility(View.GONE);
		}

		// Only "0" counts as unused; any other state, including a missing one read as "null",
		// shows the used label.
		if ("0".equals(state)) {
			holder.seller_dd_state.setText("未使用");
		}else {
			holder.seller_dd_state.setText("已使用");
		}

		// rec_id is captured when the row is bound, so the click reports the line bound last to
		// this view. setOrderItemListener must have been called before the first click.
		holder.seller_dd_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				orderListener.orderOnClick(position, v, rec_id);

			}
		});
		
		

		String imgStr = iteM.get("goods_img")+"";
		// An empty image string shows img_default directly; otherwise a new ImageLoaderManager
		// loads it with img_default as the fallback drawable.
		if (!"".equals(imgStr)) {
			ImageLoaderManager im = new ImageLoaderManager(context);
			im.setViewImage(holder.seller_dd_dhimg, imgStr,R.drawable.img_default);
		} else {
			holder.seller_dd_dhimg.setImageResource(R.drawable.img_default);
		}

		return convertView;
	}

	public interface ItemExcOrderListener{
		void orderOnClick(int position,View v,String rec_id);
	}

	ItemExcOrderListener orderListener;

	public  void setOrderItemListener(ItemExcOrderListener orderListener){

		this.orderListener=orderListener;
	}

}
