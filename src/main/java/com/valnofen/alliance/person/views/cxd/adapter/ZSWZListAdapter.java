/*
 * Binds article maps to RecyclerView rows showing the share image, title, share description and
 * add time. It keeps the caller's list object rather than a copy, so the owning activity changes
 * rows by mutating that list and notifying. A tap on a row's layout is forwarded, with the bound
 * position, to the listener stored by setBtnOnClickListener; with no listener set, the tap does
 * nothing.
 */
package com.valnofen.alliance.person.views.cxd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 *  我的专属文章列表
 */
public class ZSWZListAdapter extends RecyclerView.Adapter<ZSWZListAdapter.BodyViewHolder> {
    private LayoutInflater flater;
    private Context context;
    private List<Map> list;
    private OnBtnOnclickListener mListener;
    private OnBtnOnclickListener_tf tfListener;
    private OnBtnOnclickListener_xz xzListener;
    private long days;

    public ZSWZListAdapter(Context mcontext, List<Map> list_map) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = list_map;
    }
    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still used for layout params.
        View inflate = flater.inflate(R.layout.aaigo_activity_cxd_zswz_item, parent, false);
        BodyViewHolder bodyViewHolder = new BodyViewHolder(inflate);
        return bodyViewHolder;
    }

    @Override
    public void onBindViewHolder(BodyViewHolder holder, final int position) {
        final Map map = list.get(position);
        // Each value goes through string concatenation, so a missing key shows the text null in
        // the row and hands Glide the string null as the image address.
        final String article_id=""+map.get("article_id");
        final String title=""+map.get("title");
        final String share_desc=""+map.get("share_desc");
        final String share_img=""+map.get("share_img");
        final String add_time=""+map.get("add_time");
        // Loading into the holder's view replaces whatever image the recycled row held before.
        Glide.with(context).load(share_img).into(holder.img_zswz);
        holder.tv_zswz_title.setText(title);
        holder.tv_zswz_content.setText(share_desc);
        holder.tv_zswz_time.setText(add_time);
        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.zswz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onBtnOnClick(v,position);
                }
            }
        });

    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they carry no identity across list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface OnBtnOnclickListener {
        public void onBtnOnClick(View v, int position);
    }
    public interface OnBtnOnclickListener_tf {
        public void onBtnOnClick_tf(View v, int position);
    }
    public interface OnBtnOnclickListener_xz {
        public void onBtnOnClick_xz(View v, int position);
    }
    public void setBtnOnClickListener(OnBtnOnclickListener mListener) {
        this.mListener = mListener;
    }
    public void setBtnOnClickListener_tf(OnBtnOnclickListener_tf mListener) {
        this.tfListener = mListener;
    }
    public void setBtnOnClickListener_xz(OnBtnOnclickListener_xz mListener) {
        this.xzListener = mListener;
    }
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_zswz;
        TextView tv_zswz_title;
        TextView tv_zswz_content;
        TextView tv_zswz_time;
        RelativeLayout zswz_layout;
        /**
         * Each child view is looked up once per holder, so binding does not search the row again.
         */
        public BodyViewHolder(View convertView) {
            super(convertView);
            img_zswz=(ImageView) convertView.findViewById(R.id.img_zswz);
            tv_zswz_title=(TextView) convertView.findViewById(R.id.tv_zswz_title);
            tv_zswz_content=(TextView) convertView.findViewById(R.id.tv_zswz_content);
            tv_zswz_time=(TextView) convertView.findViewById(R.id.tv_zswz_time);
            zswz_layout=(RelativeLayout) convertView.findViewById(R.id.zswz_layout);
        }
    }
}
