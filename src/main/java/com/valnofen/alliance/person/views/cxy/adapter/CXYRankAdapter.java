/*
 * Fills a RecyclerView ranking list, one row per map, with the avatar loaded by Glide from "icon",
 * the "index" value as rank text, the user name and the "nums" count. onCreateViewHolder inflates
 * a row and builds a BodyViewHolder that finds its children once; onBindViewHolder then writes the
 * map's values into that holder for each position.
 */
package com.valnofen.alliance.person.views.cxy.adapter;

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

/**
 * 排行榜Adapter
 */
public class CXYRankAdapter extends RecyclerView.Adapter<CXYRankAdapter.BodyViewHolder> {
    private Context context;
    private LayoutInflater flater;
    private List<Map> list;

    public CXYRankAdapter(Context mcontext, List<Map> list_map) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = list_map;
    }

    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated without a parent, and the new holder looks up its child views once.
        return new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_cxd_rank_item, null));
    }

    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position) {
        Map map = list.get(position);

        String icon = map.get("icon")+"";//头像地址
        // Rank text comes from the data's "index" value, not from the adapter position; a missing
        // key becomes the text "null".
        String index = map.get("index")+"";//索引
        String user_name = map.get("user_name")+"";
        String nums = map.get("nums")+"";//数量
        // The icon string is handed to Glide as it is, including "null" when the key is absent.
        Glide.with(context).load(icon).into(holder.img_rank);
        holder.tv_rank_index.setText(index + "");
        // linear_rank_index is hidden for every row, so only the text rank is shown.
        holder.linear_rank_index.setVisibility(View.GONE);
        holder.tv_rank_name.setText(user_name + "");
        holder.tv_rank_couts.setText(nums + "");
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name a slot rather than a ranked user.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_rank_index;//3前的图片
        TextView tv_rank_index;
        CircleImageView img_rank;
        TextView tv_rank_name;
        TextView tv_rank_couts;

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
