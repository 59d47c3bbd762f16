/*
 * Binds a list of category maps to rows that show each map's cat_name, and reports row taps to a
 * CatCItemLvClick listener by position. getView reuses rows through a ViewHolder tag. It attaches
 * the click handler only if the listener was set with setCatItemOnclick before that row was bound.
 * Unlike the sibling adapters, getCount accepts a null list and getItem returns the map itself.
 */
package com.valnofen.alliance.pagehome.adapter;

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

public class HPExcPointKindCenterAdapter extends BaseAdapter {
	Context context;   
	private List<Map> catNameList;
	private LayoutInflater flater;
	CatCItemLvClick mListener;
	public HPExcPointKindCenterAdapter(Context context, List<Map> catNameList) {
		this.context = context;
		this.catNameList = catNameList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows instead of throwing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_centerlv_item, null);
			holder.cat_lv_item_layout = (RelativeLayout) convertView.findViewById(R.id.cat_lv_item_layout);
			holder.cat_secconed_name = (TextView) convertView.findViewById(R.id.cat_secconed_name);
			holder.tv_kinds_counts=(TextView) convertView.findViewById(R.id.tv_kinds_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//3.赋值
		holder.cat_secconed_name.setText(""+catNameList.get(position).get("cat_name"));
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

	public class ViewHolder {
		RelativeLayout cat_lv_item_layout;
		TextView cat_secconed_name;
		public TextView tv_kinds_counts;
	}
	
	/* 提供给外部调用的设置监听函数的方法 */
	public void setCatItemOnclick(CatCItemLvClick itemListener) {
		this.mListener = itemListener;
	}

	public interface CatCItemLvClick {
		public void OnCatItemClick(int position);
	}
}
