/*
 * Feeds a RecyclerView with goods tiles, one per map, each showing goods_name and an image from
 * img. onCreateViewHolder inflates a view and caches its children in the ViewHolder fields, and
 * onBindViewHolder fills them for each position. One ImageLoaderManager, built in the constructor,
 * is shared by all binds. Clicks go to OnItemClickLitener only if it was set before the item was
 * bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPGalleryAdapter extends RecyclerView.Adapter<HPGalleryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;
    ImageLoaderManager manager;
    List<Map> list;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is kept as given. getItemCount reads its size, so it must not be null.
     */
    public HPGalleryAdapter(Context context, List<Map> mlist) {
        mInflater = LayoutInflater.from(context);
        manager = new ImageLoaderManager(context);
        list = mlist;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with false gives the item layout params from the RecyclerView without
        // attaching it. The RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.aaigo_activity_homepage_brand_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (RoundedImageView) view.findViewById(R.id.brand_img);
        viewHolder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        Map map = list.get(i);
        String imageUrl = "" + map.get("img");
        String goods_name = "" + map.get("goods_name");
        viewHolder.brand_tv.setText(goods_name);
        // An empty img shows img_small_default without calling the loader. A missing key gives
        // "null", which is handed to the loader.
        if (!"".equals(imageUrl)) {
            manager.setViewImage(viewHolder.mImg, imageUrl, R.drawable.img_small_default);
        } else {
            viewHolder.mImg.setImageResource(R.drawable.img_small_default);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The callback receives the item's root view and the position given to this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView mImg;
        TextView brand_tv;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
