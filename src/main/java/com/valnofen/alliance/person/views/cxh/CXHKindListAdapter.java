/*
 * Binds a list of goods maps to rows showing an image, name, sales count, rating, current price
 * and struck-through market price, plus a button whose taps go to a registered ItemPrGvListener
 * with the row position. Rows reuse inflated views through a ViewHolder kept in the view tag, and
 * the shown fields are rewritten on every bind so recycled rows show the new entry.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHKindListAdapter extends BaseAdapter {

    LinearLayout ll_today_dd_btn;
    List<Map> lstImageItem;
    Context context;
    ImageLoaderManager manager;
    private LayoutInflater flater;
    ItemPrGvListener mListener;
    private int selectItem = -1;

    public CXHKindListAdapter(Context mcontext, List<Map> lstImageItem) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.lstImageItem = lstImageItem;
    }

    @Override
    public int getCount() {
        return lstImageItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Children are looked up only when a row is first inflated and are then read back from the
     * tag, so any convertView passed in must come from this adapter.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_person_cxh_list_item, null);
            holder.today_dd_img = (RoundedImageView) convertView.findViewById(R.id.today_dd_img);
            holder.today_dd_sales = (TextView) convertView.findViewById(R.id.today_dd_sales);
            holder.today_dd_gprice = (TextView) convertView.findViewById(R.id.today_dd_gprice);
            holder.today_dd_mpirce = (TextView) convertView.findViewById(R.id.today_dd_mpirce);
            holder.today_dd_name = (TextView) convertView.findViewById(R.id.today_dd_name);
            holder.tv_nullgoods = (TextView) convertView.findViewById(R.id.tv_nullgoods);
            holder.ll_today_dd_btn = (LinearLayout) convertView.findViewById(R.id.ll_today_dd_btn);
            holder.linear_nullgoods = (LinearLayout) convertView.findViewById(R.id.linear_nullgoods);
            holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Map map = lstImageItem.get(position);
        final String goods_price = "" + map.get("goods_price");
        final String market_price = "" + map.get("market_price");
        // 设置透明度
        holder.tv_nullgoods.getBackground().setAlpha(150);
        holder.linear_nullgoods.getBackground().setAlpha(50);//0~255透明度值

        //评论
        String s = "" + map.get("evas");
        try {
            float f_evas = Float.valueOf(s);
            holder.ratingBar1.setRating(f_evas);
            if (f_evas == 0.0f) {
                holder.ratingBar1.setVisibility(View.GONE);
            } else {
                holder.ratingBar1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            holder.ratingBar1.setVisibility(View.GONE);
        }

        holder.today_dd_sales.setText(Html.fromHtml("已售出<font color='#ff7109'>" + map.get("sales") + "</font>件"));
        holder.today_dd_name.setText("" + map.get("goods_name"));
        // If the price fails to parse it stays 0, and a zero price clears the price text.
        float d_goods_price = 0.0f;
        try {
            d_goods_price = Float.valueOf(goods_price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Float formatting drops trailing zeros and adds one decimal to whole numbers, so "19.90"
        // shows as 19.9 and "20" as 20.0.
        if (d_goods_price != 0.0f) {
            holder.today_dd_mpirce.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + d_goods_price + "</big></font>"));
        } else {
            holder.today_dd_mpirce.setText("");
        }
        holder.today_dd_gprice.setText("市场价：￥" + market_price);
        // The strike flag is OR-ed into the current paint flags, so setting it again on each bind
        // leaves the other flags unchanged.
        holder.today_dd_gprice.getPaint().setFlags(holder.today_dd_gprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
        // The raw strings are compared, so "10" and "10.00" count as different and the market
        // price stays visible.
        if (market_price.equals(goods_price)) {
            holder.today_dd_gprice.setVisibility(View.GONE);
        } else {
            holder.today_dd_gprice.setVisibility(View.VISIBLE);
        }

        String imageUrl = "" + map.get("img");
        // A single loader is created on the first bind and reused for all later rows.
        if (manager == null) manager = new ImageLoaderManager(context);
        // Only an exact empty string falls back to the default image; a missing img key becomes
        // the text "null" and is passed to the loader.
        if (!"".equals(imageUrl)) {
            manager.setViewImage(holder.today_dd_img, imageUrl, R.drawable.img_default);
        } else {
            holder.today_dd_img.setImageResource(R.drawable.img_default);
        }
        // The button listener is attached only if one was registered before this bind. The final
        // position lets each callback report the row it was bound for, and each later bind
        // replaces it.
        if (mListener != null) {
            holder.ll_today_dd_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position, v);
                }
            });
        }

        return convertView;
    }

    /**
     * 设置选中的位置
     *
     * @param position
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
    }

    public void setPrGvListener(ItemPrGvListener listener) {
        mListener = listener;
    }

    /**
     * 列表项按钮的点击回调
     *
     */
    public interface ItemPrGvListener {
        public void delOnClick(int potion, View view);
    }

    private class ViewHolder {
        RoundedImageView today_dd_img;
        TextView today_dd_sales;
        TextView today_dd_gprice;
        TextView today_dd_mpirce;
        TextView today_dd_name;
        public TextView tv_nullgoods;
        public LinearLayout ll_today_dd_btn;
        public LinearLayout linear_nullgoods;
        public RatingBar ratingBar1;
    }

}
