/*
 * Supplies the cells of the header's category grid: one cell per map in list, showing its
 * "cat_name" text and, when the "images" value is not empty, its picture. Cells reuse convertView
 * through a ViewHolder stored in the view's tag. A tap on a cell reports its position to the
 * listener given to setItemOnclick, which YJHomeAdapter uses to open a category list.
 */
package com.valnofen.alliance.yuejian.adapter;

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

public class YJHomeCatAdapter extends BaseAdapter
{
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	
	public YJHomeCatAdapter(Context context,List<Map> list)
	{
		this.context=context;
		flater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		// list must not be null; the cell count equals its size.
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
		ViewHolder mview;
		// Views are inflated and looked up only for a brand-new cell; a recycled convertView gives
		// back its cached holder through getTag.
		if(convertView==null)
		{
			 mview=new ViewHolder();
			 convertView=flater.inflate(R.layout.aaigo_activity_yuejian_home_cat_gv_item, null);
			 mview.goods_name_china=(TextView) convertView.findViewById(R.id.goods_name_china);
			 mview.goods_china_icon=(ImageView) convertView.findViewById(R.id.goods_china_icon);
			 mview.china_layout=(LinearLayout) convertView.findViewById(R.id.china_layout);
			 convertView.setTag(mview);
		}else{
			mview=(ViewHolder) convertView.getTag();
		}
		final Map map = list.get(position);
		final String images=""+map.get("images");
		final String cat_name=""+map.get("cat_name");
		mview.goods_name_china.setText(cat_name);
		
		if(!"".equals(images)){
			// A new loader is created on each bind that has an image to show.
			ImageLoaderManager manager = null;
			if(manager==null) manager =new ImageLoaderManager(context);
			manager.setViewImage(mview.goods_china_icon, images,R.drawable.img_small_default);
		}
		
		// The listener is read at bind time; YJHomeAdapter sets it right after setAdapter, before
		// the grid draws its cells.
		if(mListener!=null)
		{
			mview.china_layout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		
		return convertView;
	}
	
	public class ViewHolder
	{
		LinearLayout china_layout;
		TextView goods_name_china;
		ImageView goods_china_icon;
		
	}
	
	
	ItemOnClickChinaListener mListener;
	public void setItemOnclick(ItemOnClickChinaListener itemListener)
	{
		 this.mListener=itemListener;
	}

	/**
	 * Receives the tapped cell's index into list.
	 */
	public interface ItemOnClickChinaListener
	{
		public void ItemOnClick(int position);
	}
}
