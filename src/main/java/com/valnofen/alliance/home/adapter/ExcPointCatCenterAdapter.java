/*
 * Feeds the centre category list: each row shows a map's "cat_name" value and forwards taps on its
 * RelativeLayout to a registered CatCItemLvClick. Rows are inflated from
 * activity_exccenter_lv_item once and recycled via a ViewHolder stored in the view's tag.
 * setCatItemOnclick has to be called before the list binds rows, since getView skips click wiring
 * while no listener is set.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ExcPointCatCenterAdapter extends BaseAdapter {

	private LayoutInflater flater;
	Context context;
	private List<Map> catNameList;
	CatCItemLvClick mListener;

	public ExcPointCatCenterAdapter(Context context, List<Map> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the widget from calling getView at all.
		return catNameList == null ? 0 : catNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return catNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a recycled view is passed in, its tag already holds the holder made at inflation,
		// so no lookups are repeated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_exccenter_lv_item,
					null);
			holder.cat_lv_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView
					.findViewById(R.id.cat_secconed_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// String concatenation shows "null" for a map without "cat_name" instead of failing.
		holder.cat_secconed_name.setText(catNameList.get(position).get(
				"cat_name")
				+ "");
		if (mListener != null) {
			// The handler is set again on every bind so that a reused row reports its current
			// position.
			holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.OnCatItemClick(position);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {

		RelativeLayout cat_lv_item_layout;
		TextView cat_secconed_name;
	}

	public void setCatItemOnclick(CatCItemLvClick itemListener) {
		mListener = itemListener;
	}

	public interface CatCItemLvClick {

		public void OnCatItemClick(int position);
	}

}
