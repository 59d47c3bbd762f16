/*
 * Binds goods maps to grid cells. Each cell shows the name, a "￥"-prefixed price, an optional 元
 * amount from shop_out_ret, and a square image half the screen width wide. Clicks on a cell's info
 * area are forwarded by position to the listener registered through setItemOnclick.
 */
package com.valnofen.alliance.person.views.cxd;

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

	private LayoutInflater minflater;
	private Context context;
	/**
	 * Caller's list, read directly by getCount and getView rather than copied.
	 */
	private List<Map> mlist;
	ImageLoaderManager manager;
	/**
	 * Screen width in pixels, read once at construction; each cell's image side is half of it.
	 */
	private int normalItemWith;

	public CXDShopShowAdapter(Context context, List<Map> mlist) {
		this.context = context;
		this.mlist = mlist;
		minflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(this.context);
		// 获取屏幕上图片合适宽度
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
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
		ViewHolder myView=null;
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(
					R.layout.aaigo_activity_person_gch_shopshow_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price_out = (TextView) convertView.findViewById(R.id.goods_price_out);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (RelativeLayout) convertView
					.findViewById(R.id.recom_item_info_layout);
			myView.linear_shop_out_ret=(LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map=mlist.get(position);
		myView.goodsName.setText(map.get("goods_name")+""); 
		String goods_price="￥"+map.get("price");
		
		String shop_out_ret=map.get("shop_out_ret")+"";
		
		// A missing or non-numeric shop_out_ret stays 0 and hides the row; this includes the
		// "null" text a missing key produces. A value of "2.5" shows "2.5元".
		double d_shop_out_ret = 0;
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if(d_shop_out_ret>0){
			myView.linear_shop_out_ret.setVisibility(View.VISIBLE);
			myView.goods_price_out.setText(Html.fromHtml("<font>"+shop_out_ret+"元</font>"));
		}else{
			myView.linear_shop_out_ret.setVisibility(View.GONE);
		}
		
		myView.goods_price.setText(goods_price);
		String imageUrl=map.get("img")+"";
		RelativeLayout.LayoutParams para;
		para = (RelativeLayout.LayoutParams) myView.goodsIcon.getLayoutParams();
		// Square image, e.g. 540×540 px on a 1080 px wide screen.
		para.height=normalItemWith/2;
		para.width=normalItemWith/2;
		myView.goodsIcon.setLayoutParams(para); 
		// Only an empty URL skips the loader; img_default is also the loader's fallback drawable.
		if (!"".equals(imageUrl)){
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		}else{
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		// The click handler is attached only if a listener was registered when the cell is bound;
		// a reused cell gets a fresh handler with its current position.
		if (mlistener != null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mlistener.ItemOnClick(position);
						}
					});
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goods_price;
		public TextView goods_price_out;
		RelativeLayout recom_item_info_layout;
		public LinearLayout linear_shop_out_ret;
	}

	public interface ItemOnClickAigoRecomgvListener {
		void ItemOnClick(int position);
	}

	private ItemOnClickAigoRecomgvListener mlistener;

	public void setItemOnclick(ItemOnClickAigoRecomgvListener itemListener) {
		this.mlistener = itemListener;
	}
}
