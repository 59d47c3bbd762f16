/*
 * Shows a list of sellers that offer point-exchange goods, one row per map in the list passed to
 * the constructor. Each row fills the seller name, the distance with a "Km" suffix and the address
 * from its map. It then parses the row's goods_list entry with CkxTrans.getList and shows those
 * goods in a NoScrollListView through a nested HPExcPointSellerItemAdapter. Tapping a nested goods
 * row opens HPExchangePointDetailActivity with that goods row's goods_id as an extra. Tapping the
 * seller area goes to an ItemElementListener, which only takes effect if setListener was called
 * before the row is bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.pagehome.views.HPExchangePointDetailActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 积分商品 商家列表
 */
public class HPExcPointSellerAdapter extends BaseAdapter {

    /**
     * Rows are read by index and by key in getView. getCount reads the list's size, so the list
     * must not be null.
     */
    List<Map> list;
    Context context;
    private LayoutInflater flater;
    ItemElementListener mListener;
    String mysel="";

    /**
     * sel is kept in mysel. The context is needed later to build the nested adapters and to start
     * the detail activity.
     */
    public HPExcPointSellerAdapter(String sel, Context mcontext, List<Map> mlist) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = mlist;
        mysel = sel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read rows from the list they passed in, not
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row view inflates the layout and caches its child views in a ViewHolder stored as
        // the tag. A recycled view gets its holder back from the tag, so the lookups run only once
        // per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_sellerlist_item, null);
            holder.exc_seller_point_layout = (LinearLayout) convertView.findViewById(R.id.exc_seller_point_layout);
            holder.exc_seller_name = (TextView) convertView.findViewById(R.id.exc_seller_name);
            holder.ratingBar_seller = (RatingBar) convertView.findViewById(R.id.ratingBar_seller);
            holder.exc_seller_distance = (TextView) convertView.findViewById(R.id.exc_seller_distance);
            holder.exc_seller_address = (TextView) convertView.findViewById(R.id.exc_seller_address);
            holder.nogrid_goods = (NoScrollListView) convertView.findViewById(R.id.nogrid_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing. For
        // example, a distance of 1.5 shows as "1.5Km".
        String distance = "" + map.get("distance");
        String dealer_name = "" + map.get("dealer_name");
        String address = "" + map.get("address");
        holder.exc_seller_name.setText(dealer_name);
        holder.exc_seller_distance.setText(distance + "Km");
        holder.exc_seller_address.setText(address);
        // A new nested adapter is built on every bind, so a recycled row shows the goods of the
        // seller it is now bound to. goods_list is final, so the click callback below reads this
        // bind's list.
        final List<Map> goods_list = CkxTrans.getList("" + map.get("goods_list"));
        HPExcPointSellerItemAdapter mAdapter = new HPExcPointSellerItemAdapter(context, goods_list);
        holder.nogrid_goods.setAdapter(mAdapter);
        holder.nogrid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                Intent intent = new Intent(context, HPExchangePointDetailActivity.class);
                // itemPosition indexes goods_list directly. A goods map with no goods_id would
                // make toString throw a NullPointerException.
                intent.putExtra( "goods_id" , goods_list.get(itemPosition).get("goods_id").toString());
                context.startActivity(intent);
            }
        });

        //调取监听
        if (mListener != null) {
            // The click listener is attached only when mListener is set at bind time. The position
            // it reports is the seller row's position from this bind.
            holder.exc_seller_point_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout exc_seller_point_layout;
        TextView exc_seller_name;
        public RatingBar ratingBar_seller;
        TextView exc_seller_distance;
        TextView exc_seller_address;
        NoScrollListView nogrid_goods;
    }

    //得到监听对象
    public void setListener(ItemElementListener listener) {
        mListener = listener;
    }

    /**
     * Callback for taps on a seller's whole area. It receives the seller row position, not a goods
     * position.
     */
    public interface ItemElementListener {
        public void delOnClick(int position);
    }
}
