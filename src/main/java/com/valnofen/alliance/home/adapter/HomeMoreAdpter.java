/*
 * Binds category maps to grid cells that show a category name and an optional "new" or "hot"
 * badge. getView recycles cells through ViewHolder and reads cat_name and flag from the map at
 * each position. A CatItemMoreGvClick listener set through setCatItemOnclick is told the tapped
 * cell's position.
 */
package com.valnofen.alliance.home.adapter;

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

public class HomeMoreAdpter extends BaseAdapter {

	Context context;

	private List<Map> catInfoList;
	private LayoutInflater flater;

	private CatItemMoreGvClick mListener;



	public HomeMoreAdpter(Context context, List<Map> catInfoList) {
		super();
		this.context = context;
		this.catInfoList = catInfoList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so getView is never asked for a position.
		return catInfoList == null ? 0 : catInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the category map for position.
		return catInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only for new cells; recycled cells reuse the holder kept
		// in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_more_gv_item, null);
			holder.more_gv_item_layout = (RelativeLayout) convertView.findViewById(R.id.more_gv_item_layout);
			holder.mrore_gv_name = (TextView) convertView.findViewById(R.id.mrore_gv_name);
			holder.ishot = (ImageView) convertView.findViewById(R.id.ishot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (catInfoList != null) {
			holder.mrore_gv_name.setText("" + catInfoList.get(position).get("cat_name"));

			// A missing flag stays null and hides the badge; any other value is turned into its
			// string form, so a non-string flag is compared by its text.
			String flag = catInfoList.get(position).get("flag") == null ? null : "" + catInfoList.get(position).get("flag");
			if (flag == null) {
				holder.ishot.setVisibility(View.GONE);
			} else {
				// Only "new" and "hot" set and show a badge. Any other flag leaves the badge view's
				// background and visibility unchanged.
				if ("new".equals(flag)) {//新品
					holder.ishot.setBackgroundResource(R.drawable.jfdh_05);
					holder.ishot.setVisibility(View.VISIBLE);
				} else if ("hot".equals(flag)) {//热品
					holder.ishot.setBackgroundResource(R.drawable.jfdh_03);
					holder.ishot.setVisibility(View.VISIBLE);
				}
			}

		}


		if (mListener != null) {
			// The listener captures the final position, so it reports the index this cell was last
			// bound to.
			holder.more_gv_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.OnCatGvItemClick(position);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		RelativeLayout more_gv_item_layout;
		TextView  mrore_gv_name;
		ImageView ishot;
	}

	public void setCatItemOnclick(CatItemMoreGvClick itemListener){

		this.mListener=itemListener;
	}
	public interface CatItemMoreGvClick{

		void OnCatGvItemClick(int postion);
	}
}
