/*
 * Shows a product grid for a shop page, each map giving img, goods_name and goods_price. The
 * constructor measures the screen width once. Every getView call sizes the icon to half that
 * width, so two square cells fit across the screen. Cell views are reused through a ViewHolder in
 * the view tag.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 商城详情事adapter
 * 
 */
public class CxhShopDetailAdapter extends BaseAdapter {

	
	 private LayoutInflater flater;
	 private List<Map> mList;
	 private Context mcontext;
	 //加载图片
	 private ImageLoaderManager manager;
	 /**
	  * Full screen width in pixels, read in the constructor and not read again while this adapter
	  * lives.
	  */
	 private int normalItemWith;
	 public CxhShopDetailAdapter(Context mcontext,List<Map> mList ) {
		 this.mcontext=mcontext;
		 this.mList=mList;
		 flater = LayoutInflater.from(mcontext);
		 manager = new ImageLoaderManager(mcontext);
		 
		// 使用windowManager获取屏幕的参数
			WindowManager wManager = (WindowManager) mcontext
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wManager.getDefaultDisplay().getMetrics(outMetrics);
			normalItemWith = outMetrics.widthPixels;
	 }
	  
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the sibling adapters, the id is the position itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview=null;
		if(convertView==null){
			mview=new ViewHolder();
			convertView=flater.inflate(R.layout.china_shop_gv_item, null);
			mview.goodsIcon=(ImageView)convertView.findViewById(R.id.gv_icon);
			mview.goodsName=(TextView)convertView.findViewById(R.id.gv_name);
			mview.goodsPrice=(TextView)convertView.findViewById(R.id.gv_price);
			mview.marketPrice=(TextView)convertView.findViewById(R.id.gv_price2);
			convertView.setTag(mview);
		}else{
			mview=(ViewHolder) convertView.getTag();
		}
		Map map=mList.get(position);
		
		//设置itme高度、宽度
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mview.goodsIcon
				.getLayoutParams();
		para.height = normalItemWith / 2;
		para.width = normalItemWith / 2;

		mview.goodsIcon.setLayoutParams(para);
		String img=map.get("img")+"";
		// A loading image falls back to img_small_default, while a missing one shows the larger
		// img_default.
		if (!CkxTrans.isNull(img)) {
			manager.setViewImage(mview.goodsIcon, map
					.get("img")+"",R.drawable.img_small_default);
		} else {
			mview.goodsIcon.setImageResource(R.drawable.img_default);
		}
		
		mview.goodsName.setText(map.get("goods_name")+"");
		mview.goodsPrice.setText("￥"+map.get("goods_price"));
		// The market price line is hidden on every row.
		mview.marketPrice.setVisibility(View.GONE);
        return convertView;
	}
	
	class ViewHolder{
		 ImageView goodsIcon;
		 TextView goodsName;
		 TextView goodsPrice;
		 TextView marketPrice;
	 }
}
