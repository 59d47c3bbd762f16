/*
 * Turns each map in the notice list into a row showing title, creator and add time. Row views are
 * recycled through a ViewHolder stored as the view's tag. The caller registers an
 * ItemOnClickNoteListener with setItemOnclick, and getView then attaches a handler to each row's
 * container that reports the row position back.
 */
package com.valnofen.alliance.person.views.gch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 通知公告adapter
 */
public class GCHNoteAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount calls size() on it, so it must not be null, which
     * GCHNoteActivity ensures by substituting an empty list.
     */
    List<Map> list;
    Context context;
    ItemOnClickNoteListener mListener;
    private LayoutInflater flater;

    public GCHNoteAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.list = mlist;
        flater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its four child views are looked up only for a new row;
        // recycled rows get the holder back from the tag, so findViewById is not repeated on each
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(
                    R.layout.aaigo_activity_gchtz_adapter, null);
            holder.rel_note_item = (RelativeLayout) convertView.findViewById(R.id.rel_note_item);
            holder.tv_gchtz_adapter_name = (TextView) convertView.findViewById(R.id.tv_gchtz_adapter_name);
            holder.tv_gchtz_adapter_peoplename = (TextView) convertView.findViewById(R.id.tv_gchtz_adapter_peoplename);
            holder.tv_gchtz_adapter_time = (TextView) convertView.findViewById(R.id.tv_gchtz_adapter_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map = list.get(position);
        // Concatenation with "" turns a missing key into the text "null", which is then shown
        // as-is.
        String creator = map.get("creator") + "";//发布者
        String title = map.get("title") + "";// 通知标题
        String note_id = map.get("note_id") + "";// 通知id
        String add_time = map.get("add_time") + "";// 添加时间
        
        holder.tv_gchtz_adapter_name.setText(title);
        holder.tv_gchtz_adapter_peoplename.setText(creator);
        holder.tv_gchtz_adapter_time.setText(add_time);

        // The check happens at bind time, so only rows bound after setItemOnclick get a handler. A
        // new handler is set on every bind so a recycled row reports its current position.
        if (mListener != null) {
            holder.rel_note_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.ItemOnClick(position);
                }
            });
        }
        return convertView;
    }

    public void setItemOnclick(ItemOnClickNoteListener itemListener) {
        this.mListener = itemListener;
    }

    /**
     * Receives the index into the adapter's list, which the caller uses to read the same map back.
     */
    public interface ItemOnClickNoteListener {
        void ItemOnClick(int position);
    }

    private class ViewHolder {
        private RelativeLayout rel_note_item;
        private TextView tv_gchtz_adapter_name;
        private TextView tv_gchtz_adapter_peoplename;
        private TextView tv_gchtz_adapter_time;
    }

}
