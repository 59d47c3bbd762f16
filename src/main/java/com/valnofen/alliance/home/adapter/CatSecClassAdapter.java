/*
 * Feeds a list of category name strings into list rows, one name per row. Row views are reused
 * through a ViewHolder kept in the view tag, and taps on a row go to the listener set by
 * setCatItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;

/**
 * 全部分类子控件Adapter
 * 
 */
public class CatSecClassAdapter extends BaseAdapter {
	Context context;
	private List<String> catNameList;
	private LayoutInflater flater;

	public CatSecClassAdapter(Context context, List<String> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested from getView.
		return catNameList == null ? 0 : catNameList.size();
	}

	@Override
	public Object getItem(int position) {

		return catNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_china_shop_lv_item,
					null);
			holder.cat_lv_item_layout = (LinearLayout) convertView
					.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView
					.findViewById(R.id.cat_secconed_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (catNameList != null) {
			// Prefixing an empty string shows a null entry as the text null instead of failing.
			holder.cat_secconed_name.setText(""+catNameList.get(position));
		}

		// The listener is attached per bind, so it must be set before rows are drawn; the click
		// reports the position this row was bound for.
		if (mListener != null) {
			holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.OnCatItemClick(position);
				}
			});
		}

		return convertView;
	}

	public interface CatItemLvClick {
		public void OnCatItemClick(int position);
	}

	CatItemLvClick mListener;

	public void setCatItemOnclick(CatItemLvClick itemListener) {
		mListener = itemListener;
	}

	public class ViewHolder {
		LinearLayout cat_lv_item_layout;
		TextView cat_secconed_name;
	}
}
