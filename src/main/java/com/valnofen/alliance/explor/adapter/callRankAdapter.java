/*
 * Shows a dealer ranking in which each row has a rank badge or number, a "第 N 名" rank label and
 * the dealer name. Rows are recycled through a ViewHolder kept in the view's tag, and a row tap
 * reports its position to the optional listener.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class callRankAdapter extends BaseAdapter     {
	Context context;
	List<Map> list ;
	
	ItemElementListener  mListener;

	private LayoutInflater flater;
	
	public callRankAdapter(Context mcontext,List<Map> mlist) {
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
		// A null convertView means a new row is inflated and its views looked up once; otherwise
		// the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_aigo_ranking_item,
					null);

			holder.aigo_ranking_layout = (LinearLayout) convertView
					.findViewById(R.id.aigo_ranking_layout);
			holder.aigo_ranking_pos = (TextView) convertView
					.findViewById(R.id.aigo_ranking_pos);
			holder.aigo_ranking_tv1 = (TextView) convertView
					.findViewById(R.id.aigo_ranking_tv1);
			holder.aigo_ranking_tv2 = (TextView) convertView
					.findViewById(R.id.aigo_ranking_tv2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = list.get(position);
		
		// Every branch sets both background and text, because a recycled row keeps the previous
		// row's badge or number; e.g. position 5 shows "6" on the plain background.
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
		String dealer_id=""+map.get("dealer_id");
		String dealer_name=""+map.get("dealer_name"); 
		
		// The rank is position plus one, so position 0 reads "第 1 名".
		holder.aigo_ranking_tv1.setText("第 "+(position+1)+" 名");
		// A missing dealer_name key shows the text "null", because the value is built with "" +.
		holder.aigo_ranking_tv2.setText(dealer_name);
		
		if (mListener != null) {
			// Set again on each bind so a recycled row reports the position it currently shows.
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
		// Handlers are attached only in getView, so set this before rows are drawn or call
		// notifyDataSetChanged afterwards.
		this.mListener = listener;
	}
	
	public interface ItemElementListener {	
		public void delOnClick(int position);
	}
	
	private class ViewHolder {
		LinearLayout aigo_ranking_layout;
		TextView aigo_ranking_pos;
		TextView aigo_ranking_tv1;
		TextView aigo_ranking_tv2;
	}
	
}
