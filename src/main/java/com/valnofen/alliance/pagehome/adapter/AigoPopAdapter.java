/*
 * Feeds an adapter-backed list with rows built from maps, each showing the "txt" value as text and
 * the "img" value as an image loaded through a caller-supplied ImageLoaderManager, with
 * R.drawable.ndhxq_03 as its fallback. Views are recycled through a ViewHolder kept in the row's
 * tag. A tap on a row's outer layout reports the row position to the ItemElementListener.
 */
package com.valnofen.alliance.pagehome.adapter;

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

import java.util.ArrayList;
import java.util.Map;

public class AigoPopAdapter extends BaseAdapter {
	 Context context;
	 ArrayList<Map<String,Object>> publiczoneItem;
	    
	 private LayoutInflater flater;
	 ItemElementListener mListener;
	public interface ItemElementListener {
		void delOnClick(int position);
	}


	public AigoPopAdapter(Context mcontext,
			ArrayList<Map<String,Object>> publiczoneItem,ImageLoaderManager manager) {
		this.context=mcontext;
		
		flater = LayoutInflater.from(context);
		
		this.publiczoneItem = publiczoneItem;
		this.manager=manager;
	}
	 /**
	  * Supplied by the constructor and used for every image load in getView.
	  */
	 ImageLoaderManager manager;

	public int getCount() {
		return publiczoneItem.size();
	}

	/**
	 * Neither items nor ids are provided here, so the position passed to the listener is the only
	 * link back to the list.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_pop_tips_item, null);
			holder.baidumap_list_search_tv = (LinearLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
			holder.baidumap_list = (TextView) convertView.findViewById(R.id.baidumap_list);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The position indexes straight into the constructor's list, so that list must not shrink
		// without a refresh.
		Map map=publiczoneItem.get(position);
		
		holder.baidumap_list.setText(map.get("txt")+"");
		manager.setViewImage(holder.imageView1, map.get("img")+"",R.drawable.ndhxq_03);
		// A click handler is attached only while a listener is set, so setListener has to be
		// called before rows are drawn or be followed by a refresh.
		if (mListener != null) {
			holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;

	}
	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}
	
	
	 
	 private class ViewHolder {
		 TextView baidumap_list;
		 LinearLayout baidumap_list_search_tv;
		 ImageView imageView1;
	 }
	
}
