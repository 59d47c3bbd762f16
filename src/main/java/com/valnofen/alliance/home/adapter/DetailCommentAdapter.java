/*
 * Backs a comment list with maps, inflating the same row layout as the home comment list. New rows
 * have their name, date, content, badge, grid and reply views cached in a ViewHolder kept in the
 * view tag. getView reads the row's map but writes no values into the views, so each row shows the
 * layout as inflated.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class DetailCommentAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	private List<Map> commenList;
	private String time;
	private ImageAdapter imgadapter;
	private String replace;
	private List<Map> imgList;

	public DetailCommentAdapter(Context context, List<Map> commenList) {
		super();
		this.context = context;
		this.commenList = commenList;
		flater = LayoutInflater.from(context);
		
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not called for it.
		return commenList == null ? 0 : commenList.size();
	}

	@Override
	public Object getItem(int position) {
		return commenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a reused row gets its holder back
		// from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_commen_item,
					null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userClass = (ImageView) convertView
					.findViewById(R.id.user_class);
			holder.commenTime = (TextView) convertView
					.findViewById(R.id.commen_time);
			holder.commenContent = (TextView) convertView
					.findViewById(R.id.commen_content);
			holder.grideView = (NoScrollGridView) convertView.findViewById(R.id.gift_pointchange_grid_gv);
			holder.kefu_back=(TextView)convertView.findViewById(R.id.kefu_back);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 Map map = commenList.get(position);
		return convertView;
	}
	
	class ViewHolder {
		TextView userName; // 用户名

		TextView commenTime;// 评论时间

		TextView commenContent;// 评论内容

		ImageView userClass; // 用户积分等级
		
		NoScrollGridView grideView;
		
        TextView kefu_back;//客服回复

	}
}
