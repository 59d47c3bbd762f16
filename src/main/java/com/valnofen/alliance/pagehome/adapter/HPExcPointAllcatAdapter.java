/*
 * Shows one row per top-level category map, with its name, its image and an inner grid of its
 * sub-categories, and opens the exchange list screen when a sub-category is tapped. For each row,
 * getView parses the cat_son field into a list of maps, wraps it in a new
 * HPExcPointAllcatTVAdapter and installs it on the non-scrolling grid. Each bind therefore
 * replaces both the grid's adapter and its item listener. A tap on the row goes to the
 * ItemOnClickChinaListener as the row position, but only if that listener was set before the row
 * was bound. The image loader is created on the first bind and shared by all later rows.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.pagehome.views.HPExchangePointListActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPExcPointAllcatAdapter extends BaseAdapter {
	Context context;
	List<Map> list;   
	private LayoutInflater flater;
	ItemOnClickChinaListener mListener;
	private ImageLoaderManager manager;
	private HPExcPointAllcatTVAdapter tvcat_adapter;
	public HPExcPointAllcatAdapter(Context mcontext,List<Map> mlist,ImageLoaderManager mangers) {
		context = mcontext;
		list = mlist;
		flater = LayoutInflater.from(context);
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
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_excpoint_allcat_item, null);
			mview.linear_allclick = (LinearLayout) convertView.findViewById(R.id.linear_allclick);
			mview.tv_catname = (TextView) convertView.findViewById(R.id.tv_catname);
			mview.img_cat = (ImageView) convertView.findViewById(R.id.img_cat);
			mview.nogv_exc=(NoScrollGridView) convertView.findViewById(R.id.nogv_exc);
			convertView.setTag(mview);
		}else{
			mview = (ViewHolder) convertView.getTag();
		}
		//2.3取值
		Map map = list.get(position);
		
		// cat_name, img and cat_son are read with toString, so each map must hold all three keys
		// or binding throws a NullPointerException.
		mview.tv_catname.setText(map.get("cat_name").toString());
		//加载分类图片
		if(manager == null){
			manager = new ImageLoaderManager(context);
		}
		manager.setViewImage(mview.img_cat, map.get("img").toString(), R.drawable.img_small_default);
		
		//请求TextView列表
		final List<Map> cat_son = CkxTrans.getList(map.get("cat_son").toString());
		tvcat_adapter = new HPExcPointAllcatTVAdapter(context, cat_son);
		mview.nogv_exc.setAdapter(tvcat_adapter);
		mview.nogv_exc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int pos, long id) {
				Intent intent = new Intent(context,HPExchangePointListActivity.class);
				// The extras carry type "1", the tapped sub-category's id and name, and isBoomLoad
				// false to the list screen.
				intent.putExtra("type", "1");
				intent.putExtra("cat_id", cat_son.get(pos).get("cat_id").toString());
				intent.putExtra("cat_name", cat_son.get(pos).get("cat_name").toString());
				intent.putExtra("isBoomLoad", false);
				String aid = UserInfoContext.getAid(context);
				String select_name = UserInfoContext.getSelect_name(context);
				// An empty stored aid means no business district has been chosen, so the screen
				// gets an empty aid and a fixed all-districts label instead of the stored name.
				if("".equals(aid)){
					intent.putExtra("aid", "");
					intent.putExtra("select_name", "全部商圈");
				}else{
					intent.putExtra("aid", aid);
					intent.putExtra("select_name", select_name);
				}
				context.startActivity(intent);
			}
		});
		if (mListener != null) {
			mview.linear_allclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.ItemOnClick(position);
				}
			});
		}
		
		return convertView;
	}

	public class ViewHolder{
		public ImageView img_cat;
		public TextView tv_catname;
		public LinearLayout linear_allclick;
		public NoScrollGridView nogv_exc;
	}
	
	/* 提供给外部调用的设置监听函数的方法 */
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener = itemListener;
	}

	public interface ItemOnClickChinaListener {
		public void ItemOnClick(int position);
	}
}
