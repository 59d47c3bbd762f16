/*
 * Binds a list of discounted goods. Each row shows the name, the shop price, the market price
 * crossed out, a "sold percent" text, a progress bar driven by saled, and an image. There are two
 * separate callbacks: ItemElement3Listener for taps on the row layout and ItemElementlayListener
 * for the grab button. Each is attached only if it was set, through setListener or setlayListener,
 * before the row is bound. The caller supplies the ImageLoaderManager, and every row shares it.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPNinePricesAdapter extends BaseAdapter {

    ItemElement3Listener mListener;
    ItemElementlayListener lListener;
    Context context;
    List<Map> list;
    private LayoutInflater flater;
    private ImageLoaderManager manager;

    /**
     * manager is used for every image call in getView, so it must not be null. list is read by
     * size and index, so it must not be null either.
     */
    public HPNinePricesAdapter(Context mcontext, List<Map> list, ImageLoaderManager manager) {
        context = mcontext;
        this.list = list;
        this.manager = manager;
        flater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        final ViewHolder holder;
        // A new row view inflates the layout and stores a ViewHolder as its tag. A recycled view
        // reuses it, so the view lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_nineprice_item, null);
            holder.newlist_lv_item_layout = (LinearLayout) convertView.findViewById(R.id.newlist_lv_item_layout);
            holder.img_newlist_touxiang = (RoundedImageView) convertView.findViewById(R.id.img_newlist_touxiang);
            holder.newlist_name = (TextView) convertView.findViewById(R.id.newlist_name);
            holder.newlist_shop_price = (TextView) convertView.findViewById(R.id.newlist_shop_price);
            holder.newlist_market_price = (TextView) convertView.findViewById(R.id.newlist_market_price);
            holder.newlist_tv_finished = (TextView) convertView.findViewById(R.id.newlist_tv_finished);
            holder.allchip_limit_item_btn = (Button) convertView.findViewById(R.id.allchip_limit_item_btn);
            holder.newlist_item_pro = (ProgressBar) convertView.findViewById(R.id.newlist_item_pro);
            holder.allchip_limit_item_btn = (Button) convertView.findViewById(R.id.allchip_limit_item_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        String img = "" + map.get("img");
        String goods_name = "" + map.get("goods_name");
        // Prices are shown as raw text after a ￥ sign without parsing. For example, shop_price
        // "9.9" shows as "￥9.9".
        String shop_price = "" + map.get("shop_price");
        String market_price = "" + map.get("market_price");
        String saled = "" + map.get("saled");
        holder.newlist_name.setText(goods_name);
        holder.newlist_shop_price.setText("￥" + shop_price);
        holder.newlist_market_price.setText("￥" + market_price);
        // setFlags replaces all paint flags with strike-through plus anti-alias. The flags stay on
        // the TextView when it is recycled.
        holder.newlist_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        // Example: saled "45" shows "已售45%", and the same value drives the progress bar below.
        holder.newlist_tv_finished.setText("已售" + saled + "%");
        // No empty check here. img is passed to the loader as it is, with img_default given as the
        // drawable resource.
        manager.setViewImage(holder.img_newlist_touxiang, img, R.drawable.img_default);
        // A decimal saled such as "45.5" is truncated to a whole percent. A value that does not
        // parse, such as "null" from a missing key, resets the bar to 0.
        if (!"".equals(saled)) {
            try {
                // The cast to int drops the fraction after parsing as a double, so "99.9" sets the
                // bar to 99.
                holder.newlist_item_pro.setProgress((int) Double.parseDouble(saled));
            } catch (NumberFormatException e) {
                holder.newlist_item_pro.setProgress(0);
            }
        }
        //调取监听
        if (mListener != null) {
            // Taps on the whole row layout report this bind's position to mListener.
            holder.newlist_lv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });
        }
        //我要抢
        if (lListener != null) {
            // The grab button has its own listener, separate from the row tap, so the two can lead
            // to different actions for the same position.
            holder.allchip_limit_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lListener.layOnClick(position);
                }
            });

        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout newlist_lv_item_layout;
        public RoundedImageView img_newlist_touxiang;
        public TextView newlist_name;
        public TextView newlist_shop_price;
        public TextView newlist_market_price;
        public TextView newlist_tv_finished;
        public Button allchip_limit_item_btn;
        public ProgressBar newlist_item_pro;
    }

    //得到监听对象
    public void setListener(ItemElement3Listener listener) {
        mListener = listener;
    }

    //得到监听对象
    public void setlayListener(ItemElementlayListener listener) {
        lListener = listener;
    }

    /**
     * Callback for taps on a row's layout. It receives the row position.
     */
    public interface ItemElement3Listener {
        void delOnClick(int position);
    }

    /**
     * Callback for the grab button. It receives the row position.
     */
    public interface ItemElementlayListener {
        void layOnClick(int position);
    }
}
