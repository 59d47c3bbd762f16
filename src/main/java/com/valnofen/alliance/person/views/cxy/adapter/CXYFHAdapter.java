/*
 * Binds a list of maps to rows of three text views, reading the name, nums and amounts keys of the
 * map at each position. getView reuses a recycled row's ViewHolder when ListView offers one, so
 * the three lookups run only when a row is first inflated.
 */
package com.valnofen.alliance.person.views.cxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Dividend table: each row shows a level's name, the number of members paid and the amount. The
 * caller puts the header in as the first row.
 */
public class CXYFHAdapter extends BaseAdapter {

    private LayoutInflater flater;
    /**
     * Kept by reference, not copied, so later changes to the caller's list show once the list view
     * is told the data changed.
     */
    private List<Map> list;

    public CXYFHAdapter(Context mcontext, List<Map> mlist) {
        this.flater = LayoutInflater.from(mcontext);
        this.list = mlist;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_cxy_fh_item, null);
            holder.tv_fh_name = (TextView) convertView.findViewById(R.id.tv_fh_name);
            holder.tv_fh_nums = (TextView) convertView.findViewById(R.id.tv_fh_nums);
            holder.tv_fh_amounts = (TextView) convertView.findViewById(R.id.tv_fh_amounts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        // Joining with "" shows a missing key as the text "null" instead of throwing.
        holder.tv_fh_name.setText(map.get("name") + "");
        holder.tv_fh_nums.setText(map.get("nums") + "");
        holder.tv_fh_amounts.setText(map.get("amounts") + "");
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_fh_name;
        private TextView tv_fh_nums;
        private TextView tv_fh_amounts;
    }
}
