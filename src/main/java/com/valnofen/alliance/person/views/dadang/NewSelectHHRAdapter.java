/*
 * Adapts a list of row lists for a ListView, showing element 1 of each row as its title. The
 * status given at construction decides whether every row shows the arrow image (1) or hides it
 * (anything else). If a listener has been set, each row's container forwards its position to
 * delOnClick. Row views are recycled through a ViewHolder stored as the view tag.
 */
package com.valnofen.alliance.person.views.dadang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;

public class NewSelectHHRAdapter extends BaseAdapter{
	Context context;
	ItemElement3Listener mListener;
	private LayoutInflater flater;
	List<List> list;
	int status;//0 没有三级经 1 有三级经
	public NewSelectHHRAdapter(Context mcontext, List<List> list,int status){
		this.context=mcontext;
		this.flater=LayoutInflater.from(context);
		this.list = list;
		this.status=status;
	}

	@Override
	public int getCount() {
		// Needs a non-null list; the count is its size, so an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId 0, so callers read rows from their own list by
		// position, as NewPersonDadangSelectHHR does with data_list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		ViewHolder holder;
		// Inflates and caches child lookups only for a new view; a recycled view gets its holder
		// back from the tag.
		if (converView==null) {
			holder=new ViewHolder();
			converView=flater.inflate(R.layout.aaigo_activity_person_select_address_item, null);
			holder.list_item = (RelativeLayout) converView.findViewById(R.id.list_item);
			holder.list_item_title =(TextView) converView.findViewById(R.id.popuview_tv);
			holder.address_img_jt = (ImageView) converView.findViewById(R.id.address_img_jt);
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
		}
		List list_d = list.get(position);
		// Visibility is set on every bind because a recycled view keeps whatever the previous row
		// set.
		if(status==1){
			holder.address_img_jt.setVisibility(View.VISIBLE);
		}else{
			holder.address_img_jt.setVisibility(View.GONE);
		}
		holder.list_item_title.setText(""+list_d.get(1));
		// With no listener set, nothing is attached here, and row taps go only to the ListView's
		// own item click handler.
		if (mListener!=null) {
			holder.list_item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}
		return converView;
	}

	private class ViewHolder{
		RelativeLayout list_item;
		TextView list_item_title;
		ImageView address_img_jt;
	}
	
	
	/* 添加监听器*/
	public interface ItemElement3Listener{
		public abstract void delOnClick(int position);
	}

	public void setListener(ItemElement3Listener listener){
		this.mListener=listener;
	}
}
