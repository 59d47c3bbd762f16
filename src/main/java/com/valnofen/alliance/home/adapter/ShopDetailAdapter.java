/*
 * Lays out goods maps as grid cells with a square image, a name, a shop price and a struck-through
 * market price. The constructor reads the screen width once, and getView sizes each icon to half
 * of it. Images load through one shared ImageLoaderManager. Both prices go through CkxTrans.dtostr
 * and are then split into integer and fractional parts, which are rendered as HTML with the yen
 * sign and the decimals in small type.
 */
package com.valnofen.alliance.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ShopDetailAdapter extends BaseAdapter {

    private LayoutInflater flater;
    private Context mcontext;
    private List<Map> mList;
    /**
     * Screen width in pixels, measured once at construction; later changes in width are not picked
     * up.
     */
    private int normalItemWith;
    ImageLoaderManager manager;

    public ShopDetailAdapter(Context context, List<Map> list) {
        this.mcontext = context;
        this.mList = list;
        this.flater = LayoutInflater.from(mcontext);
        this.manager = new ImageLoaderManager(context);

        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        normalItemWith = outMetrics.widthPixels;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mview;
        if (convertView == null) {
            mview = new ViewHolder();
            convertView = flater.inflate(R.layout.china_shop_gv_item, null);
            mview.goodsIcon = (ImageView) convertView.findViewById(R.id.gv_icon);
            mview.goodsName = (TextView) convertView.findViewById(R.id.gv_name);
            mview.goodsPrice = (TextView) convertView.findViewById(R.id.gv_price);
            mview.marketPrice = (TextView) convertView.findViewById(R.id.gv_price2);
            convertView.setTag(mview);
        } else {
            mview = (ViewHolder) convertView.getTag();
        }
        Map map = mList.get(position);
        // The cast requires gv_icon to sit inside a RelativeLayout in china_shop_gv_item. On a
        // 1080-pixel-wide screen the icon becomes 540 by 540.
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mview.goodsIcon.getLayoutParams();
        para.height = normalItemWith / 2;
        para.width = normalItemWith / 2;
        mview.goodsIcon.setLayoutParams(para);
        // Prefixing with "" turns a missing img value into the text "null", and that string is
        // what CkxTrans.isNull examines.
        String img = "" + map.get("img");

        if (!CkxTrans.isNull(img)) {
            manager.setViewImage(mview.goodsIcon, "" + map.get("img"), R.drawable.img_default);

        } else {
            mview.goodsIcon.setImageResource(R.drawable.img_default);
        }
        mview.goodsName.setText("" + map.get("goods_name"));
        String shop_price = "" + map.get("shop_price");
        String market_price = "" + map.get("market_price");
        double d_shop_price = 0.00;
        double d_market_price = 0.00;

        // If shop_price fails to parse, both stay 0; if only market_price fails, the parsed shop
        // price is kept and the market price stays 0.
        try {
            d_shop_price = Double.valueOf(shop_price);
            d_market_price = Double.valueOf(market_price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String ok_d_shop_price = CkxTrans.dtostr(d_shop_price);
        // Splitting on a literal dot needs the dtostr output to contain one, because index 1 is
        // read. For example, "12.50" renders as ￥, 12. and 50, with ￥ and 50 in small type.
        String[] split_ok_d_shop_price = ok_d_shop_price.split("\\.");
        mview.goodsPrice.setText(Html.fromHtml("<small>￥</small>" + "<font>" + split_ok_d_shop_price[0] + ".<small>" + split_ok_d_shop_price[1] + "</small>" + "</font>"));

        String ok_d_market_price = CkxTrans.dtostr(d_market_price);
        String[] split_ok_d_market_price = ok_d_market_price.split("\\.");
        mview.marketPrice.setText(Html.fromHtml("<small>￥</small>" + "<font>" + split_ok_d_market_price[0] + ".<small>" + split_ok_d_market_price[1] + "</small>" + "</font>"));
        // setFlags replaces the paint flags with only strike-through and anti-aliasing, rather
        // than adding to the existing flags.
        mview.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    class ViewHolder {
        ImageView goodsIcon;
        TextView goodsName;
        TextView goodsPrice;
        TextView marketPrice;
    }


}
