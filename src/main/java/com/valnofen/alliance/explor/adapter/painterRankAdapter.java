/*
 * Shows a goods ranking in which each row has a rank badge or number, a product image, the goods
 * name and an orange points line. Rows are recycled through a ViewHolder stored in the view's tag.
 * One ImageLoaderManager is created on the first bind and shared by all later rows. A row tap
 * reports its position to the optional listener.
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

public class painterRankAdapter extends BaseAdapter{
	Context context;
	List<Map> list ;
	
	ItemElementListener  mListener;

	private LayoutInflater flater;
	
	/**
	 * Created lazily in getView and then kept for the adapter's lifetime, so all rows share one
	 * loader.
	 */
	ImageLoaderManager manager;
	
	public painterRankAdapter(Context mcontext,List<Map> mlist) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list=mlist;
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
		ViewHolder holder;
		// A null convertView means a new row is inflated and its five views looked up once;
		// otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_aigo_ranking_pitem,
					null);

			holder.aigo_ranking_layout = (LinearLayout) convertView
					.findViewById(R.id.aigo_ranking_layout);
			holder.aigo_ranking_pos = (TextView) convertView
					.findViewById(R.id.aigo_ranking_pos);
			holder.aigo_ranking_img = (ImageView) convertView
					.findViewById(R.id.aigo_ranking_img);
			holder.aigo_ranking_tv1 = (TextView) convertView
					.findViewById(R.id.aigo_ranking_tv1);
			holder.aigo_ranking_tv2 = (TextView) convertView
					.findViewById(R.id.aigo_ranking_tv2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		
		// Both background and text are set in every branch, so a recycled row never keeps an old
		// badge or number; e.g. position 3 shows "4" on the plain background.
		if (position == 0) {
			holder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_03);
			holder.aigo_ranking_pos.setText("");
		}else if (1 ==position) {
			holder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_06);
			holder.aigo_ranking_pos.setText("");
		}else if (2 ==position) {
			holder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_12);
			holder.aigo_ranking_pos.setText("");
		}else {
			holder.aigo_ranking_pos.setText(""+(position+1));
			holder.aigo_ranking_pos.setBackgroundResource(R.drawable.agphb1_15);
		}
		
		String goods_id=""+map.get("goods_id");
		String goods_name=""+map.get("goods_name");
		String points=""+map.get("points");
		String dealer_name=""+map.get("dealer_name"); 
		
		holder.aigo_ranking_tv1.setText(goods_name);
		// Only the points value is coloured, e.g. points 300 renders as "积分量：300" with 300 in
		// #ff7200; a missing key shows "null".
		holder.aigo_ranking_tv2.setText(Html.fromHtml("积分量："+"<font color='#ff7200'>"+points+"</font>"));
		// Forced visible on every bind so a recycled row always shows the points line.
		holder.aigo_ranking_tv2.setVisibility(View.VISIBLE);
		
		String imageUrl = ""+map.get("img");
		if (manager==null) {
			manager = new ImageLoaderManager(context);
		}
		// Only an exact empty string uses the default image directly; a missing img key becomes
		// "null" and is passed to the loader with img_default as placeholder.
		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.aigo_ranking_img, imageUrl, R.drawable.img_default);
		} else {
			holder.aigo_ranking_img.setImageResource(R.drawable.img_default);
		}
		
		if (mListener != null) {
			// Set again on each bind so a recycled row reports the position it now shows; with no
			// listener set, no handler is attached.
			holder.aigo_ranking_layout.setOnClickListener(new OnClickListener() {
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
		LinearLayout aigo_ranking_layout;
		TextView aigo_ranking_pos;
		ImageView aigo_ranking_img;
		TextView aigo_ranking_tv1;
		TextView aigo_ranking_tv2;
	}
}
