/*
 * Binds a list of maps, one per follower, into rows of a list view and picks one of two looks for
 * each row. getView inflates the row layout once, keeps its child views in a ViewHolder stored as
 * the row's tag, then reads the row's map values as strings. The havevcard flag chooses either a
 * vertical card with avatar, name and phone, or a single horizontal line with time, coloured name
 * and phone. Three optional callbacks, stored by the setter methods, receive the row position when
 * the row, the avatar or the message label is tapped.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class AappFansAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater flater;
    /**
     * Held by reference, not copied, so getCount reflects whatever the caller later does to this
     * list once the list view redraws.
     */
    List<Map> list;

    public AappFansAdapter(Context mcontext, List<Map> list_map) {
        super();
        context = mcontext;
        flater = LayoutInflater.from(context);
        list = list_map;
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
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused and no
        // lookup runs.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes from the item
            // layout are not applied against the list.
            convertView = flater.inflate(R.layout.activity_anew_aapp_fans_item, null);

            holder.collect_layout = (LinearLayout)convertView.findViewById(R.id.collect_layout);
            holder.linear_fensi_laod = (LinearLayout)convertView.findViewById(R.id.linear_fensi_laod);
            holder.tv_phone_icon = (TextView)convertView.findViewById(R.id.tv_phone_icon);
            holder.my_fensi_img = (ImageView)convertView.findViewById(R.id.my_fensi_img);
            holder.my_fensi_name = (TextView)convertView.findViewById(R.id.my_fensi_name);
            holder.my_fensi_phone = (TextView)convertView.findViewById(R.id.my_fensi_phone);
            holder.my_fensi_ly = (TextView)convertView.findViewById(R.id.my_fensi_ly);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map map=list.get(position);

        // Concatenating with "" turns a missing key into the text "null", never a null reference.
        // So the check below treats both an empty value and the text "null" as no icon.
        String icon = "" + map.get("icon");
        String havevcard = "" + map.get("havevcard");
        String mobile = "" + map.get("mobile");
        String showname = "" + map.get("showname");
        String touser = "" + map.get("vname");
        String reg_time = "" + map.get("reg_time");

        // Set on every bind because the name view may come from a recycled row.
        holder.my_fensi_name.getPaint().setFakeBoldText(true);

        // Only the exact string "1" selects the card look; any other value, including "null" for a
        // missing key, falls to the one-line look.
        if("1".equals(havevcard)){
            holder.my_fensi_phone.setText(mobile);
            // Text size, orientation, gravity and visibility are set in both branches because a
            // recycled row may still carry the other branch's settings.
            holder.my_fensi_phone.setVisibility(View.VISIBLE);
            holder.my_fensi_name.setTextSize(15);
            holder.my_fensi_name.setText(showname);
            holder.my_fensi_img.setVisibility(View.VISIBLE);
            holder.my_fensi_name.setVisibility(View.VISIBLE);
            if (!"".equals(icon) && !"null".equals(icon)) {
                // A new loader is made for each bind and given img_default as the placeholder
                // drawable for the avatar.
                ImageLoaderManager manager = new ImageLoaderManager(context);
                manager.setViewImage(holder.my_fensi_img, icon, R.drawable.img_default);
            } else {
                holder.my_fensi_img.setImageResource(R.drawable.img_default);
            }

            holder.linear_fensi_laod.setOrientation(LinearLayout.VERTICAL);
            holder.linear_fensi_laod.setGravity(Gravity.NO_GRAVITY);
            holder.tv_phone_icon.setVisibility(View.VISIBLE);

            holder.my_fensi_ly.setText("留言");
        }else {
            holder.my_fensi_name.setTextSize(12);
            // Example: reg_time "t", showname "abc", mobile "123" gives t <font
            // color='#B00000'>abc</font> (123), which Html.fromHtml renders with the name in dark
            // red.
            holder.my_fensi_name.setText(Html.fromHtml(reg_time + " <font color='#B00000'>"+showname + "</font> ("+mobile + ")"));
            holder.linear_fensi_laod.setOrientation(LinearLayout.HORIZONTAL);
            holder.linear_fensi_laod.setGravity(Gravity.CENTER_VERTICAL);
            holder.my_fensi_phone.setVisibility(View.GONE);
            holder.tv_phone_icon.setVisibility(View.GONE);
            holder.my_fensi_img.setVisibility(View.GONE);
            holder.my_fensi_ly.setText("留言");
        }

        // Handlers are attached only when the listener is already set at bind time; each bind
        // replaces the handler on a recycled row, so the final position it captures is the row now
        // shown.
        if (mListener != null)
            holder.collect_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.delOnClick(position);
                }
            });
        if (zlListener != null)
            holder.my_fensi_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    zlListener.delzlOnClick(position);
                }
            });
        if (lyListener != null)
            holder.my_fensi_ly.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lyListener.dellyOnClick(position);
                }
            });

        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {

        LinearLayout collect_layout;
        TextView collect_sc;
        ImageView my_fensi_img;
        TextView my_fensi_name;
        TextView my_fensi_phone;
        TextView tv_phone_icon;
        TextView my_fensi_ly;

        LinearLayout linear_fensi_laod;

    }


    /**
     * Called with the row position when collect_layout is tapped.
     */
    public interface ItemElementListener {
        public void delOnClick(int position);
    }

    /**
     * Called with the row position when the avatar is tapped.
     */
    public interface ItemZLListener {
        public void delzlOnClick(int position);
    }

    /**
     * Called with the row position when the message label is tapped.
     */
    public interface ItemLYListener {
        public void dellyOnClick(int position);
    }

    ItemElementListener mListener;
    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    ItemZLListener zlListener;
    /**
     * Stores the avatar-tap callback; rows bound before this call get no avatar handler until they
     * are bound again.
     */
    public void ItemZLListener(ItemZLListener listener) {
        this.zlListener = listener;
    }

    ItemLYListener lyListener;
    /**
     * Stores the message-label callback; like the other setters, it takes effect on rows bound
     * after the call.
     */
    public void ItemLYListener(ItemLYListener listener) {
        this.lyListener = listener;
    }

}
