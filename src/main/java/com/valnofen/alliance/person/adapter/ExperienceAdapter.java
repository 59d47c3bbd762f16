/*
 * Binds a list of order maps to voucher rows, one row per map in the supplied list. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and on
 * every bind parses the nested goods and dealer data out of the row map. It then sets the image,
 * shop name, goods name, verification code, price text, usage state and the pay/return status
 * views. The list is held by reference, so the caller's changes show on the next bind, and the
 * three listener setters only store callbacks.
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

/**
 * 我的-体验券适配器
 */
public class ExperienceAdapter extends BaseAdapter {

    Context context;
	private LayoutInflater flater;
	ItemElementListener mListener;
    ItemZLListener zlListener;
    ItemLYListener lyListener;
    /**
     * Row data source; getCount reads its size, so it must be non-null, and each entry must carry
     * every key read in getView.
     */
    List<Map> list;

    public ExperienceAdapter(Context mcontext,List<Map> list_map){
        context = mcontext;
		flater = LayoutInflater.from(context);
        list=list_map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so callers look rows up
        // in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView = flater.inflate(R.layout.activity_exchange_experience_item,null);
            holder.obligatione_item= (LinearLayout) convertView.findViewById(R.id.obligatione_item);
            holder.exchange_obligatione_cntent= (LinearLayout) convertView.findViewById(R.id.exchange_obligatione_cntent);
            holder.exchange_obligatione_wait= (TextView) convertView.findViewById(R.id.exchange_obligatione_wait);
            holder.exchange_obligatione_image= (RoundedImageView) convertView.findViewById(R.id.exchange_obligatione_image);
            holder.exchange_obligatione_name= (TextView) convertView.findViewById(R.id.exchange_obligatione_name);
            holder.exchange_obligatione_aigoname= (TextView) convertView.findViewById(R.id.exchange_obligatione_aigoname);
            holder.exchange_obligatione_code= (TextView) convertView.findViewById(R.id.exchange_obligatione_code);
            holder.exchange_obligatione_money= (TextView) convertView.findViewById(R.id.exchange_obligatione_money);
            holder.exchange_obligatione_gopay= (TextView) convertView.findViewById(R.id.exchange_obligatione_gopay);
            holder.exchange_obligatione_unpay= (TextView) convertView.findViewById(R.id.exchange_obligatione_unpay);
            // The holder is kept as the tag so a recycled convertView skips the findViewById
            // lookups; the cast on reuse assumes the recycled view was inflated here.
            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }
        Map map=list.get(position);
        // order_goods_data is held as a string and parsed by CkxTrans.getList; only the first
        // goods entry is shown, so an empty list makes get(0) throw, and any missing key below
        // makes toString throw a NullPointerException.
        List<Map> order_goods_data_list=CkxTrans.getList(map.get("order_goods_data").toString());
        Map order_goods_data_map=order_goods_data_list.get(0);
        String goods_img=order_goods_data_map.get("goods_img").toString();
        String goods_name=order_goods_data_map.get("goods_name").toString();
        String code=order_goods_data_map.get("code").toString();
        // Prefixing with "" turns a null state into the text "null", which Float.valueOf rejects
        // with a NumberFormatException, just as it rejects any non-numeric value.
        Float  state=Float.valueOf(""+order_goods_data_map.get("state"));

        Map order_dealer_data_map=CkxTrans.getMap(map.get("order_dealer_data").toString());
        String dealer_name=order_dealer_data_map.get("dealer_name").toString();

        Float integral=Float.valueOf(map.get("integral").toString());
        Float shipping_fee=Float.valueOf(map.get("shipping_fee").toString());
        Float goods_amount=Float.valueOf(map.get("goods_amount").toString());
        String allow_return_order=map.get("allow_return_order").toString();
        int order_status=Integer.valueOf(""+map.get("order_status"));

        // An empty image URL sets the default drawable explicitly, so a recycled row does not keep
        // the previous row's picture.
        if (!"".equals(goods_img)){
            ImageLoaderManager manager=new ImageLoaderManager(context);
            manager.setViewImage(holder.exchange_obligatione_image,goods_img, R.drawable.img_default);
        }
        else{
            holder.exchange_obligatione_image.setImageResource(R.drawable.img_default);
        }

        // Status 4 hides the pay action. For any other status the allow_return_order check below
        // sets both views again, so the final visibility is decided there.
        if(order_status==4){
            holder.exchange_obligatione_unpay.setText("已退单");
            holder.exchange_obligatione_gopay.setVisibility(View.GONE);
            holder.exchange_obligatione_unpay.setVisibility(View.VISIBLE);
        }
        else{
            holder.exchange_obligatione_gopay.setVisibility(View.VISIBLE);
            holder.exchange_obligatione_unpay.setVisibility(View.GONE);
        }
        // Final outcome: status 4 shows "已退单" with the pay view gone; any other status with
        // allow_return_order exactly "yes" shows the pay view; any other status with another
        // value, for example status 2 and "no", shows "已申请退单". Both views are set in every case,
        // so a recycled row keeps no stale visibility.
        if(order_status!=4&&"yes".equals(allow_return_order)){
            holder.exchange_obligatione_gopay.setVisibility(View.VISIBLE);
            holder.exchange_obligatione_unpay.setVisibility(View.GONE);
        }
        else if(order_status!=4){
            holder.exchange_obligatione_unpay.setText("已申请退单");
            holder.exchange_obligatione_gopay.setVisibility(View.GONE);
            holder.exchange_obligatione_unpay.setVisibility(View.VISIBLE);
        }
        holder.exchange_obligatione_name.setText(dealer_name);
        holder.exchange_obligatione_aigoname.setText(goods_name);
        holder.exchange_obligatione_code.setText("验证码："+ code);
        // Float text keeps a decimal point: integral 100 and goods_amount 9.5 give "100.0积分+￥9.5",
        // while goods_amount 0 gives just "100.0积分". The comparison unboxes the Float, so 0.0
        // counts as zero.
        if(goods_amount!=0){
            holder.exchange_obligatione_money.setText(integral+"积分+￥"+goods_amount);
        }
        else{
            holder.exchange_obligatione_money.setText(integral+"积分");
        }
        // A state of 0 (or 0.0) shows "未使用" in #ff6600; any other number, such as 1, shows "已使用"
        // in #333333.
        if(state==0){
            holder.exchange_obligatione_wait.setTextColor(CkxTrans.parseToColor("#ff6600"));
            holder.exchange_obligatione_wait.setText("未使用");
        }
        else{
            holder.exchange_obligatione_wait.setTextColor(CkxTrans.parseToColor("#333333"));
            holder.exchange_obligatione_wait.setText("已使用");
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout obligatione_item;//订单整个view
        private LinearLayout exchange_obligatione_cntent;//点击跳转
        private TextView exchange_obligatione_wait;//使用状态
        private RoundedImageView exchange_obligatione_image;//图标
        private TextView exchange_obligatione_name;//店名
        private TextView exchange_obligatione_aigoname;//商品名
        private TextView exchange_obligatione_code;//验证码
        private TextView exchange_obligatione_money;//积分
        private TextView exchange_obligatione_gopay;//去支付
        private TextView  exchange_obligatione_unpay;//取消订单
    }

    /**
     * Stores the delete callback; the next two setters store their own interface types in the same
     * way.
     */
    public void setListener(ItemElementListener listener){
		mListener = listener;
	}

    public void ItemZLListener(ItemZLListener listener){
        zlListener=listener;
    }

    public void ItemLYListener(ItemLYListener listener){
        lyListener=listener;
    }

	public interface ItemElementListener{
		void delOnClick(int position);
	}

    public interface ItemZLListener{
        void delzlOnClick(int position);
    }

    public interface ItemLYListener{
        void dellyOnClick(int position);
    }
}
