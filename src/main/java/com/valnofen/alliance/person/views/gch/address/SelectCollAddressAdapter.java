/*
 * Binds a list of maps to rows that each show the map's region_name text. Rows are recycled
 * through a ViewHolder, and a status flag fixed at construction shows or hides an arrow image on
 * every row. Row taps are passed by position to a listener set through setListener.
 */
package com.valnofen.alliance.person.views.gch.address;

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

public class SelectCollAddressAdapter extends BaseAdapter {
	Context context;
	ItemElement3Listener mListener;
	private LayoutInflater flater;
	List<Map> list;
	int status;

	/**
	 * A status of 1 shows the arrow image on each row; any other value hides it.
	 */
	public SelectCollAddressAdapter(Context mcontext, List<Map> list, int status) {
		this.context = mcontext;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.aaigo_activity_person_select_address_item, null);
			holder.list_item = (RelativeLayout) convertView
					.findViewById(R.id.list_item);
			holder.list_item_title = (TextView) convertView
					.findViewById(R.id.popuview_tv);
			holder.address_img_jt = (ImageView) convertView.findViewById(R.id.address_img_jt);
				
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		if(status ==1 ){
			holder.address_img_jt.setVisibility(View.VISIBLE);
		}else{
			holder.address_img_jt.setVisibility(View.GONE);
		}
		
		// String concatenation makes a missing region_name show as the text null instead of
		// throwing.
		String area_name = map.get("region_name") + "";
		holder.list_item_title.setText(area_name);
		// The handler forwards the row position, and is attached only if a listener was set before
		// this row was bound.
		if (mListener != null) {
			holder.list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setListener(ItemElement3Listener listener) {
		mListener = listener;
	}

	/**
	 * Receives the position of the tapped row, an index into the list passed to the constructor.
	 */
	public interface ItemElement3Listener {
		public void delOnClick(int pos);
	}

	private class ViewHolder {
		RelativeLayout list_item;
		TextView list_item_title;
		ImageView address_img_jt;
	}
}
