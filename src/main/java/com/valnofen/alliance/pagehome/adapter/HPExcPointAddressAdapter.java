/*
 * Binds a list of region maps to rows that each show a region name, with a row background chosen
 * by the status given to the constructor. getView inflates a new row or reuses a recycled one,
 * keeps the row's child views in a ViewHolder stored as the view tag, then reads the map at that
 * position. A tap on a row is passed to the ItemElementleListener as the row's position. That
 * listener must be set with setListener before rows are bound, since getView attaches the click
 * handler only when a listener is already present.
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

public class HPExcPointAddressAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater;
	List<Map> list;
	ItemElementleListener mListener;
	int status;

	public HPExcPointAddressAdapter(Context mcontext, List<Map> list, int status) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list;
		this.status = status;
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
		// Only a fresh row is inflated and searched with findViewById; a recycled row gets its
		// holder back from the tag, so the lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_region_item, null);
			holder.region_lv_item_layout = (RelativeLayout) convertView.findViewById(R.id.region_lv_item_layout);
			holder.tv_region_name = (TextView) convertView.findViewById(R.id.tv_region_name);
			holder.tv_region_counts = (TextView) convertView.findViewById(R.id.tv_region_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Status 0 and 1 pick the two selector drawables; any other value leaves whatever
		// background the layout gives the row.
		if(status == 0){
			holder.region_lv_item_layout.setBackgroundResource(R.drawable.listview_selector);
		}else if(status == 1){
			holder.region_lv_item_layout.setBackgroundResource(R.drawable.listview_selector1);
		}
		//3.赋值
		Map map = list.get(position);
		
		// Concatenating with an empty string turns a missing key into the text null instead of
		// throwing.
		String regionId = "" + map.get("region_id");
		String location_name = "" + map.get("region_name");
		String parentId = "" + map.get("parent_id");
		
		holder.tv_region_name.setText(location_name);//二级地区名称
		if (mListener != null) {
			holder.region_lv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_region_name;
		public TextView tv_region_counts;
		public RelativeLayout region_lv_item_layout;
	}
	/* 提供给外部调用的设置监听函数的方法 */
	public void setListener(ItemElementleListener listener) {

		this.mListener = listener;
	}

	public interface ItemElementleListener {
		public void delOnClick(int position);
	}
}
