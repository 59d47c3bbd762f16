/*
 * Lists earnings entries, one map per row, as a return message, the amount with a leading plus
 * sign and the time. getView inflates the row layout once, caches the child views in a ViewHolder
 * tag and, on each bind, writes all three texts from the row's map. Because every bind rewrites
 * those texts, a recycled row never shows a previous entry's values.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class EarningsDetailAdapter extends BaseAdapter {
    Context context;
    List<Map> list;

    private LayoutInflater flater;

    private ImageLoaderManager manager;

    public EarningsDetailAdapter(Context mcontext, List<Map> list_map) {
        super();
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        list = list_map;
    }

    @Override
    public int getCount() {
        // Follows the list passed to the constructor, held by reference.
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
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(R.layout.aaigo_activity_person_earnings_detail_item, null);

            holder.ll_earnings_detail_item = (LinearLayout)convertView.findViewById(R.id.ll_earnings_detail_item);
            holder.tv_earnings_detail_return = (TextView)convertView.findViewById(R.id.tv_earnings_detail_return);
            holder.tv_earnings_detail_pindui = (TextView)convertView.findViewById(R.id.tv_earnings_detail_pindui);
            holder.tv_earnings_detail_money = (TextView)convertView.findViewById(R.id.tv_earnings_detail_money);
            holder.tv_earnings_detail_time = (TextView)convertView.findViewById(R.id.tv_earnings_detail_time);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        Map map=list.get(position);

        // Example: amounts 5 shows the message with 5 before 元 and "+5" in the money view; a
        // missing amounts key prints "null" in both places.
        holder.tv_earnings_detail_return.setText("爱国者商家销售返还您" + map.get("amounts") + "元");
        holder.tv_earnings_detail_money.setText("+" + map.get("amounts"));
        // Concatenating with "" turns a missing add_time into the text "null" instead of passing
        // null to setText.
        holder.tv_earnings_detail_time.setText("" + map.get("add_time"));

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only for newly inflated rows.
     */
    private class ViewHolder {

        public LinearLayout ll_earnings_detail_item;

        public TextView tv_earnings_detail_return;
        public TextView tv_earnings_detail_pindui;
        public TextView tv_earnings_detail_money;
        public TextView tv_earnings_detail_time;
    }

    public interface ItemOnClickTodayListener {
        public void ItemOnClick(int position);
    }

    ItemOnClickTodayListener mListener;

    /**
     * Stores a position callback, replacing any set earlier.
     */
    public void setItemOnclick(ItemOnClickTodayListener itemListener) {
        this.mListener = itemListener;
    }
}
