/*
 * Lays out a grid of categories from ChinaShopEntity objects, each cell showing a name, a second
 * detail line and an icon taken as a drawable resource id. Cell views are reused through a
 * ViewHolder in the view tag. Taps on a cell's china_layout are passed by position to the listener
 * given to setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.brivevio.alliance.R;

import java.util.List;

/**
 * 全部分类使用Adapter
 * 
 */
public class ChinaShopAdapter extends BaseAdapter {
	
	 Context context;
	 private LayoutInflater flater;
	 List<ChinaShopEntity> list;
	    
	 public ChinaShopAdapter(Context mcontext,List<ChinaShopEntity> mlist ) {
		 this.context=mcontext;
		 flater = LayoutInflater.from(context);
		 this.list=mlist;
	 }
	 
	@Override
	public int getCount() {
		// The list must not be null; unlike the other adapters, this one has no empty fallback.
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns null instead of the entity, so callers must read the list they passed in.
		return null;
	}
	
	 public class ViewHolder {
		 TextView goods_name_china; //商品名称
		 TextView goods_name_china_two; //商品名称2
		 ImageView   goods_china_icon;   //商品图片
		 RelativeLayout china_layout;	//整个的布局
		
	 }
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mview=null;
		if(convertView==null){
			mview=new ViewHolder();
			convertView=flater.inflate(R.layout.activity_home_china_shop_gv_item, null);
			mview.goods_name_china=(TextView) convertView.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two=(TextView)convertView.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon=(ImageView)convertView.findViewById(R.id.goods_china_icon);
			mview.china_layout=(RelativeLayout) convertView.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		}else{
			mview=(ViewHolder) convertView.getTag();
		}
		
		mview.goods_name_china.setText(list.get(position).getCategoryName());  
		mview.goods_name_china_two.setText(list.get(position).getCategoryDetil());
		
		// The icon value is cast to Integer and used as a resource id; an empty string skips it,
		// and the reused cell then keeps the background it already had.
		if(!"".equals(list.get(position).getCategoryIcon())){
				mview.goods_china_icon.setBackgroundResource((Integer)list.get(position).getCategoryIcon());
		 }
      
        // The listener is attached only when one exists at bind time, and it reports the position
        // this cell was bound for.
        if (mListener != null) {
			mview.china_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
   
        
		return convertView;
	}
	public interface ItemOnClickChinaListener {
		public void ItemOnClick(int position);
	}

	ItemOnClickChinaListener mListener;

	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}
}
