/*
 * Binds each row map, from the list the caller hands in, to a row view. It loads the avatar
 * through Glide, sets the rank, name and count, and builds a strip of small labels from the
 * comma-separated shop_index value. The list is kept by reference, so the owning activity changes
 * it and then calls the notify methods; the adapter itself never edits it.
 */
package com.valnofen.alliance.person.views.cxd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.BodyViewHolder> {
	private LayoutInflater flater;
	private List<Map> list;
	private Context context;

	public RankAdapter(Context mcontext,List<Map> list_map) {
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list_map;
	}
	@Override
	public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_cxd_rank_item, null));
	}

	@Override
	public void onBindViewHolder(BodyViewHolder holder, int position) {
		Map map = list.get(position);
		// A missing key, other than shop_index, turns into the text "null" through the string
		// concatenation, not into an empty string.
		String icon= map.get("icon")+"";
		String index= map.get("index")+"";
		String user_name= map.get("user_name")+"";
		String shop_index= map.get("shop_index") == null ? "" : map.get("shop_index")+"";
		String counts= map.get("counts")+"";
		Glide.with(context).load(icon).into(holder.img_rank);
		holder.tv_rank_index.setText(index);
		try {
			// split drops trailing empty strings. "3,0,,5" gives four parts and shows labels 3 and
			// 5, and "," gives no parts and hides the strip. An empty shop_index gives one empty
			// part, so the strip stays visible with no labels.
			String[] shop_index_arr = shop_index.split(",");
			if(shop_index_arr.length>0){
				holder.linear_rank_index.setVisibility(View.VISIBLE);
				// Rows are recycled, so labels left from the previously bound item must be removed
				// before new ones are added.
				holder.linear_rank_index.removeAllViews();
				for (String i : shop_index_arr) {
					if("0".equals(i) || "".equals(i)){
						continue;
					}
					TextView tv_rank_index1 = (TextView) LayoutInflater.from(context).inflate(R.layout.aaigo_activity_cxd_rank_item1, holder.linear_rank_index,false);
					tv_rank_index1.setText(i);
					holder.linear_rank_index.addView(tv_rank_index1);
				}
			}else{
				holder.linear_rank_index.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.linear_rank_index.setVisibility(View.GONE);
		}
		holder.tv_rank_name.setText(user_name);
		holder.tv_rank_couts.setText(counts);
	}

	@Override
	public long getItemId(int position) {
		// Item ids equal positions, so an id does not follow a row when the list changes.
		return position;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class BodyViewHolder extends RecyclerView.ViewHolder {
		CircleImageView img_rank;
		TextView tv_rank_index, tv_rank_name,tv_rank_couts;
		LinearLayout linear_rank_index;

		public BodyViewHolder(View convertView) {
			super(convertView);
			tv_rank_index = (TextView) convertView.findViewById(R.id.tv_rank_index);
			img_rank = (CircleImageView) convertView.findViewById(R.id.img_rank);
			tv_rank_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
			linear_rank_index = (LinearLayout) convertView.findViewById(R.id.linear_rank_index);
			tv_rank_couts = (TextView) convertView.findViewById(R.id.tv_rank_couts);
		}
	}
}
