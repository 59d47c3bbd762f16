/*
 * Binds each map in the list to one row of the recommended-goods layout and forwards row taps to
 * an optional listener by position. Each row shows a name, a star grade, a redeemed count, a
 * distance, an address and an image. Rows are recycled through a holder stored as the view tag, so
 * findViewById runs only when a new row is inflated. The image loader is created on the first
 * getView call and then shared by all later rows.
 */
package com.valnofen.alliance.surround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SurroundAdapter extends BaseAdapter {
	// 上下文
	Context context;
	// 传递进来的数据
	List<Map> list;

	private LayoutInflater flater;

	// 构造时不使用传入的manager，在getView中按需创建
	private ImageLoaderManager manager;
	
	public SurroundAdapter(Context mcontext, List<Map> mlist,ImageLoaderManager manager) {
		context = mcontext;
		list = mlist;
		flater = LayoutInflater.from(context);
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

	// 定义一个ViewHolder

	private class ViewHolder {
		
	       public LinearLayout linear_surlayout;//父布局
		   public ImageView iv_surround_adapter_tp;//图片
		   public TextView tv_surround_adapter_name;//名称
		   public RatingBar ratingBar1;//星星
		   public TextView tv_surround_adaptere;//已兑数量
		   public TextView tv_surround_distance;//距离
		   public TextView tv_surround_adapter_particulars;//地址详情
		   public Button iv_surround_adapter_dui;//兑换点
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's layout params from the XML are not applied. The
			// holder is filled once here and attached as the tag so recycled rows skip the
			// lookups.
			convertView = flater.inflate(R.layout.aaigo_activity_surround_adapter, null);
			holder.linear_surlayout=(LinearLayout) convertView.findViewById(R.id.linear_surlayout);
			holder.iv_surround_adapter_tp=(ImageView) convertView.findViewById(R.id.iv_surround_adapter_tp);//图片
			holder.tv_surround_adapter_name=(TextView) convertView.findViewById(R.id.tv_surround_adapter_name);//名称
			holder.ratingBar1=(RatingBar) convertView.findViewById(R.id.ratingBar1);//星星
			holder.tv_surround_adaptere=(TextView) convertView.findViewById(R.id.tv_surround_adaptere);//已兑数量
			holder.tv_surround_distance=(TextView) convertView.findViewById(R.id.tv_surround_distance);//距离
			holder.tv_surround_adapter_particulars=(TextView) convertView.findViewById(R.id.tv_surround_adapter_particulars);//地址详情
			holder.iv_surround_adapter_dui=(Button) convertView.findViewById(R.id.iv_surround_adapter_dui);//兑换点
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 从传递进来的数据中获取数据
		Map map = list.get(position);
		// String concatenation turns each value into text, so a missing key or null value yields
		// the text null instead of throwing.
		String imageUrl = "" + map.get("img");
		String shop_name = "" + map.get("goods_name");
		String level = "" + map.get("dealer_grade");
		String count_sales = "" + map.get("count_sales");
		String distance = "" + map.get("distance");
		String address = "" + map.get("address");
		holder.tv_surround_adapter_name.setText(shop_name);//名称
		try{
			// A level of 3.5 shows three and a half stars and 0 hides the bar. Text that
			// Float.valueOf rejects, such as null from a missing key, throws and is caught below,
			// which also hides the bar.
			float f_evas=Float.valueOf(level);
			holder.ratingBar1.setRating(f_evas);//评价星级
			if(f_evas==0){
				holder.ratingBar1.setVisibility(View.GONE);
			}else{
				holder.ratingBar1.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			holder.ratingBar1.setVisibility(View.GONE);
		}
		
		// With count_sales 12 this reads 已兑12份.
		holder.tv_surround_adaptere.setText("已兑"+count_sales+"份");//已兑数量
		holder.tv_surround_distance.setText(distance);//距离
		holder.tv_surround_adapter_particulars.setText(address);//地址详情


		

		// Created once and kept in the field, so every later row reuses the same loader.
		if(manager==null){
			manager = new ImageLoaderManager(context);
		}
		// The else branch sets the default drawable directly so that a recycled row does not keep
		// an image from its earlier position.
		if (!"".equals(imageUrl)) {

			manager.setViewImage(holder.iv_surround_adapter_tp, imageUrl, R.drawable.img_default);

		} else {

			// 得到默认图片
			holder.iv_surround_adapter_tp.setImageResource(R.drawable.img_default);

		}

		// The click handler is replaced on every bind so that a recycled row reports its current
		// position.
		if (mListener != null) {

			holder.linear_surlayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mListener.ItemOnClick(position);

				}

			});

		}
		return convertView;
	}

	// 响应接口
	ItemOnClickTodayListener mListener;

	// 接口定义
	public interface ItemOnClickTodayListener {
		void ItemOnClick(int index);
	}

	// 接口回调处理函数
	public void setItemOnclick(ItemOnClickTodayListener itemListener) {
		// Only rows bound after this call get the listener, so set it before the list is shown or
		// call notifyDataSetChanged afterwards.
		mListener = itemListener;
	}
}
