/*
 * Shows a list of JFExchangeEntity items as rows that carry each entity's category name, recycling
 * row views through a ViewHolder tag. Clicks on the name text are reported by position to the
 * listener set with setItemOnclick. That listener type is this class's own nested
 * OnItemClickNewGoods, a different type from the one with the same name in NewGoodsAdapter.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.home.entity.JFExchangeEntity;
import com.brivevio.alliance.R;

import java.util.ArrayList;

public class PersonSellerScAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<JFExchangeEntity> mEntities;
    private OnItemClickNewGoods mListener;

    public PersonSellerScAdapter(Context context, ArrayList<JFExchangeEntity> entities) {
        this.mContext = context;
        this.mEntities = entities;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    /**
     * Returns the entity at the position, and getItemId returns the position itself, so callers
     * can look items up through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_sellersc_item, null);
            holder.gif_exchange_name = (TextView) convertView.findViewById(R.id.gif_exchange_name);
            holder.gif_exchange_icon = (ImageView) convertView.findViewById(R.id.gif_exchange_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only cat_name is bound from the entity on each pass.
        JFExchangeEntity detailEntity = mEntities.get(position);
        holder.gif_exchange_name.setText(detailEntity.getCat_name());

        // The handler is attached during binding only when mListener is non-null. setItemOnclick
        // must therefore run before rows are drawn, or the list must be refreshed afterwards, for
        // clicks to reach it.
        if (mListener != null) {
            holder.gif_exchange_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.ItemOnClick(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView gif_exchange_icon;
        TextView gif_exchange_name;
    }

    public void setItemOnclick(OnItemClickNewGoods itemListener) {
        this.mListener = itemListener;
    }

    public interface OnItemClickNewGoods {
        void ItemOnClick(int posi);
    }
}
