/*
 * Binds order maps to rows, one per map, showing the goods image, dealer name, first goods name
 * and a money line whose format depends on the mode passed to the constructor. Each bind parses
 * the nested goods list and dealer map out of the row map's string values. Rows are inflated once
 * and recycled through a ViewHolder stored as the view's tag. Mode 0 shows points plus cash, and
 * any other mode shows the item count, goods total and shipping fee; the listener setters only
 * store callbacks.
 */
package com.valnofen.alliance.person.adapter;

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

public class ObligationeAdapter extends BaseAdapter {

    Context context;
	private LayoutInflater flater;
	ItemElementListener mListener;
    ItemZLListener zlListener;
    ItemLYListener lyListener;
    List<Map> list;
    /**
     * Display mode, fixed at construction; getView treats only the value 0 specially.
     */
    int mysel;
    public ObligationeAdapter(int sel,Context mcontext,List<Map> list_map){
        context = mcontext;
		flater = LayoutInflater.from(context);
        mysel=sel;
        list=list_map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // No row object or id is exposed, so callers pair the position with their own list.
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
            convertView = flater.inflate(R.layout.activity_exchange_obligatione_item,null);
            holder.obligatione_item= (LinearLayout) convertView.findViewById(R.id.obligatione_item);
            holder.exchange_obligatione_cntent= (LinearLayout) convertView.findViewById(R.id.exchange_obligatione_cntent);
            holder.exchange_obligatione_name= (TextView) convertView.findViewById(R.id.exchange_obligatione_name);
            holder.exchange_obligatione_wait= (TextView) convertView.findViewById(R.id.exchange_obligatione_wait);
            holder.exchange_obligatione_image= (RoundedImageView) convertView.findViewById(R.id.exchange_obligatione_image);
            holder.exchange_obligatione_aigoname= (TextView) convertView.findViewById(R.id.exchange_obligatione_aigoname);
            holder.exchange_obligatione_money= (TextView) convertView.findViewById(R.id.exchange_obligatione_money);
            holder.exchange_obligatione_gopay= (TextView) convertView.findViewById(R.id.exchange_obligatione_gopay);
            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }
        Map map=list.get(position);
        // The nested goods data is a string parsed by CkxTrans.getList. Its first entry supplies
        // the image and name, so an empty list makes get(0) throw, and the list's size feeds the
        // count shown in the non-zero mode.
        List<Map> order_goods_data_list=CkxTrans.getList(map.get("order_goods_data").toString());
        Map order_goods_data_map=order_goods_data_list.get(0);
        String goods_img=order_goods_data_map.get("goods_img").toString();
        String goods_name=order_goods_data_map.get("goods_name").toString();

        Map order_dealer_data_map=CkxTrans.getMap(map.get("order_dealer_data").toString());
        String dealer_name=order_dealer_data_map.get("dealer_name").toString();

        // Prefixing with "" avoids a NullPointerException on a missing key, but the resulting text
        // "null" still makes Float.valueOf throw a NumberFormatException.
        Float integral=Float.valueOf(""+map.get("integral"));
        Float shipping_fee=Float.valueOf(""+map.get("shipping_fee"));
        Float goods_amount=Float.valueOf(""+map.get("goods_amount"));

        // An empty URL sets the default drawable directly, so a recycled row does not keep the
        // previous image.
        if (!"".equals(goods_img)){
            ImageLoaderManager manager=new ImageLoaderManager(context);
            manager.setViewImage(holder.exchange_obligatione_image,goods_img, R.drawable.img_default);
        }
        else{
            holder.exchange_obligatione_image.setImageResource(R.drawable.img_default);
        }
        holder.exchange_obligatione_name.setText(dealer_name);
        holder.exchange_obligatione_aigoname.setText(goods_name);
        // In mode 0, integral 50 with goods_amount 0 gives "50.0积分", and goods_amount 12.5 gives
        // "50.0积分+￥12.5".
        if(mysel==0){
            if(goods_amount!=0){
                holder.exchange_obligatione_money.setText(integral+"积分+￥"+goods_amount);
            }
            else{
                holder.exchange_obligatione_money.setText(integral+"积分");
            }
        }
        else{
            // In other modes, two goods entries with goods_amount 30 and shipping_fee 5 give "共2件
            // 商品总金额:30.0 运费：￥5.0". The Html font tags put the count and the freight label in
            // #999999, and the goods total and fee in #333333.
            holder.exchange_obligatione_money.setText(Html.fromHtml("<font color='#999999'>共"+order_goods_data_list.size()+"件</font><font color='#333333'>   商品总金额:"+goods_amount+"</font><font color='#999999'> 运费：</font><font color='#333333'>￥"+shipping_fee+"</font>"));
        }

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout obligatione_item;//订单整个view
        public LinearLayout exchange_obligatione_cntent;//换货点击
        public TextView exchange_obligatione_wait;//待处理
        public RoundedImageView exchange_obligatione_image;//图标
        public TextView exchange_obligatione_name;//店名
        public TextView exchange_obligatione_aigoname;//商品名
        public TextView exchange_obligatione_money;//金额
        public TextView  exchange_obligatione_gopay;//去支付

    }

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
