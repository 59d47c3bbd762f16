/*
 * Binds a RecyclerView list of money-detail entries, one per map, each showing goods name,
 * "user_name(user_mobile)", an amount with a leading plus, a time and two images loaded through
 * ImageLoaderManager. RecyclerView calls onCreateViewHolder to inflate a row and build a
 * BodyViewHolder that finds its children once, then onBindViewHolder fills that holder for each
 * position. Entries whose goods name equals the system dividend label get their goods image and
 * linear_xt block hidden.
 */
package com.valnofen.alliance.person.views.cxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 现金袋 返回明细列表
 */
public class CXYMoneyDetailAdapter extends RecyclerView.Adapter<CXYMoneyDetailAdapter.BodyViewHolder> {
    Context context;
    List<Map> list;
    private ImageLoaderManager manger;
    private LayoutInflater flater;

    public CXYMoneyDetailAdapter(Context mcontext, List<Map> list) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = list;
        manger=new ImageLoaderManager(mcontext);
    }

    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false, so the row gets layout params from the
        // RecyclerView while the RecyclerView itself does the attaching.
        return new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_cxy_moneydetail_item,parent,false));
    }

    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position) {
        Map map = list.get(position);
        // Each value goes through + "", so a missing key shows as the text "null" rather than
        // throwing.
        String img = map.get("img") + "";//商品图片
        String goods_name = map.get("goods_name") + "";//商品名称
        String user_name = map.get("user_name") + "";//用户昵称
        String user_mobile = map.get("user_mobile") + "";//用户手机号
        String icon = map.get("icon") + "";//头像地址
        String goodsId = map.get("goods_id") + "";//商品iD
        String shopUserId = map.get("shop_user_id") + "";
        String add_time = map.get("add_time") + "";
        String amounts = map.get("amounts") + "";

        holder.tv_cxd_goodname.setText(goods_name + "");
        // For user_name "abc" and user_mobile "123" this shows "abc(123)".
        holder.tv_cxd_username.setText(user_name + "(" + user_mobile + ")");
        // For amounts "5.00" this shows "+5.00"; the sign is added here, not read from the data.
        holder.tv_cxd_money.setText("+" + amounts);//金额
        holder.tv_cxd_time.setText(add_time + "");//时间
        // Hidden on every bind, so the purchase count never shows in this list.
        holder.tv_cxd_buynum.setVisibility(View.GONE);//隐藏购买数量
        manger.setViewImage(holder.tv_cxd_img,img,R.drawable.img_default);
        manger.setViewImage(holder.tv_cxd_img1,icon,R.drawable.img_default);
        // Both branches set visibility because holders are recycled: without the else, a row
        // reused after a dividend entry would keep its image and block hidden.
        if ("系统自动分红".equals(goods_name)) {
            holder.linear_xt.setVisibility(View.GONE);
            holder.tv_cxd_img.setVisibility(View.GONE);
        } else {
            holder.linear_xt.setVisibility(View.VISIBLE);
            holder.tv_cxd_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify a slot in the list rather than a particular entry.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Item ViewHolder
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's child views so that binding doesn't search the view tree each time.
         */
        public RoundedImageView tv_cxd_img;
        public TextView tv_cxd_goodname;
        public TextView tv_cxd_money;
        public TextView tv_cxd_username;
        public CircleImageView tv_cxd_img1;
        public TextView tv_cxd_time;
        public TextView tv_cxd_buynum;

        public LinearLayout linear_xt;

        public BodyViewHolder(View convertView) {
            super(convertView);
            tv_cxd_img = (RoundedImageView) convertView.findViewById(R.id.tv_cxd_img);//商品图片
            tv_cxd_img1 = (CircleImageView) convertView.findViewById(R.id.tv_cxd_img1);//用户头像

            tv_cxd_goodname = (TextView) convertView.findViewById(R.id.tv_cxd_goodname);//商品名称
            tv_cxd_money = (TextView) convertView.findViewById(R.id.tv_cxd_money);//金钱
            tv_cxd_username = (TextView) convertView.findViewById(R.id.tv_cxd_username);//用户名称
            tv_cxd_time = (TextView) convertView.findViewById(R.id.tv_cxd_time);//时间
            tv_cxd_buynum = (TextView) convertView.findViewById(R.id.tv_cxd_buynum);//购买数量

            linear_xt = (LinearLayout) convertView.findViewById(R.id.linear_xt);
        }
    }
}
