/*
 * Lists nearby dealers as rows with an image, a name, an address and a distance label. getView
 * reuses rows through a ViewHolder tag and reads the dealer map at each position. The image loader
 * is created the first time an image needs loading and is shared by all later rows.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.home.adapter.TodayBigAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPExcPointListNearSellerAdapter extends BaseAdapter {
	Context context;   
	List<Map> list;
	private LayoutInflater flater;
	TodayBigAdapter.ItemOnClickTodayListener mListener;
	ImageLoaderManager manager;
	
	public HPExcPointListNearSellerAdapter(Context mcontext,List<Map> mlist) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_list_detail_circleitem, null);
			holder.excinfo_nearseller_img=(RoundedImageView) convertView.findViewById(R.id.excinfo_nearseller_img);
			holder.excinfo_nearsellername_tv=(TextView) convertView.findViewById(R.id.excinfo_nearsellername_tv);
			holder.excinfo_nearsellerpoints_tv=(TextView) convertView.findViewById(R.id.excinfo_nearsellerpoints_tv);
			holder.excinfo_nearsellercounts_tv=(TextView) convertView.findViewById(R.id.excinfo_nearsellercounts_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 2.3取值
		Map map = list.get(position);
		
		String lat = "" + map.get("lat");//纬度
		String lng = "" + map.get("lng");//经度
		String dealer_id = "" + map.get("dealer_id");//商家id
		// distance is read with toString, so every map must carry it. The other keys fall back to
		// the text null when missing.
		String distance = map.get("distance").toString();//距离
		
		holder.excinfo_nearsellername_tv.setText(""+map.get("dealer_name"));//商家名称
		holder.excinfo_nearsellerpoints_tv.setText(""+map.get("address"));//商家位置
		
		//距离，最多显示四个字符
		if(distance.length()>4){
			holder.excinfo_nearsellercounts_tv.setText(distance.substring(0, 4)+"Km");
		}else{
			holder.excinfo_nearsellercounts_tv.setText(distance+"Km");
		}
		
		String imageUrl = ""+map.get("dealer_img");//商家图片
		// An empty image address shows the launcher icon. Otherwise the shared loader fetches the
		// image, showing img_default as the placeholder.
		if(!"".equals(imageUrl)){
			if(manager == null){
				manager = new ImageLoaderManager(context);
			}
			manager.setViewImage(holder.excinfo_nearseller_img, imageUrl, R.drawable.img_default);
		}else{
			holder.excinfo_nearseller_img.setImageResource(R.drawable.ic_launcher);
		}
				
		
		return convertView;
	}

	private class ViewHolder {
		RoundedImageView excinfo_nearseller_img;
		TextView excinfo_nearsellername_tv;
		TextView excinfo_nearsellerpoints_tv;
		TextView excinfo_nearsellercounts_tv;
	}

}
