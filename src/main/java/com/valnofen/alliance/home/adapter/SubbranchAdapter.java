/*
 * Lists branch dealers from maps, showing a name, a phone number and an address. Tapping the phone
 * text opens the dialer through an ACTION_DIAL intent started from the adapter's context. Taps on
 * the phone row layout and on the address text are passed by position to the listeners registered
 * with setPhoneListener and setAddressListener. Row views are recycled through a ViewHolder tag.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class SubbranchAdapter extends BaseAdapter {
    private LayoutInflater flater;
    Context context;
    List<Map> list;

    public SubbranchAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.list = mlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so callers must read branch data from their
     * own list by position.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = flater.inflate(R.layout.activity_tabar_home_exc_new_subbranch, null);
            holder.tv_subbranch_abh = (TextView) convertView.findViewById(R.id.tv_subbranch_abh);
            holder.tv_subbranch_phone = (TextView) convertView.findViewById(R.id.tv_subbranch_phone);
            holder.tv_subbranch_address = (TextView) convertView.findViewById(R.id.tv_subbranch_address);
            holder.linear_subbranch_phone = (LinearLayout) convertView.findViewById(R.id.linear_subbranch_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map map = list.get(position);
        // Prefixing with "" makes a missing mobile value the text "null", which is then shown and
        // dialled as is. The value is final so the click handler can capture it.
        final String mobile = "" + map.get("mobile");

        // A trailing space is appended; a missing dealer_name shows as "null ".
        holder.tv_subbranch_abh.setText(map.get("dealer_name") + " ");
        holder.tv_subbranch_phone.setText("详细电话：" + mobile);
        holder.tv_subbranch_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
                context.startActivity(intent);
            }
        });
        holder.tv_subbranch_address.setText(map.get("address") + " ");

        // The row layout handler is attached only when phone_Listener was set before binding, and
        // it reports the position rather than the number.
        if (phone_Listener != null) {
            holder.linear_subbranch_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone_Listener.OnPhoneClick(position);
                }
            });
        }

        if (phone_Listener != null) {
            holder.linear_subbranch_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone_Listener.OnPhoneClick(position);
                }
            });
        }

        // The address handler follows the same rule: it is attached only if setAddressListener ran
        // before this row was bound.
        if (address_Listener != null) {
            holder.tv_subbranch_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    address_Listener.OnAddressClick(position);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_subbranch_abh, tv_subbranch_phone, tv_subbranch_address;
        public LinearLayout linear_subbranch_phone;
    }

    /**
     * Both listener fields stay null until their setters are called; while a field is null, rows
     * bound at that time get no handler for that view.
     */
    onPhoneListener phone_Listener;
    onAddressListener address_Listener;

    public void setPhoneListener(onPhoneListener listener) {
        this.phone_Listener = listener;
    }

    public void setAddressListener(onAddressListener listener) {
        this.address_Listener = listener;
    }

    public interface onPhoneListener {
        void OnPhoneClick(int position);
    }

    public interface onAddressListener {
        void OnAddressClick(int position);
    }
}
