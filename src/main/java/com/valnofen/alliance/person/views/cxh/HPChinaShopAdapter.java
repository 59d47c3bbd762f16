/*
 * Fills category cells in a grid from ChinaShopEntity items and reports taps by position through
 * an optional ItemOnClickChinaListener. The listener is read inside getView, so setItemOnclick has
 * to be called before rows are bound. A row bound earlier gets its click handler only when it is
 * bound again, for example after notifyDataSetChanged.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.ChinaShopEntity;
import com.brivevio.alliance.R;

import java.util.List;

public class HPChinaShopAdapter extends BaseAdapter {

	Context context;
	private  LayoutInflater flater;
	List<ChinaShopEntity> list;
	/**
	 * Stays null until setItemOnclick is called; while it is null, cells get no click handler.
	 */
	ItemOnClickChinaListener mListener;
	public HPChinaShopAdapter(Context mcontext,List<ChinaShopEntity> mlist){
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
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
		ViewHolder mview = null;
		if(convertView == null){
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_chinashop_gv_item,null);
			mview.goods_name_china = (TextView)convertView.findViewById(R.id.goods_name_china);
			mview.goods_name_china_two = (TextView)convertView.findViewById(R.id.goods_name_china_two);
			mview.goods_china_icon = (ImageView)convertView.findViewById(R.id.goods_china_icon);
			mview.china_layout = (LinearLayout)convertView.findViewById(R.id.china_layout);
			convertView.setTag(mview);
		}else{
			mview = (ViewHolder)convertView.getTag();
		}
		mview.goods_name_china.setText(list.get(position).getCategoryName());
		mview.goods_name_china_two.setText(list.get(position).getCategoryDetil());
		// The icon value is cast to Integer and used as a drawable resource id for the background.
		// When it equals "", no background is set, so a recycled cell keeps whatever background it
		// had before.
		if(!"".equals(list.get(position).getCategoryIcon())){
			mview.goods_china_icon.setBackgroundResource((Integer) list.get(position).getCategoryIcon());
		}

		// A new listener is attached on each bind and captures the final position, so a recycled
		// cell reports the item it shows now rather than the one it was created for.
		if (mListener!=null) {
			mview.china_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder{
		TextView goods_name_china;
		TextView goods_name_china_two;
		ImageView goods_china_icon;
		LinearLayout china_layout;
	}


	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}

	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener = itemListener;
	}

}
