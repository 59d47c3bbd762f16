/*
 * Builds rows for an order-management list from a row layout, caching its eight child views in a
 * ViewHolder stored as the view's tag. getCount reports zero whatever the list holds, so a list
 * widget using this adapter shows no rows. When getView is called, it only creates or reuses the
 * holder and writes none of the list's data into it.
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
 * 订单管理适配器
 */
public class OrderManageAdapter extends BaseAdapter {

    Context context;
	private LayoutInflater flater;
	ItemOnClickTodayListener mListener;
    List<Map> list;
    private ImageLoaderManager manager;
    public OrderManageAdapter(Context mcontext, List<Map> list_map){
        context = mcontext;
		flater = LayoutInflater.from(context);
        list=list_map;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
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

            // Inflated with a null parent, so the inflater does not apply a parent's layout params
            // to the row root.
            convertView = flater.inflate(R.layout.aaigo_activity_person_order_manage_item,null);
            holder.ll_order_manage_item= (LinearLayout) convertView.findViewById(R.id.ll_order_manage_item);
            // The holder's order-named fields are filled from ids named
            // tv_commodity_manage_item_*, so the row layout must declare those ids, or
            // findViewById returns null for them.
            holder.tv_order_manage_item_return= (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_return);
            holder.tv_order_manage_item_pindui= (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_pindui);
            holder.tv_order_manage_item_xiangmu= (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_xiangmu);
            holder.tv_order_manage_item_address= (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_address);
            holder.tv_order_manage_item_phone= (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_phone);
            holder.tv_order_manage_item_look = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_look);

            holder.tv_order_manage_item_write = (TextView) convertView.findViewById(R.id.tv_commodity_manage_item_write);

            convertView.setTag(holder);
        }
        else {
            // The cast assumes the recycled view was inflated here and carries a ViewHolder tag.
            holder= (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {
        public LinearLayout ll_order_manage_item;
        public TextView tv_order_manage_item_return,tv_order_manage_item_xiangmu,tv_order_manage_item_pindui;
        public TextView tv_order_manage_item_address,tv_order_manage_item_phone;
        public TextView tv_order_manage_item_look;

        public TextView tv_order_manage_item_write;
    }

	/**
	 * Stores the row-click callback; getView attaches no click handler.
	 */
	public void setItemOnclick(ItemOnClickTodayListener itemListener){
		mListener = itemListener;
	}

	public interface ItemOnClickTodayListener{
		void ItemOnClick(int position);
	}
}
