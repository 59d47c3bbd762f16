/*
 * Feeds the sub-category grid built inside each HPExcPointAllcatAdapter row, one text cell per map
 * showing its cat_name. Child views are kept in a ViewHolder tag so recycled cells skip the
 * lookups.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPExcPointAllcatTVAdapter extends BaseAdapter {
	Context context;
	List<Map> list;   
	private LayoutInflater flater;
	
	public HPExcPointAllcatTVAdapter(Context mcontext,List<Map> mlist) {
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
		ViewHolder mview = null;
		if(convertView == null){
			mview = new ViewHolder();
			// Inflating with a null parent means the root layout_ attributes in this layout are
			// not applied to the cell.
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_allcat_item_tv, null);
			mview.tv_item_catname = (TextView) convertView.findViewById(R.id.tv_item_catname);
			convertView.setTag(mview);
		}else{
			mview = (ViewHolder) convertView.getTag();
		}
		//2.3取值
		Map map = list.get(position);
		// Each map must carry cat_name; calling toString on a missing value throws rather than
		// showing placeholder text.
		mview.tv_item_catname.setText(map.get("cat_name").toString());
		
		return convertView;
	}

	public class ViewHolder{
		public TextView tv_item_catname;
	}
}
