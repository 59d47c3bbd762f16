/*
 * Inflates rows from the embody-record item layout and keeps their four child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. getView returns the row
 * as inflated from the layout. setItemOnclick stores a position callback in a field.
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

public class EmbodyRecordAdapter extends BaseAdapter {
    Context context;
    List<Map> list;

    private LayoutInflater flater;

    private ImageLoaderManager manager;

    public EmbodyRecordAdapter(Context mcontext, List<Map> list_map) {
        super();
        this.context = mcontext;
        // One inflater is made from the given context and reused for all rows.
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
        // A null convertView means a new row: the layout is inflated and its children found once;
        // a recycled row returns its holder through getTag.
        if (convertView == null) {
            holder = new ViewHolder();

            // A null parent means the root's layout_ attributes in the item layout are not applied
            // against the list.
            convertView = flater.inflate(R.layout.aaigo_activity_person_embody_record_item, null);

            holder.ll_embody_record_item = (LinearLayout)convertView.findViewById(R.id.ll_embody_record_item);
            holder.tv_embody_record_item_return = (TextView)convertView.findViewById(R.id.tv_embody_record_item_return);
            holder.tv_embody_record_item_money = (TextView)convertView.findViewById(R.id.tv_embody_record_item_money);
            holder.tv_embody_record_item_time = (TextView)convertView.findViewById(R.id.tv_embody_record_item_time);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        return convertView;
    }

    /**
     * Attached to each inflated row through setTag.
     */
    private class ViewHolder {

        public LinearLayout ll_embody_record_item;

        public TextView tv_embody_record_item_return;
        public TextView tv_embody_record_item_money;
        public TextView tv_embody_record_item_time;
    }

    public interface ItemOnClickTodayListener {
        public void ItemOnClick(int position);
    }

    ItemOnClickTodayListener mListener;

    /**
     * Replaces any earlier callback.
     */
    public void setItemOnclick(ItemOnClickTodayListener itemListener) {
        this.mListener = itemListener;
    }
}
