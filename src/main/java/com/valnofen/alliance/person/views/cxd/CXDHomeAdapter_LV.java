/*
 * Same row binding as CXDHomeAdapter, but the image comes from a drawable resource id stored under
 * "img" instead of a URL. Rows use their own list item layout and are recycled through a
 * ViewHolder tag. Clicks on a row's goods area pass its position to the listener set with
 * setItemOnclick.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXDHomeAdapter_LV extends BaseAdapter {
	private Context context;
	private LayoutInflater flater;
	private ItemOnClickChinaListener mListener;

	private List<Map> list;

	public CXDHomeAdapter_LV(Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = mlist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_person_gch_cxd_home_new_item_lv, null);
			holder.img_cxd_show = (ImageView) convertView.findViewById(R.id.img_cxd_show);
			holder.tv_cxd_show = (TextView) convertView.findViewById(R.id.tv_cxd_show);
			holder.ll_cxd_goodslist=(LinearLayout) convertView.findViewById(R.id.ll_cxd_goodslist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map=list.get(position);
		String name=map.get("name")+"";
		// The value must be an Integer, since the cast unboxes it: a missing key throws a
		// NullPointerException, and another type throws a ClassCastException.
		holder.img_cxd_show.setImageResource((int)map.get("img"));
		holder.tv_cxd_show.setText(name);
		// Bound again on every call, so a recycled row reports the position it now shows.
		if (mListener != null) {
            final int tempPos = position;
            holder.ll_cxd_goodslist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.ItemOnClick(tempPos); // 回调接口里方法ItemOnClick
                }
            });
        }
		return convertView;
	}


	 public class ViewHolder {
	    public ImageView img_cxd_show;
	    public TextView tv_cxd_show;
	    LinearLayout ll_cxd_goodslist;
		
	}
	 
	 public interface ItemOnClickChinaListener {

			void ItemOnClick(int position);
		}
	 
	 public void setItemOnclick(ItemOnClickChinaListener itemListener) {
	        mListener = itemListener;
	    }

	
}
