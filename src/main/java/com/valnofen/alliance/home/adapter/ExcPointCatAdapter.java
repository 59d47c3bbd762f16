/*
 * Binds a list of category maps to list rows, showing each map's "cat_name" entry and reporting
 * row taps by position. A row view is inflated once and then reused through a ViewHolder kept in
 * the view's tag. The tap callback comes from setCatItemOnclick and must be set before rows are
 * bound, because getView only wires a click handler when a listener is already present.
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
import java.util.Map;

public class ExcPointCatAdapter extends BaseAdapter {

	private LayoutInflater flater;
	Context context;
	private List<Map> catNameList;
	CatItemLvClick mListener;

	public ExcPointCatAdapter(Context context, List<Map> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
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
		// The holder caches the two child lookups so findViewById runs only when a row is first
		// inflated, not on every scroll.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_china_shop_lv_item, null);

			holder.cat_lv_item_layout = (LinearLayout) convertView
					.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView
					.findViewById(R.id.cat_secconed_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending "" turns a missing "cat_name" into the text "null" rather than throwing.
		holder.cat_secconed_name.setText(catNameList.get(position).get(
				"cat_name")
				+ "");
		if (mListener != null) {
			// Each bind replaces the row's previous handler, so a recycled row reports the
			// position it now shows, not the one it was built for.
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

		LinearLayout cat_lv_item_layout;
		TextView cat_secconed_name;
	}

	public void setCatItemOnclick(CatItemLvClick itemListener) {
		mListener = itemListener;
	}

	public interface CatItemLvClick {

		public void OnCatItemClick(int position);
	}

}
