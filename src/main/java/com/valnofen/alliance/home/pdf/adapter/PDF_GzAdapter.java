/*
 * A BaseAdapter for list-style views where each map supplies a label under "name" and a drawable
 * resource id under "img". getView reuses a passed-in view and its tagged ViewHolder, and inflates
 * a new one only when none is given, so view lookups happen once per view. A tap on a row's goods
 * area is reported to mListener with the row position, and only when the listener was set before
 * that row was bound. getItem returns null and getItemId returns 0, so callers get no item data
 * through them.
 */
package com.valnofen.alliance.home.pdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class PDF_GzAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater flater;
	private List<Map> list;
	
	public PDF_GzAdapter(Context mcontext,List<Map> mlist) {
		super();
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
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
		ViewHolder vh=null;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=flater.inflate(R.layout.aaigo_activity_person_gch_cxd_home_new_item, null);
			vh.img_cxd_show=(ImageView) convertView.findViewById(R.id.img_cxd_show);
			vh.tv_cxd_show=(TextView) convertView.findViewById(R.id.tv_cxd_show);
			vh.ll_cxd_goodslist=(LinearLayout) convertView.findViewById(R.id.ll_cxd_goodslist);
			// The holder is stored in the tag so that a recycled view skips the findViewById
			// lookups in the else branch.
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String s = ""+map.get("img");
		String name = ""+map.get("name");
		vh.tv_cxd_show.setText(name);
		// "img" must hold an Integer resource id: a null value fails on unboxing and any other
		// type fails the cast.
		vh.img_cxd_show.setImageResource((Integer) map.get("img"));
		if(null!=mListener){
			vh.ll_cxd_goodslist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder{
		public TextView tv_cxd_show;
		public ImageView img_cxd_show;
		LinearLayout ll_cxd_goodslist;
	}
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		mListener = itemListener;
	}
	private ItemOnClickChinaListener mListener;
	public interface ItemOnClickChinaListener {
		void ItemOnClick(int position);
	}

}
