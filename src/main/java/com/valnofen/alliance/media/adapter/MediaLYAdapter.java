/*
 * Binds each message map to a row with an avatar, the other side's name, the time and the text.
 * Each row also has a more button, whose taps go to the listener set through setListener when one
 * is set.
 */
package com.valnofen.alliance.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of messages (留言): lq 1 lists those left to me, 0 those I left. The row's action button
 * reports itself and the position, so the caller can drop its popup below it.
 */
public class MediaLYAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	int lq;
	ImageLoaderManager manager;
	ItemLYListener mListener;

	public MediaLYAdapter(Context mcontext, List<Map> list, int lq) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		this.list = list;
		this.lq = lq;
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
		// Rows are recycled through the holder kept in the view's tag, so the children are looked
		// up only once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_media_ly_item, null);
			holder.img_ly_icon = (ImageView) convertView.findViewById(R.id.img_ly_icon);
			holder.tv_ly_name = (TextView) convertView.findViewById(R.id.tv_ly_name);
			holder.tv_ly_time = (TextView) convertView.findViewById(R.id.tv_ly_time);
			holder.tv_ly_content = (TextView) convertView.findViewById(R.id.tv_ly_content);
			holder.tv_ly_more = (TextView) convertView.findViewById(R.id.tv_ly_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Every bind asks the loader again, so a reused row shows the placeholder until its own
		// picture arrives.
		manager.setViewImage(holder.img_ly_icon, "" + map.get("icon"), R.drawable.img_default);
		// For lq 1 the name reads "来自：" followed by vname; any other value gives "留给：". A missing
		// vname shows as "null" after the prefix.
		holder.tv_ly_name.setText((lq == 1 ? "来自：" : "留给：") + map.get("vname"));
		holder.tv_ly_time.setText("" + map.get("add_time"));
		holder.tv_ly_content.setText("" + map.get("content"));
		// A new listener is set on every bind, which keeps a recycled button tied to the position
		// it now shows.
		holder.tv_ly_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.lyOnClick(v, position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_ly_icon;
		TextView tv_ly_name, tv_ly_time, tv_ly_content, tv_ly_more;
	}

	public interface ItemLYListener {
		void lyOnClick(View v, int position);
	}

	public void setListener(ItemLYListener listener) {
		this.mListener = listener;
	}
}
