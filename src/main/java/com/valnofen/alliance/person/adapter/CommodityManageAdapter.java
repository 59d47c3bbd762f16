/*
 * Inflates rows from the commodity-manage item layout and caches their child views in a ViewHolder
 * stored as the row's tag, so a recycled row skips the lookups. getView returns the row as
 * inflated from the layout, without writing any of the cached views. setItemOnclick stores a
 * position callback in a field.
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

public class CommodityManageAdapter extends BaseAdapter {
    Context context;
    List<Map> list;

    private LayoutInflater flater;

    private ImageLoaderManager manager;

    public CommodityManageAdapter(Context mcontext, List<Map> list_map) {
        super();
        this.context = mcontext;
        // The inflater is created once from the given context and reused for every row.
        flater = LayoutInflater.from(context);
        list = list_map;
    }

    @Override
    public int getCount() {
        return 0;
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // eight child views are found once; otherwise the saved holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            // With a null parent the root's layout_ attributes from the item layout are not
            // applied against the list.
            convertView = flater.inflate(R.layout.aaigo_activity_person_commodity_manage_item, null);

            holder.ll_commodity_manage_item = (LinearLayout)convertView.findViewById(R.id.ll_commodity_manage_item);
            holder.tv_commodity_manage_item_return = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_return);
            holder.tv_commodity_manage_item_pindui = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_pindui);
            holder.tv_commodity_manage_item_xiangmu = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_xiangmu);

            holder.tv_commodity_manage_item_address = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_address);
            holder.tv_commodity_manage_item_phone = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_phone);
            holder.tv_commodity_manage_item_look = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_look);
            holder.tv_commodity_manage_item_write = (TextView)convertView.findViewById(R.id.tv_commodity_manage_item_write);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        return convertView;
    }

    /**
     * One holder per inflated row, attached through setTag and read back through getTag.
     */
    private class ViewHolder {

        public LinearLayout ll_commodity_manage_item;

        public TextView tv_commodity_manage_item_return;
        public TextView tv_commodity_manage_item_pindui;
        public TextView tv_commodity_manage_item_xiangmu;

        public TextView tv_commodity_manage_item_address;
        public TextView tv_commodity_manage_item_phone;
        public TextView tv_commodity_manage_item_look;
        public TextView tv_commodity_manage_item_write;
    }

    /**
     * Callback that takes a row position.
     */
    public interface ItemOnClickTodayListener {
        public void ItemOnClick(int position);
    }

    ItemOnClickTodayListener mListener;

    /**
     * Replaces any callback stored earlier.
     */
    public void setItemOnclick(ItemOnClickTodayListener itemListener) {
        this.mListener = itemListener;
    }
}
