/*
 * Binds a list of goods maps to list rows in one of three modes, chosen by the type string given
 * at construction. Type "1" shows the last price in points, a bid count and a button whose label
 * depends on state and on whether end_time has passed. Type "2" shows a trial price and a
 * participant count, and type "3" shows the current price, a bid count and a fixed bidding label.
 * getView recycles rows through ViewHolder tags, loads images through one lazily created
 * ImageLoaderManager, and wires the state button to the listener from setItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewGoodsAdapter extends BaseAdapter {
    private LayoutInflater flater;
    private OnItemClickNewGoods mListener;
    Context context;
    private ImageLoaderManager imge;
    private String type;
    List<Map> lstImageItem;
    /**
     * One pattern serves both to format the current time and to parse end_time, so end_time must
     * use the same yyyy-MM-dd HH:mm:ss form or parsing fails.
     */
    private SimpleDateFormat df;
    /**
     * Holds the construction time as text, so every end-time check compares against the moment the
     * adapter was built, not the moment a row is bound.
     */
    private String s2;

    public NewGoodsAdapter(Context mcontext, List<Map> lstImageItem, String type) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.lstImageItem = lstImageItem;
        this.type = type;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        s2 = df.format(new Date());
    }

    @Override
    public int getCount() {
        return lstImageItem.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so row data is read straight from lstImageItem
     * by position.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.activity_new_goods_lv_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.btn_state = (TextView) convertView.findViewById(R.id.btn_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Created on the first getView call and reused for every later row.
        if (imge == null) {
            imge = new ImageLoaderManager(context);
        }
        // An empty img value shows the default drawable directly; any other value is passed as the
        // image URL, with the default drawable as the third argument.
        if (!lstImageItem.get(position).get("img").equals("")) {
            imge.setViewImage(holder.icon, "" + lstImageItem.get(position).get("img"), R.drawable.img_default);
        } else {
            holder.icon.setImageResource(R.drawable.img_default);
        }
        holder.goodsName.setText("" + lstImageItem.get(position).get("goods_name"));

        if (type.equals("1")) {
            holder.goodsPrice.setText(lstImageItem.get(position).get("last_price") + "积分");
            holder.count.setText(lstImageItem.get(position).get("counts") + "次出价");
            // Only state "0" checks the time; any other state gets the grey details button.
            if ("0".equals(lstImageItem.get(position).get("state"))) {
                String end_time = "" + lstImageItem.get(position).get("end_time");
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // If end_time fails to parse, c2 keeps the time of its own getInstance call, which
                // is not earlier than s2 (s2 drops milliseconds), so result is at most 0 and the
                // bid button shows.
                try {
                    c1.setTime(df.parse(s2));
                    c2.setTime(df.parse(end_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // compareTo is positive only when s2 is after end_time: with s2 at 15:00:00 and
                // end_time at 14:59:59 on the same day, result is greater than 0, so the row gets
                // the grey details button.
                int result = c1.compareTo(c2);
                if (result > 0) {
                    holder.btn_state.setBackgroundResource(R.color.baihui);
                    holder.btn_state.setText("查看详情");
                } else {
                    holder.btn_state.setBackgroundResource(R.color.orangehome);
                    holder.btn_state.setText("我要竞拍");
                }
            } else {
                holder.btn_state.setBackgroundResource(R.color.baihui);
                holder.btn_state.setText("查看详情");
            }
        } else if ("2".equals(type)) {
            // In mode "2" the button is orange and asks to join only while state is "0"; any other
            // state gets the darker grey details button.
            holder.goodsPrice.setText("抢鲜价￥" + lstImageItem.get(position).get("try_price"));
            holder.count.setText(lstImageItem.get(position).get("counts") + "人参与");

            if (lstImageItem.get(position).get("state").equals("0")) {
                holder.btn_state.setBackgroundResource(R.color.orangehome);
                holder.btn_state.setText("我要抢用");
            } else {
                holder.btn_state.setBackgroundResource(R.color.shenhui);
                holder.btn_state.setText("查看详情");
            }
        } else if (type.equals("3")) {
            // Mode "3" ignores state and always shows the orange bidding label; a type other than
            // "1", "2" or "3" leaves price, count and button as last bound on a recycled row.
            holder.count.setText(lstImageItem.get(position).get("cur_counts") + "次出价");
            holder.goodsPrice.setText("当前价￥" + lstImageItem.get(position).get("start_points"));
            holder.btn_state.setBackgroundResource(R.color.orangehome);
            holder.btn_state.setText("正在竞拍");
        }
        // The listener is attached only if setItemOnclick ran before this row was bound, and the
        // click reports the final position captured here.
        if (mListener != null) {
            holder.btn_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.ItemOnClick(position);
                }
            });
        }
        return convertView;
    }

    public void setItemOnclick(OnItemClickNewGoods itemListener) {
        this.mListener = itemListener;
    }

    public interface OnItemClickNewGoods {
        void ItemOnClick(int posi);
    }

    private class ViewHolder {
        ImageView icon;
        TextView goodsName;
        TextView goodsPrice;
        TextView count;
        TextView btn_state;
    }
}
