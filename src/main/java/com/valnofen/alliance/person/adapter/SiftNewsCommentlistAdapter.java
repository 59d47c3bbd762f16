/*
 * Binds comment maps to rows showing the commenter's round avatar, user name and comment text.
 * Rows have no click handling. One ImageLoaderManager is created lazily on the first bind and
 * shared by all rows. Missing keys reach the views as the text "null" because every value is read
 * as map.get(key) + "".
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SiftNewsCommentlistAdapter extends BaseAdapter {
    Context context;
    List<Map> list;
    private LayoutInflater flater;
    private ImageLoaderManager imageLoder;

    public SiftNewsCommentlistAdapter(Context mcontext, List<Map> list_map) {
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = list_map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated once and its views are cached in a holder kept as the tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(
                    R.layout.aaigo_activity_person_siftbazaar_news_comment_item,
                    null);
            holder.ll_siftbazaar_news_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_siftbazaar_news_item);
            holder.iv_comment_adapter_tp = (CircleImageView) convertView
                    .findViewById(R.id.iv_comment_adapter_tp);
            holder.tv_comment_adapter_nick = (TextView) convertView
                    .findViewById(R.id.tv_comment_adapter_nick);

            holder.tv_comment_adapter_content = (TextView) convertView
                    .findViewById(R.id.tv_comment_adapter_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map = list.get(position);

        String user_name = map.get("user_name") + "";
        String content = map.get("content") + "";
        String icon = map.get("icon") + "";

        // Created on the first bind and reused afterwards, so scrolling does not build a new
        // loader for each row.
        if (imageLoder == null) {
            imageLoder = new ImageLoaderManager(context);
        }
        // The icon address goes to the round image view, with img_default as the fallback image.
        imageLoder.setViewImage(holder.iv_comment_adapter_tp, icon,
                R.drawable.img_default);
        holder.tv_comment_adapter_nick.setText(user_name);
        holder.tv_comment_adapter_content.setText(content);
        return convertView;
    }

    /**
     * Caches the row's views. ll_siftbazaar_news_item is looked up but not used when binding.
     */
    private class ViewHolder {
        public LinearLayout ll_siftbazaar_news_item;
        public TextView tv_comment_adapter_nick;
        public CircleImageView iv_comment_adapter_tp;
        public TextView tv_comment_adapter_content;
    }
}
