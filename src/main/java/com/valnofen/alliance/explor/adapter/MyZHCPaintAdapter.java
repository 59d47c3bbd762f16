/*
 * Shows a simple image list from maps: each row holds an image from "img" and a plain text line
 * from "showtxt". Views are recycled through a ViewHolder stored in the view's tag. One
 * ImageLoaderManager is created on first bind and reused. A tap on the row layout reports its
 * position to ItemElementListener when one is set.
 */
package com.valnofen.alliance.explor.adapter;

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

public class MyZHCPaintAdapter extends BaseAdapter {
	private LayoutInflater flater;
	Context context;
	List<Map> list;
	ItemElementListener mListener;
	ImageLoaderManager manager;

	public MyZHCPaintAdapter(Context mcontext, List<Map> mlist) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so click handlers must look the row up in
		// the caller's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		LinearLayout zhcpaint_layout;
		ImageView zhcpaint_img;
		TextView zhcpaint_tv1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_anew_zhcpaint_item, null);
			holder.zhcpaint_layout = (LinearLayout) convertView
					.findViewById(R.id.zhcpaint_layout);
			holder.zhcpaint_img = (ImageView) convertView
					.findViewById(R.id.zhcpaint_img);
			holder.zhcpaint_tv1 = (TextView) convertView
					.findViewById(R.id.zhcpaint_tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// A missing "showtxt" key appears as the text "null" because of the concatenation.
		String showtxt = map.get("showtxt") + "";
		holder.zhcpaint_tv1.setText(showtxt);
		String imageUrl = map.get("img") + "";
		if (manager == null) {
			manager = new ImageLoaderManager(context);
		}
		// An empty URL shows the default drawable directly. Otherwise the loader is given the URL,
		// with the same drawable as its placeholder.
		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.zhcpaint_img, imageUrl,
					R.drawable.img_default);
		} else {
			holder.zhcpaint_img.setImageResource(R.drawable.img_default);
		}
		// The listener must be set before rows are drawn, because rows bound earlier get no click
		// handler.
		if (mListener != null) {
			holder.zhcpaint_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemElementListener listener) {
		this.mListener = listener;
	}

	public interface ItemElementListener {
		void delOnClick(int position);
	}

}
