/*
 * Binds maps of goods data to RecyclerView rows for a recommendation list, using a grid-cell
 * layout or a list-row layout depending on the static TopicActivity.show_type flag. onCreate
 * inflates the layout, creates one Volley ImageLoader backed by an in-memory BitmapCache the first
 * time it runs, and records the screen width. onBind then fills the MyHolder views from the map's
 * "goods_name", "shows" and "img" entries. In grid mode it resizes the icon to a square of half
 * the screen width, so it relies on onCreate having set the width first.
 */
package com.valnofen.alliance.new_home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.views.TopicActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.brivevio.alliance.R;

import java.util.Map;

public class AigoNewHomeRecomListAdapter extends BaseRecyclerAdapter<Map> {

    private ImageLoader mImageLoader;
    /**
     * Screen width in pixels, refreshed on every onCreate and zero until the first holder is
     * created.
     */
    private int normalItemWith;


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout;
        // The static flag picks the layout for this holder, and onBind reads it again to decide
        // whether to resize the icon.
        if (TopicActivity.show_type) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_recom_list_gv_item, parent, false);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_recom_list_item, parent, false);
        }
        // The first created holder sets mImageLoader and its BitmapCache. onBind uses that one
        // loader for every row.
        if (mImageLoader == null) {
            RequestQueue mQueue = Volley.newRequestQueue(parent.getContext());
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        }
        WindowManager wManager = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wManager.getDefaultDisplay().getMetrics(outMetrics);
        normalItemWith = outMetrics.widthPixels;
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Map data) {
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).goodsName.setText(data.get("goods_name") + "");
            ((MyHolder) viewHolder).goodsPrice.setVisibility(View.GONE);
            ((MyHolder) viewHolder).goods_price.setText(data.get("shows") + "");
            if (TopicActivity.show_type) {
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) ((MyHolder) viewHolder).goodsIcon.getLayoutParams();
                // Half the screen width on each side, so a 1080 px wide screen gives a 540 x 540
                // icon.
                para.height = normalItemWith / 2;
                para.width = normalItemWith / 2;
                ((MyHolder) viewHolder).goodsIcon.setLayoutParams(para);
            }
            String imageUrl = data.get("img") + "";
            ((MyHolder) viewHolder).goodsIcon.setDefaultImageResId(R.drawable.img_default);
            ((MyHolder) viewHolder).goodsIcon.setErrorImageResId(R.drawable.img_default);
            ((MyHolder) viewHolder).goodsIcon.setImageUrl(imageUrl, mImageLoader);
        }
    }

    class MyHolder extends Holder {
        private NetworkImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsPrice;
        private TextView goods_price;
        private RelativeLayout recom_item_info_layout;

        public MyHolder(View itemView) {
            super(itemView);
            goodsIcon = (NetworkImageView) itemView.findViewById(R.id.recom_item_icon);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_point_num);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            recom_item_info_layout = (RelativeLayout) itemView.findViewById(R.id.recom_item_info_layout);
        }
    }


    public class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            // The limit counts bytes because sizeOf returns bitmap byte size. 10 * 1024 * 1024 =
            // 10,485,760, so about eight 540 x 540 ARGB_8888 bitmaps (2,160 row bytes x 540 =
            // 1,166,400 each) fit before the least recently used one is evicted.
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

        }

        @Override
        public Bitmap getBitmap(String url) {
            // Returns null on a miss, which makes the ImageLoader fetch the image over the
            // network.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // Called by the ImageLoader after a download is decoded, and adding may evict older
            // entries past the byte limit.
            mCache.put(url, bitmap);

        }
    }
}
