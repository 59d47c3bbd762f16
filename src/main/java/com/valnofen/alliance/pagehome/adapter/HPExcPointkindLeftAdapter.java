/*
 * Supplies the left-hand category column, one row per map in catNameList. Each row shows cat_name
 * and an image from cat_img, falling back to img_small_default when cat_img is empty. A tap on the
 * row layout calls CatLItemLvClick.OnCatItemClick with the row position. That happens only if
 * setCatItemOnclick was called before the row was bound.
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

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 左侧类别适配器
 */

public class HPExcPointkindLeftAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    /**
     * May be null. getCount then reports zero rows, so getView and getItem are never asked for
     * one.
     */
    private List<Map> catNameList;
    private ImageLoaderManager imageLoder;
    CatLItemLvClick mListener;

    public HPExcPointkindLeftAdapter(Context context, List<Map> catNameList) {
        this.context = context;
        this.catNameList = catNameList;
        flater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return catNameList == null ? 0 : catNameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the category map itself, so callers can read cat_name or other keys through the
        // adapter.
        return catNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view inflates the layout and stores a ViewHolder as its tag. A recycled view
        // gets its holder back from the tag, so the lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_leftlv_item, null);
            holder.cat_lv_item_layout = (RelativeLayout) convertView.findViewById(R.id.cat_lv_item_layout);
            holder.img_kinds = (ImageView) convertView.findViewById(R.id.img_kinds);
            holder.tv_kinds_name = (TextView) convertView.findViewById(R.id.tv_kinds_name);
            holder.tv_kinds_counts = (TextView) convertView.findViewById(R.id.tv_kinds_counts);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_kinds_name.setText("" + catNameList.get(position).get("cat_name"));

        // A missing key becomes the text "null" through concatenation. Only an exactly empty value
        // falls back to img_small_default.
        String cat_img = "" + catNameList.get(position).get("cat_img");
        if (!"".equals(cat_img)) {
            // A new loader is made for each bind that has an image, and only the latest one is
            // kept in imageLoder.
            imageLoder = new ImageLoaderManager(context);
            imageLoder.setViewImage(holder.img_kinds, cat_img, R.drawable.img_small_default);
        } else {
            holder.img_kinds.setImageResource(R.drawable.img_small_default);
        }
        //调取监听
        if (mListener != null) {
            // The listener is attached only when mListener is set at bind time, and it reports
            // that bind's position.
            holder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnCatItemClick(position);
                }
            });
        }
        return convertView;
    }

    public void setCatItemOnclick(CatLItemLvClick itemListener) {
        mListener = itemListener;
    }

    public interface CatLItemLvClick {
        public void OnCatItemClick(int position);
    }

    public class ViewHolder {
        RelativeLayout cat_lv_item_layout;
        public ImageView img_kinds;
        public TextView tv_kinds_name;
        public TextView tv_kinds_counts;
    }
}
