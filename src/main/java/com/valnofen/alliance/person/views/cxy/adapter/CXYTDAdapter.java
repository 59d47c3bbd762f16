/*
 * Supplies rows to an AdapterView from a list of maps, each showing a user's name, add time and a
 * Glide-loaded avatar from "icon". getView inflates a row once, stores a ViewHolder with its child
 * views as the tag and refills it for each position, recycled views included. The team-count and
 * earnings views are hidden on every bind, and a click on tv_fxtd_tell is passed with the row
 * position and the clicked view to the listener given to setPrGvListener, which must be set before
 * rows are bound.
 */
package com.valnofen.alliance.person.views.cxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 现金陪伴袋 分享动态 累计动态Adapter
 */
public class CXYTDAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    LinearLayout ll_today_dd_btn;
    List<Map> lstImageItem;

    public CXYTDAdapter(Context mcontext, List<Map> lstImageItem) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.lstImageItem = lstImageItem;
    }

    @Override
    public int getCount() {
        return lstImageItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read from lstImageItem directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CXYTDAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new CXYTDAdapter.ViewHolder();
            // Children are looked up only when a new row is inflated; reused views get their
            // holder back from the tag.
            convertView = flater.inflate(R.layout.aaigo_activity_person_cxd_fxtd_item, null);
            holder.tv_fxtd_img = (CircleImageView) convertView.findViewById(R.id.tv_fxtd_img);//图片
            holder.tv_fxtd_name = (TextView) convertView.findViewById(R.id.tv_fxtd_name);//人名
            holder.tv_fxtd_tdcounts = (TextView) convertView.findViewById(R.id.tv_fxtd_tdcounts);//团队
            holder.tv_fxtd_sy = (TextView) convertView.findViewById(R.id.tv_fxtd_sy);//收益
            holder.tv_fxtd_time = (TextView) convertView.findViewById(R.id.tv_fxtd_time);//时间
            holder.tv_fxtd_tell = (TextView) convertView.findViewById(R.id.tv_fxtd_tell);//电话
            convertView.setTag(holder);
        } else {
            holder = (CXYTDAdapter.ViewHolder) convertView.getTag();
        }
        Map map = lstImageItem.get(position);
        // Appending "" turns a missing value into the text "null".
        String user_name = map.get("user_name") + "";//用户昵称
        String mobile = map.get("mobile") + "";//用户手机号
        String icon = map.get("icon") + "";//用户头像
        String add_time = map.get("add_time") + "";//添加时间
        holder.tv_fxtd_name.setText(user_name);
        holder.tv_fxtd_time.setText(add_time);
        // Hidden on each bind, so this list shows only the name, time and avatar.
        holder.tv_fxtd_tdcounts.setVisibility(View.GONE);//隐藏人数
        holder.tv_fxtd_sy.setVisibility(View.GONE);//隐藏收益
        Glide.with(context).load(icon).into(holder.tv_fxtd_img);
        // Rows bound before a listener is registered get no click handler until they are bound
        // again. position is fixed at bind time, so tapping row 2 calls delOnClick(2, view).
        if (mListener != null) {
            holder.tv_fxtd_tell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position,v);
                }
            });
        }
        return convertView;
    }

    private int selectItem = -1;
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    ItemPrGvListener mListener;
    public void setPrGvListener(ItemPrGvListener listener) {
        this.mListener = listener;
    }

    public interface ItemPrGvListener {
        public void delOnClick(int position,View view);
    }

    /**
     * Created and read only inside getView; its fields are filled once per inflated row.
     */
    private class ViewHolder {
        public CircleImageView tv_fxtd_img;
        public TextView tv_fxtd_name;
        public TextView tv_fxtd_sy;
        public TextView tv_fxtd_tdcounts;
        public TextView tv_fxtd_time;
        public TextView tv_fxtd_tell;
    }
}
