/*
 * Binds each order map in the list to one order card, showing its number, time, item count, total,
 * rebate banner, status labels and the action buttons that the order's "yes" flags allow. The
 * goods of each order are parsed from its order_goods_data string and shown by a nested
 * PpgOrderItemAdapter. Row actions are reported to the host as adapter positions through five
 * listener interfaces. The pay button instead runs two server checks in sequence on the order's
 * goods ids and then opens AigoPayUtilActivity. The fields goods_ids, isHava and isALL carry state
 * between those two checks.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.views.AigoPayUtilActivity;
import com.valnofen.alliance.person.views.order.NewCommentListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class PpgOrderListAdapter extends BaseAdapter {
    Context context;
    List<Map> list;
    /**
     * List mode passed to every PpgOrderItemAdapter. A value of 1 turns on the paid-order refund
     * and received labels regardless of shipping state. It is sent to the pay screen as "sel",
     * where 0 stays 0 and any other value becomes 1.
     */
    int mysel;
    /**
     * Replaced on every getView call, so it only refers to the adapter of the most recently bound
     * row.
     */
    PpgOrderItemAdapter mItemAdapter;
    /**
     * Comma-terminated goods id list rebuilt on each pay click and read by both check requests.
     * For example, goods 12 and 15 give "12,15,", which is sent as "12,15".
     */
    String goods_ids = "";
    /**
     * Outcome of the first pay check, true when its code is "ok". It is kept until the next pay
     * click and forwarded as is_hava.
     */
    boolean isHava = false;
    /**
     * Outcome of the second pay check, forwarded to the pay screen as is_all.
     */
    boolean isALL = false;
    private LayoutInflater flater;

    /**
     * The list is kept as given, and getCount and getView read it on every call.
     */
    public PpgOrderListAdapter(int mysel, Context mcontext, List<Map> mlist) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = mlist;
        this.mysel = mysel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Items are not exposed here. Row actions hand the host the position instead, and the host
        // looks the order up in its own list.
        return null;

    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Standard holder pattern: views are looked up once when a row is inflated and reused when
        // Android recycles the row.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(R.layout.activity_anew_myorders_item, null);
            holder.order_layout = (LinearLayout) convertView.findViewById(R.id.order_layout);

            holder.tv_myorder_id = (TextView) convertView.findViewById(R.id.tv_myorder_id);
            holder.tv_myorder_time = (TextView) convertView.findViewById(R.id.tv_myorder_time);
            holder.nolv_myorderinfo_list = (NoScrollListView) convertView.findViewById(R.id.nolv_myorderinfo_list);
            holder.tv_myorders_status = (TextView) convertView.findViewById(R.id.tv_myorders_status);
            holder.tv_myorders_status1 = (TextView) convertView.findViewById(R.id.tv_myorders_status1);
            holder.tv_myorder_price = (TextView) convertView.findViewById(R.id.tv_myorder_price);
            holder.linear_myorder_outret = (LinearLayout) convertView.findViewById(R.id.linear_myorder_outret);
            holder.tv_myorder_outret = (TextView) convertView.findViewById(R.id.tv_myorder_outret);
            holder.tv_myorders_ljzf = (TextView) convertView.findViewById(R.id.tv_myorders_ljzf);
            holder.tv_myorders_sqtd = (TextView) convertView.findViewById(R.id.tv_myorders_sqtd);
            holder.tv_myorders_ckwl = (TextView) convertView.findViewById(R.id.tv_myorders_ckwl);
            holder.tv_myorders_qrsh = (TextView) convertView.findViewById(R.id.tv_myorders_qrsh);
            holder.tv_myorders_delsn = (TextView) convertView.findViewById(R.id.tv_myorders_delsn);
            holder.tv_myorders_ljpj = (TextView) convertView.findViewById(R.id.tv_myorders_ljpj);

            // The holder is stored as the tag so that recycled rows skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is read as map.get(key) + "". A missing key therefore becomes the text
        // "null", which Double.valueOf, Float.valueOf and Integer.valueOf reject with
        // NumberFormatException while the row is being bound.
        final Map map = list.get(position);
        double goods_amount = Double.valueOf(map.get("goods_amount") + "");
        double shipping_fee = Double.valueOf(map.get("shipping_fee") + "");//运费
        final double shipping_confirm_time = Double.valueOf(map.get("shipping_confirm_time") + "");//是否收货时间
        double order_amount = Double.valueOf(map.get("order_amount") + "");
        // Only the values 0 and 2 are tested below: 0 shows the delete button, and 2 enables the
        // refund and received label logic.
        final double pay_status = Double.valueOf(map.get("pay_status") + "");//付款状态  0未付款 2已付款
        final double shop_out_ret = Double.valueOf(map.get("shop_out_ret") + "");//商城返现利润
        final String order_sn = map.get("order_sn") + "";
        final String order_id = map.get("order_id") + "";
        final String dealer_id = map.get("dealer_id") + "";
        final int order_status = Integer.valueOf(map.get("order_status") + "");//订单状态 4已退单
        final Float shipping_status = Float.valueOf(map.get("shipping_status") + "");//发货状态  0未发货
        final String how_surplus = map.get("how_surplus") + "";//null 代表不是退款
        final String allow_view_express = map.get("allow_view_express") + "";
        final String allow_return_order = map.get("allow_return_order") + "";//退款按钮
        final String allow_pay = map.get("allow_pay") + "";//支付按钮
        final String add_time = map.get("add_time") + "";
        final String allow_confirm_order = map.get("allow_confirm_order") + "";
        holder.tv_myorder_id.setText(Html.fromHtml("订单号：" + order_sn));
        holder.tv_myorder_time.setText(add_time);
        // The goods entries of this order. Their count goes into the price line, their first entry
        // decides the comment button, and the full list feeds the nested item adapter.
        List<Map> orderinfo_list = CkxTrans
                .getList(map.get("order_goods_data") + "");
        // Any non-zero rebate shows the banner with the raw double. For example, 5 shows
        // "此订单有5.0元现金返利，确认收货后即可到账".
        if (shop_out_ret != 0) {
            holder.linear_myorder_outret.setVisibility(View.VISIBLE);
            holder.tv_myorder_outret.setText("此订单有" + shop_out_ret + "元现金返利，确认收货后即可到账");
        } else {
            holder.linear_myorder_outret.setVisibility(View.GONE);
        }
        // Builds HTML text such as "共2件商品 总金额：￥… （含运费：￥…)". The label is in dark grey, the amount
        // is orange with a small currency sign and a large number, and both amounts are formatted
        // by CkxTrans.dtostr.
        holder.tv_myorder_price.setText(Html
                .fromHtml("共"
                        + orderinfo_list.size() + "件商品 "
                        + "<font color='#333333'>总金额：<font color='#ff6600'><small>￥</small><big>"
                        + CkxTrans.dtostr(Double.valueOf(order_amount))
                        + "</big></font> （含运费：￥" + CkxTrans.dtostr(Double.valueOf(shipping_fee)) + ")"));

        // The pay click handler reads the order back from this tag, so the recycled button always
        // acts on the order bound last.
        holder.tv_myorders_ljzf.setTag(map);

        // 付款状态判断
        if ("yes".equals(allow_pay)) {
            holder.tv_myorders_ljzf.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_ljzf.setVisibility(View.GONE);
        }
        // 删除
        if (pay_status == 0) {
            holder.tv_myorders_delsn.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_delsn.setVisibility(View.GONE);
        }

        // 退款状态判断
        if (order_status == 4) {
            holder.tv_myorders_status.setText("已退单");
            holder.tv_myorders_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_status.setVisibility(View.GONE);
        }


        if ("yes".equals(allow_view_express)) {
            holder.tv_myorders_ckwl.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_ckwl.setVisibility(View.GONE);
        }

        if ("yes".equals(allow_confirm_order)) {
            holder.tv_myorders_qrsh.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_qrsh.setVisibility(View.GONE);
        }

        // Only the text changes here. Visibility stays as set by the order_status branch above or
        // by the paid-order block below.
        if ("yes".equals(allow_return_order)) {
            holder.tv_myorders_status.setText("已申请退单");
            holder.tv_myorders_sqtd.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_sqtd.setVisibility(View.GONE);
        }


        // Reads the first goods entry, so this expects order_goods_data to hold at least one item.
        if ("yes".equals(orderinfo_list.get(0).get("allow_comment") + "")) {
            holder.tv_myorders_ljpj.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myorders_ljpj.setVisibility(View.GONE);
        }

        // 判断已申请退单状态显示
        holder.tv_myorders_status1.setVisibility(View.GONE);
        if (pay_status == 2) {
            if (order_status != 4) {

                // 未发货、已申请退
                if (mysel == 1 || shipping_status == 0) {
                    if (!CkxTrans.isNull(how_surplus)) {
                        holder.tv_myorders_status.setText("已申请退单");
                        holder.tv_myorders_status.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_myorders_status.setVisibility(View.GONE);
                    }
                }
            }
            // Only in mode 1: a non-zero shipping_confirm_time shows "已确认收货".
            if (mysel == 1 && order_status != 4) {
                if (shipping_confirm_time == 0) {
                    holder.tv_myorders_status1.setVisibility(View.GONE);
                } else {
                    holder.tv_myorders_status1.setText("已确认收货");
                    holder.tv_myorders_status1.setVisibility(View.VISIBLE);
                }
            }
        }


        // A fresh item adapter is created for each bind, receiving the parsed goods plus the whole
        // order map.
        mItemAdapter = new PpgOrderItemAdapter(mysel, context, orderinfo_list, map);
        holder.nolv_myorderinfo_list.setAdapter(mItemAdapter);

        // A row gets a delete handler only if the listener was set before the row is bound.
        if (delListener != null) {
            holder.tv_myorders_delsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    delListener.delsnOnClick(position);
                }
            });
        }

        //支付功能
        holder.tv_myorders_ljzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cleared first so that ids from a previous click do not accumulate.
                goods_ids = "";
                Map map = (Map) arg0.getTag();

                List<Map> orderinfo_list = CkxTrans
                        .getList(map.get("order_goods_data") + "");
                // Each goods entry appends its goods_id and a comma. The trailing comma is cut off
                // at send time, which requires at least one goods entry.
                for (int i = 0; i < orderinfo_list.size(); i++) {
                    goods_ids += orderinfo_list.get(i).get("goods_id")
                            + ",";
                }
                final Map map_ms = map;
                // First check: the session id and the goods ids go to
                // new_lib_common_check_paiduifan_goods, and the UiTask handles the string result.
                HttpUtil.postTask(context,
                        new HttpUtil.NetTask<String>() {
                            @Override
                            public String execute() throws Exception {
                                return AigoAllicanceAllService
                                        .getInstance()
                                        .new_lib_common_check_paiduifan_goods(
                                                UserInfoContext
                                                        .getSession_ID(context),
                                                goods_ids
                                                        .substring(
                                                                0,
                                                                goods_ids
                                                                        .length() - 1));
                            }
                        }, new HttpUtil.UiTask<String>() {
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            @Override
                            public void execute(
                                    String result,
                                    Exception exception) {
                                try {
                                    // An empty result shows the request-failed toast and stops the
                                    // flow before the second check.
                                    if (!CkxTrans.isNull(result)) {
                                        Map result_map = CkxTrans
                                                .getMap(result);
                                        if ("ok".equals(result_map
                                                .get("code")
                                                + "")) {
                                            isHava = true;
                                        } else {
                                            isHava = false;
                                        }

                                        // The second check starts only after isHava has been set,
                                        // so the pay screen always receives both flags from the
                                        // same click.
                                        new_lib_common_check_all_pai_goods(map_ms);
                                    } else {
                                        Toast.makeText(
                                                context,
                                                "请求服务器失败",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, true);
            }
        });

        // 立即评价
        holder.tv_myorders_ljpj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The comment screen receives the raw goods data string, the order time, the
                // dealer id and the order id, with goods_type fixed to "1".
                Intent intent = new Intent(context, NewCommentListActivity.class);
                intent.putExtra("order_goods_data",
                        map.get("order_goods_data") + "");
                intent.putExtra("add_time", add_time);
                intent.putExtra("dealer_id", dealer_id);
                intent.putExtra("order_id", order_id);
                intent.putExtra("goods_type", "1");
                context.startActivity(intent);
            }
        });
        // 申请退单
        if (tdListener != null) {
            holder.tv_myorders_sqtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    tdListener.tdOnClick(position);
                }
            });
        }
        // 确认收货
        if (shListener != null) {
            holder.tv_myorders_qrsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    shListener.shOnClick(position);
                }
            });
        }
        // 查看物流
        if (wlListener != null) {
            holder.tv_myorders_ckwl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    wlListener.wlOnClick(position);
                }
            });
        }

        // A tap on the whole card is reported through delOnClick with the row position.
        if (mListener != null) { // 点击
            holder.order_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's views between binds. Each field matches a view id in
     * activity_anew_myorders_item.
     */
    private class ViewHolder {
        LinearLayout order_layout;
        TextView tv_myorder_id;
        TextView tv_myorder_time;
        NoScrollListView nolv_myorderinfo_list;
        TextView tv_myorders_status;
        TextView tv_myorders_status1;
        TextView tv_myorder_price;
        public LinearLayout linear_myorder_outret;
        TextView tv_myorder_outret;
        TextView tv_myorders_ljzf;
        TextView tv_myorders_sqtd;
        TextView tv_myorders_ckwl;
        TextView tv_myorders_qrsh;
        public TextView tv_myorders_delsn;
        public TextView tv_myorders_ljpj;
    }

    /**
     * Each listener interface below passes the adapter position. Each setter replaces the previous
     * listener, and only rows bound afterwards pick up the change.
     */
    public interface ItemElementListener {
        void delOnClick(int index);
    }

    ItemElementListener mListener;

    public void setListener(ItemElementListener listener) {
        mListener = listener;
    }

    /**
     * 申请退单
     */
    public interface ItemTuiDanListener {
        void tdOnClick(int index);
    }

    ItemTuiDanListener tdListener;

    public void setTDListener(ItemTuiDanListener listener) {
        tdListener = listener;
    }

    /**
     * 确认收货
     */
    public interface ItemShouHuoListener {
        void shOnClick(int index);
    }

    ItemShouHuoListener shListener;

    public void setSHListener(ItemShouHuoListener listener) {
        shListener = listener;
    }

    /**
     * 查看物流
     */
    public interface ItemWuLiuListener {
        void wlOnClick(int index);
    }

    ItemWuLiuListener wlListener;

    public void setWLListener(ItemWuLiuListener listener) {
        wlListener = listener;
    }

    /**
     * 删除订单
     */
    public interface ItemDelSNListener {
        void delsnOnClick(int index);
    }

    ItemDelSNListener delListener;

    public void setDelsnListener(ItemDelSNListener listener) {
        delListener = listener;
    }

    /**
     * 检查订单商品后跳转支付页面
     */
    private void new_lib_common_check_all_pai_goods(final Map map_ms) {
        // Second check: the same trimmed goods_ids go to new_lib_common_check_all_pai_goods. It is
        // called only from the first check's UiTask, after isHava is known.
        HttpUtil.postTask(context,
                new HttpUtil.NetTask<String>() {
                    @Override
                    public String execute() throws Exception {
                        return AigoAllicanceAllService
                                .getInstance()
                                .new_lib_common_check_all_pai_goods(
                                        UserInfoContext
                                                .getSession_ID(context),
                                        goods_ids
                                                .substring(
                                                        0,
                                                        goods_ids
                                                                .length() - 1));
                    }
                }, new HttpUtil.UiTask<String>() {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    public void execute(String result, Exception exception) {
                        try {
                            // An empty result here does nothing: no toast is shown and no pay
                            // screen opens.
                            if (!CkxTrans.isNull(result)) {
                                // The pay screen receives the amount, integral, serial number and
                                // id of the order as strings taken from the order map.
                                Intent intent = new Intent(context,
                                        AigoPayUtilActivity.class);
                                intent.putExtra("order_amount", map_ms
                                        .get("order_amount") + "");
                                intent.putExtra("integral", map_ms
                                        .get("integral") + "");
                                intent.putExtra("order_sn", map_ms
                                        .get("order_sn") + "");
                                intent.putExtra("order_id", map_ms
                                        .get("order_id") + "");
                                // Non-numeric amounts throw here, and the catch below swallows the
                                // exception, so the pay screen is not opened.
                                double order_amount = Double.valueOf(map_ms
                                        .get("order_amount") + "");
                                double goods_amount = Double.valueOf(map_ms
                                        .get("goods_amount") + "");
                                double shipping_fee = Double.valueOf(map_ms
                                        .get("shipping_fee") + "");

                                // Exact decimal comparison. E.g. goods 100 plus shipping 10 against
                                // an order of 110 sends no flag; against 95 it sends is_coupon 1.
                                if (new BigDecimal(map_ms.get("goods_amount") + "")
                                        .add(new BigDecimal(map_ms.get("shipping_fee") + ""))
                                        .compareTo(new BigDecimal(map_ms.get("order_amount") + "")) != 0) {
                                    // compareTo ignores scale, so "110.00" and "110" count as
                                    // equal and add no flag.
                                    intent.putExtra("is_coupon", 1);
                                }

                                Map result_map = CkxTrans
                                        .getMap(result);
                                // A code of "ok" sets isALL, which is sent with isHava as is_all
                                // and is_hava.
                                if ("ok".equals(result_map
                                        .get("code")
                                        + "")) {
                                    isALL = true;
                                } else {
                                    isALL = false;
                                }

                                intent.putExtra("is_hava", isHava);
                                intent.putExtra("is_all", isALL);
                                // Collapses mysel to 0 or 1 for the pay screen.
                                if (mysel == 0) {
                                    intent.putExtra("sel", 0);
                                } else {
                                    intent.putExtra("sel", 1);
                                }
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
    }
}
