/*
 * Lists merchant maps, one row each, showing dealer_name, dealer_tel and dealer_city, and forwards
 * taps on a whole row to an ItemOnClickTodayListener with the row position. Rows are inflated once
 * and then recycled, with their child views cached in a ViewHolder kept as the view's tag. The
 * caller's list is held by reference and read on every bind.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 商家查询适配器
 */
public class MerchantQueryAdapter extends BaseAdapter {

    Context context;
	private LayoutInflater flater;
	ItemOnClickTodayListener mListener;
    List<Map> list;
    private ImageLoaderManager manager;
    public MerchantQueryAdapter(Context mcontext, List<Map> list_map){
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
        // getItem returns null and getItemId returns 0 for every position, so a click handler must
        // index into the caller's list with the reported position.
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

            convertView = flater.inflate(R.layout.aaigo_activity_person_merchant_query_item,null);
            holder.ll_merchant_query_item= (LinearLayout) convertView.findViewById(R.id.ll_merchant_query_item);
            holder.tv_merchant_query_item_return= (TextView) convertView.findViewById(R.id.tv_merchant_query_item_return);
            holder.tv_merchant_query_item_xiangmu= (TextView) convertView.findViewById(R.id.tv_merchant_query_item_xiangmu);
            holder.tv_merchant_query_item_pindui= (TextView) convertView.findViewById(R.id.tv_merchant_query_item_pindui);
            holder.tv_merchant_query_item_address= (TextView) convertView.findViewById(R.id.tv_merchant_query_item_address);
            holder.tv_merchant_query_item_phone= (TextView) convertView.findViewById(R.id.tv_merchant_query_item_phone);
            holder.tv_earnings_detail_money = (TextView) convertView.findViewById(R.id.tv_earnings_detail_money);

            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }
        Map map=list.get(position);
        // Each value goes through toString, so a row map missing dealer_name, dealer_tel or
        // dealer_city throws a NullPointerException; the address view receives the city.
        holder.tv_merchant_query_item_return.setText(map.get("dealer_name").toString());
        holder.tv_merchant_query_item_phone.setText(map.get("dealer_tel").toString());
        holder.tv_merchant_query_item_address.setText(map.get("dealer_city").toString());
        // A click handler is attached only when a listener is already set at bind time; rows bound
        // before setItemOnclick get one on their next bind.
        if (mListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is checked again at click time because setItemOnclick can later replace
                    // the listener with null.
                    if (mListener != null) {
                        mListener.ItemOnClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout ll_merchant_query_item;
        public TextView tv_merchant_query_item_return,tv_merchant_query_item_xiangmu,tv_merchant_query_item_pindui;
        public TextView tv_merchant_query_item_address,tv_merchant_query_item_phone;

        public TextView tv_earnings_detail_money;
    }

	public void setItemOnclick(ItemOnClickTodayListener itemListener){
		mListener = itemListener;
	}

	public interface ItemOnClickTodayListener{
		void ItemOnClick(int position);
	}
}
