/*
 * Feeds an AdapterView with one row per map in the supplied list, showing the "img" value as a
 * picture through ImageLoaderManager and the "name" value as text. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view's tag, and refills those views on
 * every call, recycled views included. Clicks on a row's rel_cxy_goodslist area go to the listener
 * given to setItemOnclick, which has to be set before rows are bound to take effect on them.
 */
package com.valnofen.alliance.person.views.cxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXYHomeAdapter extends BaseAdapter {

    private Context context;
    private ImageLoaderManager manager;
    private LayoutInflater flater;
    private List<Map> list;
    private ItemOnClickChinaListener mListener;

    public CXYHomeAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.list = mlist;
        // One loader is built per adapter and reused for every row's image, with img_small_default
        // passed as the placeholder.
        this.manager=new ImageLoaderManager(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read straight from list inside getView, not through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // When no recycled view is offered, the row is inflated and its children looked up
            // once, then kept in the tag so later reuses skip findViewById.
            convertView = flater.inflate(R.layout.aaigo_activity_cxy_home_item, null);
            holder.img_cxd_show = (ImageView) convertView.findViewById(R.id.img_cxd_show);//图片
            holder.tv_cxd_show = (TextView) convertView.findViewById(R.id.tv_cxd_show);//名称
            holder.rel_cxy_goodslist= (RelativeLayout) convertView.findViewById(R.id.rel_cxy_goodslist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        // Concatenating with "" turns a missing key or null value into the text "null", so these
        // strings are never Java null.
        String img = map.get("img") + "";
        String name = map.get("name") + "";
        manager.setViewImage(holder.img_cxd_show,img,R.drawable.img_small_default);
        holder.tv_cxd_show.setText(name + "");

        // The listener is attached only if one is already set, so a row bound earlier picks it up
        // on its next bind. position is captured at bind time, so a click on row 3 reports 3.
        if (mListener != null) {
            holder.rel_cxy_goodslist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.ItemOnClick(position);
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView img_cxd_show;
        private TextView tv_cxd_show;
        private RelativeLayout rel_cxy_goodslist;
    }

    public void setItemOnclick(ItemOnClickChinaListener itemListener) {
        this.mListener = itemListener;
    }

    public interface ItemOnClickChinaListener {
        public void ItemOnClick(int position);
    }
}
