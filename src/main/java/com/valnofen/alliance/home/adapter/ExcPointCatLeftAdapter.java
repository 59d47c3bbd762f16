/*
 * Supplies the left-hand category list: each row displays a map's "cat_name" value, and a tap on
 * the row layout calls CatLItemLvClick with that row's position. Views come from
 * activity_excleft_lv_item and are recycled through a ViewHolder in the view tag. A listener
 * registered via setCatItemOnclick only reaches rows bound after it is set, because getView
 * attaches the click handler only when one exists.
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

public class ExcPointCatLeftAdapter extends BaseAdapter {

	private LayoutInflater flater;
	Context context;
	private List<Map> catNameList;
	CatLItemLvClick mListener;

	public ExcPointCatLeftAdapter(Context context, List<Map> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so no row is requested.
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
		// New rows do both child lookups once; reused rows read them back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_excleft_lv_item,
					null);
			holder.cat_lv_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView
					.findViewById(R.id.cat_secconed_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing "cat_name" is shown as the text "null" because of the "" concatenation.
		holder.cat_secconed_name.setText(catNameList.get(position).get(
				"cat_name")
				+ "");
		if (mListener != null) {
			// Replacing the handler on each bind keeps a recycled row's reported position in step
			// with its contents.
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

	public void setCatItemOnclick(CatLItemLvClick itemListener) {
		mListener = itemListener;
	}

	public interface CatLItemLvClick {

		public void OnCatItemClick(int position);
	}

}
