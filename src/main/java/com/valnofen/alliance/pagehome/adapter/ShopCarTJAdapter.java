/*
 * Shows recommended goods in a list: each row binds the map's goods_name, goods_price and img to
 * name, price and icon views. The price is drawn with a smaller currency sign and a smaller
 * fraction. Images load through one ImageLoaderManager per adapter, and the default drawable is
 * used when the URL is empty. Taps on a row's info layout go by position to the listener given to
 * setItemOnclick, and rows recycle views through a ViewHolder kept in the tag.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * <ul>
 * <li>商品推荐</li>
 * </ul>
 */
public class ShopCarTJAdapter extends BaseAdapter {
	private List<Map> mlist;
	private Context context;
	private LayoutInflater minflater;
	private String type;
	
	private ItemOnClickAigoRecomListener mlistener;
	/**
	 * Created once in the constructor and shared by every row for image loading.
	 */
	private ImageLoaderManager manager;
	public ShopCarTJAdapter(Context mcontext,List<Map> mList,String type) {
		this.context=mcontext;
		this.mlist=mList;
		this.type = type;
		minflater=LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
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
		final   ViewHolder myView;
		if (convertView == null) {
			myView =new ViewHolder();
			convertView=minflater.inflate(R.layout.aaigo_activity_homepage_shopcar_tj_item, null);
			myView.goodsIcon=(ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName=(TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price=(TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (LinearLayout) convertView.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		}else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map=mlist.get(position);
		myView.goodsName.setText(""+map.get("goods_name"));
		// A missing or non-numeric price leaves d_goods_price at 0 after the exception is logged,
		// so the row still renders a price.
		String goods_price = ""+map.get("goods_price");
		double d_goods_price = 0;
		try{
			d_goods_price = Double.valueOf(goods_price);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		// The formatted price is split at its decimal point: text such as 12.50 gives parts 12 and
		// 50, drawn as a small currency sign, a normal-size 12, a dot and a small 50.
		String[] split_ok_d_goods_price = CkxTrans.dtostr(d_goods_price).split("\\.");
		myView.goods_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small>"+split_ok_d_goods_price[0]+".<small>"+split_ok_d_goods_price[1]+"</small></font>"));
		String imageUrl = ""+map.get("img");
		// When CkxTrans.isNull reports the URL empty, the default image is set directly and no
		// load is started.
		if (!CkxTrans.isNull(imageUrl)) {
			manager.setViewImage(myView.goodsIcon,imageUrl,R.drawable.img_default);
		}else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}

		// The handler is attached only if a listener is set when the row is bound; the final
		// position is what the callback reports.
		if (mlistener!=null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}

	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener){
		this.mlistener=itemListener;
	}
	public  interface ItemOnClickAigoRecomListener{
		public void ItemOnClick(int position);
	}

	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goods_price;
		LinearLayout recom_item_info_layout;
	}
}
