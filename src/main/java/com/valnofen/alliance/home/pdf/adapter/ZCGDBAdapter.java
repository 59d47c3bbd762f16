/*
 * Lists entries in a RecyclerView, one row per map, showing its index, user name and amount plus
 * an icon image. Images are loaded through an ImageLoaderManager created once in the constructor,
 * with img_default as the fallback. An optional ItemElement3Listener, set through setListener,
 * receives the tapped row's position. The click handler is attached only when a row is bound while
 * a listener is set.
 */
package com.valnofen.alliance.home.pdf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class ZCGDBAdapter extends RecyclerView.Adapter {
    private LayoutInflater flater;
    Context context;
    List<Map> list;
    private ImageLoaderManager manger;
    ItemElement3Listener mListener;
    /**
     * Callback for taps on a row's list_item layout; it gets the position the row had when it was
     * bound.
     */
    public interface ItemElement3Listener {
        void delOnClick(int position);
    }

    public ZCGDBAdapter(Context mcontext, List<Map> list) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = list;
        manger=new ImageLoaderManager(mcontext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BodyViewHolder(flater.inflate(R.layout.aaigo_activity_person_gch_cxd_fxph_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BodyViewHolder body_holder = (BodyViewHolder)holder;
        Map map=list.get(position);
        // Missing keys become the text "null" through the empty-string concatenation.
        String user_name=""+map.get("user_name");
        String index=""+map.get("index");
        String icon=""+map.get("icon");
        String amounts=""+map.get("amounts");
        body_holder.tv_cxd_num.setText(index);
        body_holder.tv_cxd_username.setText(user_name);
        body_holder.tv_cxd_allsr.setText(amounts);
        // setViewImage fills the circular image view from the icon value, with img_default passed
        // as the placeholder resource.
        manger.setViewImage(body_holder.tv_cxd_img,icon,R.drawable.img_default);
        // The listener is checked at bind time, so setListener must run before rows are bound, or
        // the data be re-notified, for clicks to reach it. Rows bound with no listener get no
        // click handler.
        if (mListener != null) {
            body_holder.list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(ItemElement3Listener listener) {
        mListener = listener;
    }
    public  class BodyViewHolder extends RecyclerView.ViewHolder{
        public TextView  tv_cxd_num,tv_cxd_username, tv_cxd_allsr;
        public CircleImageView tv_cxd_img;
        RelativeLayout list_item;
        public BodyViewHolder(View convertView) {
            super(convertView);
            list_item = (RelativeLayout) convertView.findViewById(R.id.list_item);
            tv_cxd_num=(TextView)convertView.findViewById(R.id.tv_cxd_num);
            tv_cxd_img=(CircleImageView)convertView.findViewById(R.id.tv_cxd_img);
            tv_cxd_username=(TextView)convertView.findViewById(R.id.tv_cxd_username);
            tv_cxd_allsr=(TextView)convertView.findViewById(R.id.tv_cxd_allsr);
        }
    }

}
