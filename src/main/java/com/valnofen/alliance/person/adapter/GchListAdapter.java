/*
 * Shows one row per map in the given list, with its gch_name and status values as text, and
 * reports taps on a row's status area to a listener together with the row position. Rows are
 * inflated once and recycled through a ViewHolder kept in the view tag.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class GchListAdapter extends BaseAdapter{
    Context context;
	private LayoutInflater flater;
	ItemElementListener mListener;

    List<Map> list;

	public GchListAdapter(Context mcontext,List<Map> list_map){
        context = mcontext;
		flater = LayoutInflater.from(context);
        list=list_map;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView==null){
            holder=new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_novp_media_item,null);

            holder.gch_status_layout=(LinearLayout)convertView.findViewById(R.id.gch_status_layout);
            holder.tv_meida_gch_name=(TextView)convertView.findViewById(R.id.tv_meida_gch_name);
            holder.tv_meida_gch_status=(TextView)convertView.findViewById(R.id.tv_meida_gch_status);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag() ;

        }
        Map map=list.get(position);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        String name=map.get("gch_name")+"";
        String status=map.get("status")+"";

        holder.tv_meida_gch_name.setText(name);
        holder.tv_meida_gch_status.setText(status);

		// The click listener is attached only if a listener was set before this row was bound. It
		// is replaced on each bind, so a recycled row reports its current position: a view moved
		// from position 3 to position 10 calls delOnClick(10).
		if (mListener!=null) {
			holder.gch_status_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}

			});
		}

        return convertView;
    }

    private class ViewHolder {

        LinearLayout gch_status_layout;
        TextView tv_meida_gch_name,tv_meida_gch_status;

    }

	public void setListener(ItemElementListener listener){
		mListener = listener;
	}
	public interface ItemElementListener{
		void delOnClick(int position);
	}
}
