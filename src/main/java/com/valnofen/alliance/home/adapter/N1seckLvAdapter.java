/*
 * Fills a list of goods rows for an N1 sale whose status is fixed per adapter by type, reusing the
 * recommended-goods row layout. getView recycles rows through ViewHolder and sets the status badge
 * from type. It shows a limited-quantity marker when goods_number is "1" and loads the icon
 * through ImageLoaderManager. A listener set with setItemOnclick receives the tapped row's
 * position.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class N1seckLvAdapter extends BaseAdapter {
	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ItemOnClickAigoRecomListener mlistener;
	/**
	 * 0, 1 and 2 select the finished, running and not-started badges; other values leave whatever
	 * background the row already had.
	 */
	private int type;

	public N1seckLvAdapter(Context context, List<Map> mlist, int type) {
		this.context = context;
		this.mlist = mlist;
		this.type = type;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder myView;
		if(convertView==null){
			myView=new ViewHolder();
			convertView=minflater.inflate(R.layout.activity_home_recom_list_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName=(TextView) convertView.findViewById(R.id.goods_name);
			myView.goodsPrice=(TextView) convertView.findViewById(R.id.goods_point_num);
			myView.N1_btn=(TextView) convertView.findViewById(R.id.n1_btn);
			// The N1 button is made visible once, at inflation, and recycled rows keep that state.
			myView.N1_btn.setVisibility(View.VISIBLE);
			myView.xianLimg=(ImageView) convertView.findViewById(R.id.xianliang);

			myView.recom_item_info_layout= (RelativeLayout) convertView.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		}else{
			myView=(ViewHolder) convertView.getTag();
		}

		if(type==0){
			myView.N1_btn.setBackgroundResource(R.drawable.n1_finished);
		}else if(type==1){
			myView.N1_btn.setBackgroundResource(R.drawable.n1_runing);
		}else if(type==2){
			myView.N1_btn.setBackgroundResource(R.drawable.n1_unstart);
		}
		// Matches only when goods_number is exactly the string "1"; the else branch hides the
		// marker, so a recycled row drops any marker left from its previous item.
		if("1".equals(mlist.get(position).get("goods_number"))){
			myView.xianLimg.setVisibility(View.VISIBLE);
			myView.xianLimg.setBackgroundResource(R.drawable.xianl_1);
		}else{
			myView.xianLimg.setVisibility(View.GONE);
		}
		myView.goodsName.setText(""+mlist.get(position).get("goods_name"));
		// Price and points share one line; a price of 9.90 and 100 points give "￥9.90+100积分".
		myView.goodsPrice.setText("￥"+mlist.get(position).get("goods_price")+"+"+mlist.get(position).get("exchange_integral")+"积分");

		String imageUrl=""+mlist.get(position).get("img");

		if(!"".equals(imageUrl)){
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		}else{
			// An empty URL shows the launcher icon in place of the placeholder.
			myView.goodsIcon.setImageResource(R.drawable.ic_launcher);
		}


		if(mlistener!=null){

			// The click listener captures position and is attached only when a listener was set
			// before this row was bound.
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder{
		private TextView goodsName;
		private TextView goodsPrice;
		private TextView N1_btn;
		private ImageView goodsIcon;
		private ImageView xianLimg;
		RelativeLayout recom_item_info_layout;
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener){
		this.mlistener=itemListener;
	}
	public interface ItemOnClickAigoRecomListener{
		void ItemOnClick(int postion);
	}
}
