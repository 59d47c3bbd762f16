/*
 * Shows message-centre rows, one per map in the list, each with an icon resource, name, time and
 * content. It exposes the row map through getItem and uses the position as the item id, and views
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的消息中心适配器
 */
public class PersonMsgCenterAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<Map> mEntities;

    LayoutInflater mInflater;

    public PersonMsgCenterAdapter(Context mContext, ArrayList<Map> mEntities) {
        this.mContext = mContext;
        this.mEntities = mEntities;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int pos) {
        return mEntities.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.allchip_activity_person_msg_center_item, null);
            holder.sys_tv_msg = (TextView) view.findViewById(R.id.sys_tv_msg);
            holder.tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
            holder.tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);
            holder.img_sys_msg_icon=(ImageView)view.findViewById(R.id.img_sys_msg_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Map entity = mEntities.get(pos);
        // "img" must hold an Integer drawable resource id. Any other type throws a
        // ClassCastException, and a missing key throws a NullPointerException on unboxing; the id
        // sets the view's background, not its image source.
        holder.img_sys_msg_icon.setBackgroundResource((Integer)entity.get("img"));
        // Concatenating with "" shows a missing key as the text "null".
        holder.sys_tv_msg.setText(entity.get("name") + "");
        holder.tv_msg_time.setText(entity.get("time") + "");
        holder.tv_msg_content.setText(entity.get("content") + "");

        return view;
    }

    class ViewHolder {
        public ImageView img_sys_msg_icon;
        public TextView sys_tv_msg, tv_msg_time, tv_msg_content;
    }

}
