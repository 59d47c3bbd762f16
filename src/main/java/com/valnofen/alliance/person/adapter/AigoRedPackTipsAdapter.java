/*
 * Shows one line of text per map, in recycled rows whose two child views are cached in a
 * ViewHolder tag. The text for row n comes from that row's own map under the key n written as a
 * string. An optional callback set through setListener receives n when the row container is
 * tapped.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Map;

public class AigoRedPackTipsAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount returns its current size on each call.
     */
    ArrayList<Map<String, Object>> publiczoneItem;

    Context context;
    private LayoutInflater flater;

    public AigoRedPackTipsAdapter(Context mcontext,ArrayList<Map<String, Object>> publiczoneItem) {
        super();
        context = mcontext;
        flater = LayoutInflater.from(context);
        this.publiczoneItem=publiczoneItem;
    }

    @Override
    public int getCount() {
        return publiczoneItem.size();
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
        // Inflates and looks up children only for a new row; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_redpack_tips_item, null);

            holder.baidumap_list_search_tv = (RelativeLayout)convertView.findViewById(R.id.baidumap_list_search_tv);
            holder.baidumap_list = (TextView)convertView.findViewById(R.id.baidumap_list);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: position 2 reads key "2" from the third map; if that key is absent the row
        // shows the text "null".
        Map map=publiczoneItem.get(position);

        // each item's text is stored under its own position as key
        holder.baidumap_list.setText("" + map.get("" + position));

        // The handler is attached only if a listener exists when the row is bound, so setListener
        // should come before the list is first drawn.
        if (mListener != null)
            holder.baidumap_list_search_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });

        return convertView;
    }

    /**
     * Caches the row container and its text view so recycled rows skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout baidumap_list_search_tv;
        TextView baidumap_list;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface ItemElementListener {
        public void delOnClick(int position);
    }

    ItemElementListener mListener;
    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }
}
