/*
 * Binds news entries to rows showing an image, a title, a description and a comment count. Tapping
 * the comment area opens SiftNewsCommentActivity for that news_id. Tapping the row reports the
 * position to the host through ItemElementListener. A single ImageLoaderManager is created on
 * first bind and reused for every row.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.person.views.SiftNewsCommentActivity;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SiftNewsCatAdapter extends BaseAdapter {
    Context context;
    List<Map> list;
    private LayoutInflater flater;
    private ImageLoaderManager imageLoder;

    public SiftNewsCatAdapter(Context mcontext, List<Map> list_map) {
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
        // No item objects are exposed. The row listener hands the host the position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and then reused through the holder stored in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = flater.inflate(
                    R.layout.aaigo_activity_person_siftbazaar_news_item,
                    null);
            holder.ll_siftbazaar_news_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_siftbazaar_news_item);
            holder.linear_pl = (LinearLayout) convertView
                    .findViewById(R.id.linear_pl);

            holder.iv_surround_adapter_tp = (ImageView) convertView
                    .findViewById(R.id.iv_surround_adapter_tp);//大图

            holder.tv_surround_adapter_name = (TextView) convertView
                    .findViewById(R.id.tv_surround_adapter_name);//标题

            holder.tv_comment_count = (TextView) convertView
                    .findViewById(R.id.tv_comment_count);

            holder.tv_surround_adapter_particulars = (TextView) convertView
                    .findViewById(R.id.tv_surround_adapter_particulars);//内容

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map = list.get(position);

        // Captured as final so the comment click opens the news of the row that was bound, not of
        // a later position.
        final String news_id = map.get("news_id") + "";

        String title = map.get("title") + "";//标题

        String img = map.get("img") + "";

        String content = map.get("content") + "";

        String description = map.get("description") + "";
        String comments = map.get("comments") + "";//评论数

        // The handler is reset on every bind, so a recycled row always opens comments for its
        // current news entry.
        holder.linear_pl.setOnClickListener(new View.OnClickListener() {//评论
            @Override
            public void onClick(View arg0) {
                Intent intent_head = new Intent(context,
                        SiftNewsCommentActivity.class);
                intent_head.putExtra("news_id", news_id);
                context.startActivity(intent_head);
            }
        });


        // Created lazily on the first bind, when the context is known, and then shared by all
        // rows.
        if (imageLoder == null) {
            imageLoder = new ImageLoaderManager(context);
        }
        // img_default is passed as the fallback image for rows whose image address is missing or
        // fails to load.
        imageLoder.setViewImage(holder.iv_surround_adapter_tp, img,
                R.drawable.img_default);

        holder.tv_comment_count.setText(comments);

        holder.tv_surround_adapter_name.setText(title);

        // The row shows description, not content, as its body text.
        holder.tv_surround_adapter_particulars.setText(description);

        // The row handler is attached only when a listener was set before the row is bound.
        if (mListener != null) {//跳转
            holder.ll_siftbazaar_news_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout ll_siftbazaar_news_item, linear_pl;
        public ImageView iv_surround_adapter_tp;
        public TextView tv_surround_adapter_name;
        public TextView tv_surround_adapter_particulars;
        public TextView tv_comment_count;
    }

    public interface ItemElementListener {
        void delOnClick(int index);
    }

    ItemElementListener mListener;

    public void setListener(ItemElementListener listener) {
        mListener = listener;
    }
}
