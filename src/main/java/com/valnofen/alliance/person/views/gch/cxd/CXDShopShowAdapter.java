/*
 * Binds a list of product maps to adapter rows that show a name, a price, an optional payout
 * amount and a square image. The constructor reads the screen width once, and every getView call
 * uses it to size the image. getView inflates a row only when no recycled view is offered, and it
 * keeps the child views in a ViewHolder stored in the view's tag. A tap on a row's info area
 * reaches the listener given to setItemOnclick, but only for rows bound after that listener was
 * set.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDShopShowAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater minflater;
	private List<Map> mlist;
	ImageLoaderManager manager;
	/**
	 * Screen width in pixels, read once in the constructor. Each image is set to half of it on
	 * both sides, so a 1080-pixel-wide screen gives 540x540 icons.
	 */
	private int normalItemWith; 
	public CXDShopShowAdapter(Context context,List<Map> mlist){
		this.context=context;
		this.mlist=mlist;
		minflater=LayoutInflater.from(context);
		manager=new ImageLoaderManager(context);
		//获得屏幕尺寸
		 WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        wManager.getDefaultDisplay().getMetrics(outMetrics);
	        normalItemWith = outMetrics.widthPixels;
	
	}
	
	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder myView;
		// A recycled view already holds its ViewHolder in its tag, so the findViewById lookups run
		// once per inflated row.
		if(convertView==null){
			myView=new ViewHolder();
			convertView=minflater.inflate(R.layout.aaigo_activity_person_gch_shopshow_item, null);
			myView.goodsIcon=(ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName=(TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price_out = (TextView) convertView.findViewById(R.id.goods_price_out);
			myView.goods_price=(TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout=(RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
			myView.linear_shop_out_ret = (LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);
			
			convertView.setTag(myView);
		}else{
			myView=(ViewHolder) convertView.getTag();
		}
		Map map=mlist.get(position);
		// Concatenating with "" turns a missing key into the text "null" instead of throwing.
		myView.goodsName.setText(""+map.get("goods_name"));
		String goods_price = "￥"+map.get("price");
		String shop_out_ret = ""+map.get("shop_out_ret");
		// This stays 0 when parsing fails. For example, a missing "shop_out_ret" key becomes
		// "null", which Double.valueOf rejects, and the payout section is then hidden.
		double d_shop_out_ret = 0 ;
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Only a strictly positive payout shows the section. Zero, negative and unparsable values
		// all hide it with GONE, so it takes up no space.
		if(d_shop_out_ret>0){
			myView.linear_shop_out_ret.setVisibility(View.VISIBLE);
			myView.goods_price_out.setText(Html.fromHtml("<font>"+shop_out_ret+"元</font>"));
		}else{
			myView.linear_shop_out_ret.setVisibility(View.GONE);
		}
		myView.goods_price.setText(goods_price);
		String imageUrl=""+map.get("img");
		// The cast requires the icon's parent in the row layout to be a RelativeLayout. The size
		// is reapplied on every bind because recycled rows keep their old params.
		RelativeLayout.LayoutParams para=(RelativeLayout.LayoutParams) myView.goodsIcon.getLayoutParams();
		 para.height = normalItemWith/2;
         para.width = normalItemWith/2;
         myView.goodsIcon.setLayoutParams(para);
		if(!"".equals(imageUrl)){
			manager.setViewImage(myView.goodsIcon,imageUrl,R.drawable.img_default);
		}else{
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		
		// The listener is read at bind time, so rows bound before setItemOnclick have no click
		// handler until they are rebound.
		if(mlistener!=null){
			// A new handler is attached on each bind, so a recycled view reports its current
			// position rather than the one it first held.
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
				
			});
		
		}
		return convertView;
	}
	private ItemOnClickAigoRecomgvListener mlistener;
	/**
	 * item按钮监听
	 *
	 */
	
	public interface ItemOnClickAigoRecomgvListener{
		public void ItemOnClick(int position);
	}
	/**
	 * 提供给Activity调用的注册监听的方法
	 * @param itemlistener
	 */
	public void setItemOnclick(ItemOnClickAigoRecomgvListener itemlistener){
		this.mlistener=itemlistener;
	}
	
	public class ViewHolder{
		private ImageView goodsIcon;
		private TextView goodsName;
		public TextView goods_price_out;
		private TextView goods_price;
		RelativeLayout recom_item_info_layout;
		public LinearLayout linear_shop_out_ret;
	}

}
