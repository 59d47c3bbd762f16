/*
 * Shows the goods of one seller inside the seller list, one row per map. Each row shows the goods
 * name, an exchange count and a price line. The price line takes one of three forms, points only,
 * money only, or both, depending on which of showprice and showpoints parse to nonzero values.
 * Images go through ImageLoaderManager when the img text is not empty; otherwise a default
 * drawable is set. Row taps reach an ItemElementListener only if one was set before binding.
 * HPExcPointSellerAdapter handles goods taps itself, through the list's item click listener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 积分商品 商家列表 内部商品
 */
public class HPExcPointSellerItemAdapter extends BaseAdapter {

    List<Map> list;
    Context context;
    /**
     * A new ImageLoaderManager is created each time a row with an image is bound, and only the
     * last one created is kept here.
     */
    ImageLoaderManager manager;
    private LayoutInflater flater;
    ItemElementListener mListener;

    /**
     * The list is kept as given and read by index in getView. getCount reads its size, so it must
     * not be null.
     */
    public HPExcPointSellerItemAdapter(Context mcontext, List<Map> mlist) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = mlist;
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
        // reuses that holder, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_sellerlist_itemin, null);
            holder.exc_point_layout = (LinearLayout) convertView.findViewById(R.id.exc_point_layout);
            holder.img_exc_point_touxiang = (RoundedImageView) convertView.findViewById(R.id.img_exc_point_touxiang);
            holder.tv_exc_point_name = (TextView) convertView.findViewById(R.id.tv_exc_point_name);
            holder.tv_exc_point_ms = (TextView) convertView.findViewById(R.id.tv_exc_point_ms);
            holder.tv_exc_point_price = (TextView) convertView.findViewById(R.id.tv_exc_point_price);
            holder.tv_exc_point_excount = (TextView) convertView.findViewById(R.id.tv_exc_point_excount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        String goods_name = "" + map.get("goods_name");
        String exchanges = "" + map.get("exchanges");
        String img = "" + map.get("img");
        String showprice = "" + map.get("showprice");
        String showpoints = "" + map.get("showpoints");
        // Both values start at 0. Each is parsed on its own, so a value that fails to parse stays 0
        // while the other is kept.
        float d_goods_price = 0;
        float d_exchange_integral = 0;
        try {
            d_goods_price = Float.valueOf(showprice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            d_exchange_integral = Float.valueOf(showpoints);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Example: showpoints "200" with showprice "0" gives the points-only form. showprice "15"
        // with showpoints "0" gives the money form with a ￥ sign. Both nonzero, or both zero, fall
        // to the combined form, so two zeros show as 0 points plus ￥0. Each number passes through
        // CkxTrans.dtostr before it is shown.
        if (d_exchange_integral != 0 && d_goods_price == 0) {//只有积分
            holder.tv_exc_point_price.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(d_exchange_integral) + "</big></font>" +
                    "<font color='#888888'><small> 积分</small></font>"));
        } else if (d_exchange_integral == 0 && d_goods_price != 0) {//只有钱
            holder.tv_exc_point_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(d_goods_price) + "</big></font>"));
        } else {
            //积分+钱
            holder.tv_exc_point_price.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(d_exchange_integral) + "</big></font>" +
                    "<font color='#888888'><small> 积分</small></font>" +
                    "<font color='#ff6600'><small>+</small>￥<big>" + CkxTrans.dtostr(d_goods_price) + "</big></font>"));
        }
        // exchanges is put into the HTML as raw text without parsing, so a missing key shows as
        // "null", as in "兑换null件".
        holder.tv_exc_point_excount.setText(Html.fromHtml("兑换<font color='#ff7200'>" + exchanges + "</font>件"));
        holder.tv_exc_point_name.setText(goods_name);
        // An empty img skips the loader and sets img_default directly. Any other text, including
        // "null" from a missing key, is handed to the loader.
        if (!"".equals(img)) {
            manager = new ImageLoaderManager(context);
            manager.setViewImage(holder.img_exc_point_touxiang, img, R.drawable.img_default);
        } else {
            holder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
        }
        //调取监听
        if (mListener != null) {
            // The listener is attached only when mListener is set at bind time. It reports this
            // bind's position within the seller's goods list.
            holder.exc_point_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout exc_point_layout;
        RoundedImageView img_exc_point_touxiang;
        TextView tv_exc_point_name;
        TextView tv_exc_point_ms;
        TextView tv_exc_point_price;
        TextView tv_exc_point_excount;
    }

    //得到监听对象
    public void setListener(ItemElementListener listener) {
        mListener = listener;
    }

    /**
     * Callback for taps on a goods row's layout. It receives the goods position inside this
     * seller's list.
     */
    public interface ItemElementListener {
        public void delOnClick(int position);
    }
}
