/*
 * Adapts a list of maps to rows that show each map's user_name, reusing recycled row views through
 * a ViewHolder kept in each view's tag. The status passed to the constructor decides whether the
 * arrow image shows on every row. An optional ItemElement3Listener, when set before rows are
 * bound, receives row clicks by position.
 */
package com.valnofen.alliance.person.views.dadang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SelectHHRAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemElement3Listener mListener;// 接口对象
	int status;

	public void setListener(ItemElement3Listener mListener) {
		this.mListener = mListener;
	}

	/**
	 * @param mcontext
	 *            接收当前上下文对象
	 * @param list
	 *            接受所有User数据
	 */
	public SelectHHRAdapter(Context mcontext, List<Map> list, int status) {
		super();
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = list;
		this.status = status;
	}

	@Override
	public int getCount() {
		// The list must not be null; each activity here passes a list it built or the parsed
		// server list.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId carry no data, so callers read their own list by position instead.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = flater.inflate(R.layout.aaigo_activity_person_select_address_item, null);
			viewHolder.list_item = (RelativeLayout) view.findViewById(R.id.list_item);
			viewHolder.list_item_title = (TextView) view.findViewById(R.id.popuview_tv);
			viewHolder.address_img_jt = (ImageView) view.findViewById(R.id.address_img_jt);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Map map = list.get(position);
		String area_name;
		// Only status 1 shows the arrow; any other value hides it, and each activity here passes
		// 0.
		if (status == 1) {
			viewHolder.address_img_jt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.address_img_jt.setVisibility(View.GONE);
		}
		// Concatenating with "" turns a missing user_name into the text "null" instead of
		// throwing.
		area_name = map.get("user_name") + "";
		viewHolder.list_item_title.setText(area_name);
		// Without a listener the row gets no click handler of its own.
		if (mListener != null) {
			viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return view;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}

	/**
	 * 定义View所需要绑定的控件
	 * 
	 */
	private class ViewHolder {
		ImageView address_img_jt;
		RelativeLayout list_item;
		TextView list_item_title;
	}
}
