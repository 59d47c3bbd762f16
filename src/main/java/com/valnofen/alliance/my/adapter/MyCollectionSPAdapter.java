/*
 * Binds each map in the list to a row showing a product image, name and a points label, reusing
 * inflated rows through a ViewHolder stored as the view's tag. Clicks on the whole row and on the
 * collect button are forwarded to the two optional callbacks, along with the row position. The
 * callbacks are attached while rows are bound, so they must be set before the list is first drawn,
 * or the data must be refreshed afterwards.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class MyCollectionSPAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	/**
	 * Each row is a Map of raw values. getCount reads its size, so the list must not be null.
	 */
	List<Map> list;
	ItemElementlListener mListener;//条目布局的点击监听
	ItemSPSCListener spListener;//收藏按钮的点击监听
	
	public MyCollectionSPAdapter(Context mcontext,List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position, so callers learn the clicked row only from the
		// position passed to the callbacks.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when there is no recycled view; otherwise the holder saved with
		// setTag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_my_collect_sp_item,null);
			holder.collect_sp_layout = (LinearLayout)convertView.findViewById(R.id.collect_sp_layout);
			holder.collect_sp_touxiang = (RoundedImageView)convertView.findViewById(R.id.collect_sp_touxiang);
			holder.collect_sp_name = (TextView)convertView.findViewById(R.id.collect_sp_name);
			holder.collect_sp_sc  = (LinearLayout)convertView.findViewById(R.id.collect_sp_sc);
			holder.collect_sp_jq  = (TextView)convertView.findViewById(R.id.collect_sp_jq);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map = list.get(position);
		// String concatenation turns a missing key into the text "null", which is why showpoints
		// is compared against "null" below.
		String goods_id = "" + map.get("goods_id");
		String url_type = "" + map.get("url_type");
		String goods_name = "" + map.get("goods_name");
		String showpoints = "" + map.get("showpoints");
		holder.collect_sp_name.setText(goods_name);	
		if(showpoints!=null && !"null".equals(showpoints)){
			
			holder.collect_sp_jq.setText(showpoints);
		}else{
			// Clears the label so a recycled row does not keep the previous item's points.
			holder.collect_sp_jq.setText("");
		}
		
		
		
		//开始一系列的进行图片的显示
		String headUrl = "" + map.get("img");
		// An empty URL skips the loader and sets the default drawable directly; otherwise the
		// loader also shows img_default while it fetches.
		if(!"".equals(headUrl)){
			ImageLoaderManager ilm=new ImageLoaderManager(context); 
			ilm.setViewImage(holder.collect_sp_touxiang,headUrl,R.drawable.img_default);
		}else{
			holder.collect_sp_touxiang.setImageResource(R.drawable.img_default);
		}
		
		// Only wired when a callback is already set at bind time; calling setListener later does
		// not touch rows already shown.
		if(mListener != null){
			holder.collect_sp_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.delOnClick(position);
						}});
		}
		
		if(spListener != null){
			holder.collect_sp_sc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the clicked collect view as well as the position, so the
							// receiver can change that button in place.
							spListener.delspOnClick(v,position);
						}});
		}
		
		return convertView;
	}
	private class ViewHolder {
		LinearLayout collect_sp_layout;
		RoundedImageView collect_sp_touxiang; 
		TextView collect_sp_name;
		TextView collect_sp_jq;
		LinearLayout collect_sp_sc;
	}
	
	public void setListener(ItemElementlListener listener){
		//自定义的点击回调接口赋值给mListener便于各个监听事件的触发
		this.mListener = listener;
	}
	
	/**
	 * 设置点击事件回调函数
	 */
	public interface ItemElementlListener {

		void delOnClick(int postion);

	}
	public void setSpListener(ItemSPSCListener listener){
		//自定义的点击回调接口赋值给spListener便于各个监听事件的触发
		this.spListener = listener;
	}
	
	/**
	 * 设置收藏按钮点击事件回调函数
	 */
	public interface ItemSPSCListener {

		void delspOnClick(View v,int postion);

	}
	
	

}
