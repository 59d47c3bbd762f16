/*
 * Shows today's deal goods maps as rows with a name, an orange price, a struck-through market
 * price, a sales count and an image, recycling rows through a ViewHolder tag. Each bound row whose
 * image value is not empty builds a new ImageLoaderManager. Taps on a row's button layout go to
 * the listener set with setPrGvListener, along with the row position and the tapped view.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class TodayKindListAdapter extends BaseAdapter {

    private LayoutInflater flater;
    Context context;
    List<Map> lstImageItem;
    LinearLayout ll_today_dd_btn;
    ItemPrGvListener mListener;

    @SuppressWarnings("unchecked")
    public TodayKindListAdapter(Context mcontext, List<Map> lstImageItem) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.lstImageItem = lstImageItem;
        // The list's size is read here for the log, so the list must be non-null when the adapter
        // is built.
        Log.e("lkl", "lstImageItem.size=" + lstImageItem.size());
    }


    @Override
    public int getCount() {
        return lstImageItem.size();
    }

    /**
     * getItem returns null and getItemId returns 0; rows come straight from lstImageItem by
     * position.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.activity_anew_today_kind_list_item,
                    null);
            holder.today_dd_img = (ImageView) convertView.findViewById(R.id.today_dd_img);
            holder.today_dd_sales = (TextView) convertView.findViewById(R.id.today_dd_sales);
            holder.today_dd_gprice = (TextView) convertView.findViewById(R.id.today_dd_gprice);
            holder.today_dd_mpirce = (TextView) convertView.findViewById(R.id.today_dd_mpirce);
            holder.today_dd_name = (TextView) convertView.findViewById(R.id.today_dd_name);
            holder.ll_today_dd_btn = (LinearLayout) convertView.findViewById(R.id.ll_today_dd_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.today_dd_name.setText("" + lstImageItem.get(position).get("goods_name"));
        // goods_price is placed inside a font tag and renders in #ff7200, while market_price below
        // is plain text that gets the strike-through.
        holder.today_dd_mpirce.setText(Html.fromHtml("<font color='#ff7200'>￥" + lstImageItem.get(position).get("goods_price") + "</font>"));
        holder.today_dd_gprice.setText("￥" + lstImageItem.get(position).get("market_price"));
        // Strike-through is added to the existing paint flags, so anti-aliasing is kept.
        holder.today_dd_gprice.getPaint().setFlags(holder.today_dd_gprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.today_dd_sales.setText("已售" + lstImageItem.get(position).get("sales"));
        // Prefixing with "" turns a missing goods_img into the text "null", which is not empty and
        // is sent to the loader. Only an actual empty string shows the default drawable directly.
        String imageUrl = "" + lstImageItem.get(position).get("goods_img");
        if (!"".equals(imageUrl)) {
            ImageLoaderManager manager = new ImageLoaderManager(context);
            manager.setViewImage(holder.today_dd_img, imageUrl, R.drawable.img_default);
        } else {
            holder.today_dd_img.setImageResource(R.drawable.img_default);
        }
        // The handler is attached only if setPrGvListener ran before this row was bound. The view
        // passed on is the tapped ll_today_dd_btn, not the row's convertView, despite the
        // parameter name in the interface.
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

    private class ViewHolder {
        ImageView today_dd_img;
        TextView today_dd_name;
        TextView today_dd_mpirce;
        TextView today_dd_gprice;
        TextView today_dd_sales;
        public LinearLayout ll_today_dd_btn;
    }

    private int selectItem = -1;

    public void setSelectItem(int select) {
        this.selectItem = select;
    }

    public void setPrGvListener(ItemPrGvListener ItemOrderOnclickListener) {
        this.mListener = ItemOrderOnclickListener;
    }

    public interface ItemPrGvListener {
        void delOnClick(int pos, View convertView);
    }
}
