/*
 * Binds each map in the list to one row of the nearby-shop layout and forwards row taps to an
 * optional listener by position. Each row shows a shop name, a numeric level (as stars and as a
 * score), a distance in kilometres, an address and an image. Row views are recycled through a
 * holder kept as the view tag. The image loader passed to the constructor is used for every row,
 * so it must be non-null before the first row is bound.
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

public class SurroundListAdapter extends BaseAdapter {
	// 上下文
	Context context;
	// 传递进来的数据
	List<Map> list;

	private LayoutInflater flater;

	/**
	 * Kept from the constructor and called unconditionally in getView, so callers must pass a
	 * non-null loader.
	 */
	private ImageLoaderManager manager;
	
	public SurroundListAdapter(Context mcontext, List<Map> mlist,ImageLoaderManager manager) {
		context = mcontext;
		list = mlist;
		this.manager = manager;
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
		   public TextView tv_surround_adapter_name;//店铺名称
		   public RatingBar ratingBar1;//星星
		   public TextView tv_surround_adaptere;//分数
		   public TextView tv_surround_distance;//距离
		   public TextView tv_surround_adapter_particulars;//地址详情
		   public Button iv_surround_adapter_dui;//兑换点
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Otherwise the holder stored
		// in its tag supplies the child views without another lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_surround_list_adapter, null);//周围列表适配器布局
			holder.linear_surlayout=(LinearLayout) convertView.findViewById(R.id.linear_surlayout);
			holder.iv_surround_adapter_tp=(ImageView) convertView.findViewById(R.id.iv_surround_adapter_tp);//图片
			holder.tv_surround_adapter_name=(TextView) convertView.findViewById(R.id.tv_surround_adapter_name);//店铺名称
			holder.ratingBar1=(RatingBar) convertView.findViewById(R.id.ratingBar1);//星星
			holder.tv_surround_adaptere=(TextView) convertView.findViewById(R.id.tv_surround_adaptere);//分数
			holder.tv_surround_distance=(TextView) convertView.findViewById(R.id.tv_surround_distance);//距离
			holder.tv_surround_adapter_particulars=(TextView) convertView.findViewById(R.id.tv_surround_adapter_particulars);//地址详情
			holder.iv_surround_adapter_dui=(Button) convertView.findViewById(R.id.iv_surround_adapter_dui);//兑换点
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 从传递进来的数据中获取数据
		Map map = list.get(position);
		// Each value becomes text through concatenation, so a missing key gives the text null
		// instead of throwing.
		String distance = "" + map.get("distance");
		String level = "" + map.get("level");
		String mylat = "" + map.get("mylat");
		String mylng = "" + map.get("mylng");
		String shoplat = "" + map.get("shoplat");
		String shoplng = "" + map.get("shoplng");
		String address = "" + map.get("address");
		String tel = "" + map.get("tel");
		String imageUrl = "" + map.get("img");
		String shop_name = "" + map.get("shop_name");//店铺名称
		
				
		holder.tv_surround_adapter_name.setText(shop_name);
		// level should be numeric text. Anything else, including "null" from a missing key,
		// shows an empty rating.
		float rating = 0f;
		try {
			rating = Float.valueOf(level);
		} catch (NumberFormatException e) {
			rating = 0f;
		}
		holder.ratingBar1.setRating(rating);
		// With level 4.5 the score reads 4.5分 and the bar above shows four and a half stars.
		holder.tv_surround_adaptere.setText(level+"分");
		// distance is shown as received with a km suffix, so 1.2 becomes 1.2km. The value must
		// therefore already be in kilometres.
		holder.tv_surround_distance.setText(distance+"km");
		holder.tv_surround_adapter_particulars.setText(address);

			// Every row goes through the loader, with img_default as the image it falls back to.
			manager.setViewImage(holder.iv_surround_adapter_tp, imageUrl, R.drawable.img_default);

		// The click handler is replaced on every bind so that a recycled row reports its current
		// position rather than the one it was first built for.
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
		// refresh the adapter afterwards.
		mListener = itemListener;
	}
}
