/*
 * Fills a grid of entries, each showing a drawable resource id stored under "ItemImage" and a
 * label under "ItemText" on a fixed light gray background. Taps on an entry's container go to an
 * optional listener with the position. Inflated views are cached through a ViewHolder in the view
 * tag. The listener is read at bind time, so it must be set before rows are drawn to take effect
 * on them.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MerchantCenterAdapter extends BaseAdapter {
	private LayoutInflater flater;
	private Context context;
	private ArrayList<HashMap<String, Object>> lstImageItem;
	public MerchantCenterAdapter(Context mcontext, ArrayList<HashMap<String, Object>> lstImageItem){
		this.context=mcontext;
		flater = LayoutInflater.from(this.context);
		this.lstImageItem=lstImageItem;
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.pr_gv_item, null);
			holder.pr_gv_itemid=(LinearLayout) convertView.findViewById(R.id.pr_gv_itemid);
			holder.list_item_img= (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.list_item_tv= (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String,Object> map=lstImageItem.get(position);
		// The background is set again on every bind, so recycled containers always carry the same
		// color.
		holder.pr_gv_itemid.setBackgroundColor(CkxTrans.parseToColor("#F8F8F8"));
		// The cast requires "ItemImage" to hold an Integer resource id: a missing key unboxes null
		// and throws NullPointerException, and any other type throws ClassCastException.
		holder.list_item_img.setBackgroundResource((Integer) map.get("ItemImage"));
		// The "" prefix makes a missing label display as "null" rather than throw.
		holder.list_item_tv.setText(""+map.get("ItemText"));
		if (mListener != null){
			holder.pr_gv_itemid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}
	private class ViewHolder {
		ImageView list_item_img;
		TextView list_item_tv;
		LinearLayout pr_gv_itemid;
	}

	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public interface ItemPrGvListener {
		public void delOnClick(int position);
	}
	public void setPrGvListener(ItemPrGvListener mListener) {
		this.mListener = mListener;
	}
	private ItemPrGvListener mListener;
}
