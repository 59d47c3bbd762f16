/*
 * Shows exchange orders, one map per row, whose nested goods and dealer data arrive as strings
 * that CkxTrans.getList and CkxTrans.getMap turn into a list and a map. getView takes image, goods
 * name, code and state from the first goods entry, the dealer name from the dealer map, and points
 * and cash from the row itself. Every bound view is set on each call, so recycled rows never show
 * stale text. A state of 0 shows the unused label in orange and any other state shows the used
 * label in grey.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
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

public class EvaluateAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater flater;
    List<Map> list;

    public EvaluateAdapter(Context mcontext, List<Map> list_map) {
        super();
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = list_map;
    }

    @Override
    public int getCount() {
        // Row count follows the list given to the constructor, held by reference.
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
        ViewHolder holder = null;
        // Inflates the row and looks up its nine child views once; recycled rows bring their
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.activity_exchange_evaluate_item, null);

            holder.obligatione_item = (LinearLayout) convertView.findViewById(R.id.obligatione_item);
            holder.exchange_obligatione_cntent = (LinearLayout) convertView.findViewById(R.id.exchange_obligatione_cntent);
            holder.exchange_obligatione_wait = (TextView) convertView.findViewById(R.id.exchange_obligatione_wait);
            holder.exchange_obligatione_image = (RoundedImageView)convertView.findViewById(R.id.exchange_obligatione_image);
            holder.exchange_obligatione_name = (TextView) convertView.findViewById(R.id.exchange_obligatione_name);
            holder.exchange_obligatione_aigoname = (TextView) convertView.findViewById(R.id.exchange_obligatione_aigoname);
            holder.exchange_obligatione_code = (TextView) convertView.findViewById(R.id.exchange_obligatione_code);
            holder.exchange_obligatione_money = (TextView) convertView.findViewById(R.id.exchange_obligatione_money);
            holder.exchange_obligatione_gopay = (TextView) convertView.findViewById(R.id.exchange_obligatione_gopay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map=list.get(position);

        // Only the first goods entry is shown, so the list must have at least one entry, and each
        // key read with toString must be present or the call throws.
        List ordersList = CkxTrans.getList(map.get("order_goods_data").toString());
        Map orders = (Map) ordersList.get(0);
        String goods_img = orders.get("goods_img").toString();
        String goods_name = orders.get("goods_name").toString();
        String code = orders.get("code").toString();
        // state goes through "" concatenation, so a missing value becomes "null" and Float.valueOf
        // throws NumberFormatException.
        Float state = Float.valueOf("" + orders.get("state"));

        Map dealers = CkxTrans.getMap(map.get("order_dealer_data").toString());
        String dealer_name = dealers.get("dealer_name").toString();
        Float integral = Float.valueOf(map.get("integral").toString());
        Float shipping_fee = Float.valueOf(map.get("shipping_fee").toString());
        Float goods_amount = Float.valueOf(map.get("goods_amount").toString());

        // Only an empty string selects the default image; any other value is handed to a new
        // loader with img_default as the placeholder.
        if (!"".equals(goods_img)) {
            ImageLoaderManager manager = new ImageLoaderManager(context);
            manager.setViewImage(holder.exchange_obligatione_image, goods_img, R.drawable.img_default);
        } else {
            holder.exchange_obligatione_image.setImageResource(R.drawable.img_default);
        }

        holder.exchange_obligatione_name.setText(dealer_name);
        holder.exchange_obligatione_aigoname.setText(goods_name);
        holder.exchange_obligatione_code.setText("验证码："+code);
        // Floats print with a decimal point: integral 100 and goods_amount 2.5 give
        // "100.0积分+￥2.5", while a goods_amount of 0 leaves out the cash part and gives "100.0积分".
        if (goods_amount != 0) {
            holder.exchange_obligatione_money.setText(integral+"积分+￥" + goods_amount );
        } else {
            holder.exchange_obligatione_money.setText(integral+"积分");
        }

        // The Float is unboxed for the comparison, so 0 and 0.0 both count as unused and every
        // other value, including negatives, shows as used.
        if (state == 0) {
            holder.exchange_obligatione_wait.setTextColor(CkxTrans.parseToColor("#ff6600"));
            holder.exchange_obligatione_wait.setText("未使用");
        } else {
            holder.exchange_obligatione_wait.setTextColor(CkxTrans.parseToColor("#333333"));
            holder.exchange_obligatione_wait.setText("已使用");
        }

        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only for newly inflated rows.
     */
    private class ViewHolder {

        public LinearLayout obligatione_item;

        public LinearLayout exchange_obligatione_cntent;
        public TextView exchange_obligatione_wait;

        public RoundedImageView exchange_obligatione_image;

        public TextView exchange_obligatione_name;
        public TextView exchange_obligatione_aigoname;
        public TextView exchange_obligatione_code;
        public TextView exchange_obligatione_money;
        public TextView exchange_obligatione_gopay;

    }

    public interface ItemElementListener {
        public void delOnClick(int position);
    }

    public interface ItemZLListener {
        public void delzlOnClick(int position);
    }

    public interface ItemLYListener {
        public void dellyOnClick(int position);
    }

    ItemElementListener mListener;
    /**
     * Stores the row callback, replacing any earlier one.
     */
    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    ItemZLListener zlListener;
    public void ItemZLListener(ItemZLListener listener) {
        this.zlListener = listener;
    }

    ItemLYListener lyListener;
    public void ItemLYListener(ItemLYListener listener) {
        this.lyListener = listener;
    }

}
