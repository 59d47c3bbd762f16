/*
 * Lists recommended goods, one row per map, with a name, an image and a price line built from
 * goods_price and exchange_integral. Both values are parsed as doubles and pick one of three
 * forms: points only, money only, or points plus money. Images go through a single
 * ImageLoaderManager made in the constructor, and CkxTrans.isNull decides whether to load img or
 * show img_default. Row taps reach ItemOnClickAigoRecomListener, set through setItemOnclick, only
 * if it was set before the row was bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPRecomAdapter extends BaseAdapter {

    private Context context;
    private List<Map> mlist;
    private LayoutInflater minflater;
    private ImageLoaderManager manager;
    private ItemOnClickAigoRecomListener mlistener;
    private String type;


    /**
     * type is stored in a field. The image loader is created once here and reused for every row.
     */
    public HPRecomAdapter(Context context, List<Map> mlist, String type) {
        this.context = context;
        this.mlist = mlist;
        this.type = type;
        this.minflater = LayoutInflater.from(context);
        this.manager = new ImageLoaderManager(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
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
        ViewHolder myView;
        // A new row view inflates the layout and caches its child views in a ViewHolder tag. A
        // recycled view gets them back from the tag.
        if (convertView == null) {
            myView = new ViewHolder();
            convertView = minflater.inflate(R.layout.aaigo_activity_homepage_recom_item, null);

            myView.goodsIcon = (ImageView) convertView
                    .findViewById(R.id.recom_item_icon);
            myView.goodsName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);

            myView.recom_item_info_layout = (LinearLayout) convertView.findViewById(R.id.recom_item_info_layout);

            convertView.setTag(myView);
        } else {
            myView = (ViewHolder) convertView.getTag();
        }
        Map map = mlist.get(position);

        myView.goodsName.setText("" + map.get("goods_name"));

        String goods_price = "" + map.get("goods_price");
        String exchange_integral = "" + map.get("exchange_integral");

        // Both start at 0. Each is parsed on its own, so a value that fails to parse stays 0
        // without affecting the other.
        double d_goods_price = 0;
        double d_exchange_integral = 0;
        try {
            d_goods_price = Double.valueOf(goods_price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            d_exchange_integral = Double.valueOf(exchange_integral);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The doubles are concatenated as they are, so whole numbers gain ".0". For example,
        // exchange_integral "100" with goods_price "9.9" shows "100.0 积分+￥9.9". When both are
        // zero, the combined form is used.
        if (d_exchange_integral != 0 && d_goods_price == 0) {//只有积分
            myView.goods_price.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font>" +
                    "<font color='#888888'><small> 积分</small></font>"));
        } else if (d_exchange_integral == 0 && d_goods_price != 0) {//只有钱
            myView.goods_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + d_goods_price + "</big></font>"));
        } else {
            //积分+钱
            myView.goods_price.setText(Html.fromHtml("<font color='#ff6600'><big>" + d_exchange_integral + "</big></font>" +
                    "<font color='#888888'><small> 积分</small></font>" +
                    "<font color='#ff6600'><small>+</small>￥<big>" + d_goods_price + "</big></font>"));

        }

        String imageUrl = "" + map.get("img");
        // Here CkxTrans.isNull decides whether there is an image. The adapters that use an exact
        // empty-string check decide it differently.
        if (!CkxTrans.isNull(imageUrl)) {
            manager.setViewImage(myView.goodsIcon, imageUrl,
                    R.drawable.img_default);
        } else {
            myView.goodsIcon.setImageResource(R.drawable.img_default);
        }

        //调取监听
        if (mlistener != null) {
            // The listener is attached only when mlistener is set at bind time. It reports the
            // position from this bind.
            myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.ItemOnClick(position);
                }
            });
        }
        return convertView;
    }

    public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
        mlistener = itemListener;
    }

    public interface ItemOnClickAigoRecomListener {
        public void ItemOnClick(int position);
    }

    /**
     * The fields are private, but getView can still read and write them because ViewHolder is an
     * inner class of this adapter.
     */
    public class ViewHolder {
        private ImageView goodsIcon;
        private TextView goodsName;
        private TextView goods_price;

        LinearLayout recom_item_info_layout;

    }
}
