/*
 * Backs a list of region choices: each row shows the map's region_name, plus an arrow image when
 * the adapter was built with status 1. Taps on a row are passed by position to the listener given
 * to setListener. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SelectCollAddressAdapter extends BaseAdapter {

    Context context;
    List<Map> list;
    private LayoutInflater flater;
    ItemElement3Listener mListener;
    /**
     * Only the value 1 makes the arrow visible in every row; any other value hides it with GONE.
     */
    int status;
    public SelectCollAddressAdapter(Context mcontext,List<Map> list,int status){
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = list;
        this.status = status;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the row map, so callers reach item data only through the
        // position and the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once, then cached in the tag so
        // recycled rows skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_person_select_address_item,null);
            holder.list_item= (RelativeLayout) convertView.findViewById(R.id.list_item);
            holder.list_item_title = (TextView) convertView.findViewById(R.id.popuview_tv);
            holder.address_img_jt= (ImageView) convertView.findViewById(R.id.address_img_jt);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        if(status == 1){
            holder.address_img_jt.setVisibility(View.VISIBLE);
        }else {
            holder.address_img_jt.setVisibility(View.GONE);
        }

        // String concatenation turns a missing key into the text "null" instead of throwing.
        String area_name = ""+map.get("region_name");

        holder.list_item_title.setText(area_name);

        // The handler is attached only when a listener is already set at bind time; the final
        // position makes the callback report the row bound here.
        if(mListener != null) {
            holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
            }
        });
        }
        return convertView;
    }

    private class ViewHolder{
        RelativeLayout list_item;
        TextView list_item_title;
        ImageView address_img_jt;
    }
    /**
     * Takes effect for rows bound after this call, since getView reads mListener only while
     * binding.
     */
    public void setListener(ItemElement3Listener listener) {
        this.mListener = listener;
    }
    public interface ItemElement3Listener{
        public void delOnClick(int position);
    }
}
