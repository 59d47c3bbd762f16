/*
 * Binds ranking-entry maps to rows that show a rank index, a user icon, a user name and two
 * amounts. It recycles views through a ViewHolder kept in each view's tag. Each value is read with
 * "" concatenation, so a missing key appears as the text "null". A listener passed to setListener
 * receives the row position when the row container is tapped, but only for rows bound after it was
 * set.
 */
package com.valnofen.alliance.person.views.gch.cxd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class FXPHAdapter extends BaseAdapter{

	Context context;
	private LayoutInflater flater;
	List<Map> list;
	private ImageLoaderManager manger;
	public FXPHAdapter(Context mcontext,List<Map> list) {
		this.context=mcontext;
		flater=LayoutInflater.from(context);
		this.list=list;
		// Each adapter creates its own image loader, which it uses for every row icon.
		manger = new ImageLoaderManager(mcontext);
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
		ViewHolder holder;
		
		if(convertView==null){
			holder = new ViewHolder();
			// The row is inflated without a parent, so the root layout params in the row XML are
			// not applied.
			convertView=flater.inflate(R.layout.aaigo_activity_person_gch_cxd_fxph_item, null);
			holder.list_item = (RelativeLayout) convertView.findViewById(R.id.list_item);
			holder.tv_cxd_num = (TextView) convertView.findViewById(R.id.tv_cxd_num);
			holder.tv_cxd_img = (CircleImageView) convertView.findViewById(R.id.tv_cxd_img);
		    holder.tv_cxd_username = (TextView) convertView.findViewById(R.id.tv_cxd_username);
		    holder.tv_cxd_yessr = (TextView) convertView.findViewById(R.id.tv_cxd_yessr);
		    holder.tv_cxd_allsr = (TextView) convertView.findViewById(R.id.tv_cxd_allsr);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map map=list.get(position);
		String user_name = ""+map.get("user_name");
		String index = ""+map.get("index");
		String icon = ""+map.get("icon");
		// The amounts are shown exactly as received, with no number formatting.
		String amounts_p = ""+map.get("amounts_p");
		String amounts_a = ""+map.get("amounts_a");
		holder.tv_cxd_num.setText(index);
		holder.tv_cxd_username.setText(user_name);
		holder.tv_cxd_yessr.setText(amounts_p);
		holder.tv_cxd_allsr.setText(amounts_a);
		manger.setViewImage(holder.tv_cxd_img,icon, R.drawable.img_default);
		
		// The listener is read at bind time. Setting it later affects only rows bound afterwards.
		if(mListener!=null){
			// A new handler is attached on each bind, so a recycled row reports its current
			// position.
			holder.list_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);		
				}
			});
		}
		return convertView;
	}
	/**
	 * 点击事件
	 */
	public interface ItemElement3Listener{
		void delOnClick(int position);
	}
	ItemElement3Listener mListener;
	
	public void setListener(ItemElement3Listener listener){
		mListener=listener;
	}
	private class ViewHolder{
		RelativeLayout list_item;
		TextView list_item_title;
		public TextView tv_cxd_num;
		public CircleImageView tv_cxd_img;
		public TextView tv_cxd_username;
		public TextView tv_cxd_yessr;
		public TextView tv_cxd_allsr;
	}
}
