/*
 * Binds each map in list to a row with an avatar, name, type, time and text. The edit and delete
 * buttons appear only for type 0 with sel 1. Taps on those buttons pass the row position to the
 * listeners set through editListener and delListener, and either listener may be unset.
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
 * Rows of published resources: the author's name and avatar, type, time and text. type 1 is the
 * two-row preview on a card page; type 0 the full list of MyFBActivity, where sel 1 (one's own
 * list) adds the edit and delete buttons.
 */
public class MediaFBAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	int type;
	int sel;
	ImageLoaderManager manager;
	ItemEditListener mEditListener;
	ItemDelListener mDelListener;

	public MediaFBAdapter(Context mcontext, List<Map> list, int type, int sel) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		this.list = list;
		this.type = type;
		this.sel = sel;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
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
		// Rows are recycled: a new view stores its holder in its tag, and a reused one reads it
		// back instead of searching its children again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_tabar_media_fb_item, null);
			holder.img_fb_icon = (ImageView) convertView.findViewById(R.id.img_fb_icon);
			holder.tv_fb_name = (TextView) convertView.findViewById(R.id.tv_fb_name);
			holder.tv_fb_type = (TextView) convertView.findViewById(R.id.tv_fb_type);
			holder.tv_fb_time = (TextView) convertView.findViewById(R.id.tv_fb_time);
			holder.tv_fb_content = (TextView) convertView.findViewById(R.id.tv_fb_content);
			holder.tv_fb_edit = (TextView) convertView.findViewById(R.id.tv_fb_edit);
			holder.tv_fb_del = (TextView) convertView.findViewById(R.id.tv_fb_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// Every bind asks the loader again, so a reused row shows the placeholder until its own
		// picture arrives.
		manager.setViewImage(holder.img_fb_icon, "" + map.get("theImgUrl"), R.drawable.img_default);
		holder.tv_fb_name.setText("" + map.get("name"));
		holder.tv_fb_type.setText("" + map.get("infotype_name"));
		holder.tv_fb_time.setText("" + map.get("add_time"));
		holder.tv_fb_content.setText("" + map.get("content"));
		// Visibility is set both ways on every bind, because a recycled row keeps the state of the
		// row it showed before. For example, type 1 hides both buttons whatever sel is.
		if (type == 0 && sel == 1) {
			holder.tv_fb_edit.setVisibility(View.VISIBLE);
			holder.tv_fb_del.setVisibility(View.VISIBLE);
		} else {
			holder.tv_fb_edit.setVisibility(View.GONE);
			holder.tv_fb_del.setVisibility(View.GONE);
		}
		// New listeners are set on each bind, so a recycled button reports the position it now
		// shows rather than the one it was created for.
		holder.tv_fb_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditListener != null) {
					mEditListener.editOnClick(position);
				}
			}
		});
		holder.tv_fb_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDelListener != null) {
					mDelListener.dOnClick(position);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView img_fb_icon;
		TextView tv_fb_name, tv_fb_type, tv_fb_time, tv_fb_content, tv_fb_edit, tv_fb_del;
	}

	public interface ItemEditListener {
		void editOnClick(int position);
	}

	public interface ItemDelListener {
		void dOnClick(int position);
	}

	/**
	 * The listener is read at tap time, so it can be set after the adapter is attached.
	 */
	public void editListener(ItemEditListener listener) {
		this.mEditListener = listener;
	}

	public void delListener(ItemDelListener listener) {
		this.mDelListener = listener;
	}
}
