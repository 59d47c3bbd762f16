/*
 * Adapts a list of goods maps to rows showing a name, a red points text and an image. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag, then fills it from the map at
 * that position. A tap on the row reports the position to the optional listener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class WroksConcertAdapter extends BaseAdapter     {
	Context context;
	List<Map> list ;
	
	ItemElementListener  mListener;
	
	private LayoutInflater flater;
	
	int myStatus;
	
	public WroksConcertAdapter(int status,Context mcontext,List<Map> mlist) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list=mlist;
		this.myStatus=status;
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
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_anew_work_item, null);
			
			holder.work_layout = (LinearLayout) convertView
					.findViewById(R.id.work_layout);
			holder.work_img = (ImageView) convertView
					.findViewById(R.id.work_img);
			holder.work_tv1 = (TextView) convertView
					.findViewById(R.id.work_tv1);
			holder.work_tv2 = (TextView) convertView
					.findViewById(R.id.work_tv2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map = list.get(position);
		String goods_id=""+map.get("goods_id");
		String cat_id=""+map.get("cat_id");
		String goods_name=""+map.get("goods_name");
		String show_points=""+map.get("show_points");
		
		holder.work_tv1.setText(goods_name);
		// Html.fromHtml renders show_points in red, e.g. "120" shows as a red 120; a missing key
		// shows a red "null".
		holder.work_tv2.setText(Html.fromHtml("<font color='red'>"+show_points+"</font>"));
		
		//显示图片
		String imageUrl = ""+map.get("img");
		if (!"".equals(imageUrl)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.work_img, imageUrl, R.drawable.img_default);
		} else {
			holder.work_img.setImageResource(R.drawable.img_default);
		}
	
		if (mListener != null) {
			// Set on every bind so a recycled row reports the position it now shows, not the one
			// it was first built for.
			holder.work_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}
	
	
	/**
	 * 设置回调监听的方法
	 * @param listener
	 */
	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}
	
	public interface ItemElementListener {	
		public void delOnClick(int position);
	}
	
	private class ViewHolder {
		LinearLayout work_layout;
		ImageView work_img;
		TextView work_tv1;
		TextView work_tv2;
	}
}
