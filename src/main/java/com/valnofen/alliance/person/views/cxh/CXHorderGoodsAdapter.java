/*
 * Binds a list of order-goods maps to order-list rows, reading name, attribute, quantity, price
 * and image URL by string key. getView reuses each inflated row through a ViewHolder kept in the
 * row's tag, so the findViewById lookups run only when a row is first inflated. Images go through
 * the ImageLoaderManager created once in the constructor. The list is kept by reference, so the
 * caller's later edits to it show up after notifyDataSetChanged.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHorderGoodsAdapter extends BaseAdapter{
	Context context;
	private  LayoutInflater flater;
	/**
	 * Raw maps: every entry must hold "goods_price" and "img", because getView calls toString on
	 * them; the other keys are concatenated with "", so a missing one is shown as the text "null".
	 */
	List<Map> list;
	 private ImageLoaderManager manager;
	
	public CXHorderGoodsAdapter(Context mcontext,List<Map>mlist){
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		this.list = mlist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mview = null;
		// A null convertView means a fresh row, so the holder is built and tagged; a recycled row
		// already carries its holder, and every field below is overwritten so no old data is left
		// behind.
		if(convertView == null){
			mview = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_home_orderlist_item,null);
			mview.goods_icon = (ImageView)convertView.findViewById(R.id.goods_icon);
			mview.order_con = (TextView)convertView.findViewById(R.id.order_con);
			mview.order_goods_attr = (TextView)convertView.findViewById(R.id.order_goods_attr);
			mview.order_shu = (TextView)convertView.findViewById(R.id.order_shu);
			mview.order_price = (TextView)convertView.findViewById(R.id.order_price);
			convertView.setTag(mview);
		}else{
			mview = (ViewHolder)convertView.getTag();
		}
		Map goods = list.get(position);
		String goods_price = goods.get("goods_price").toString();
		String imagerurl = goods.get("img").toString();
		mview.order_con.setText(goods.get("goods_name")+"");
		//获取商品的属性
		mview.order_goods_attr.setText(goods.get("goods_attr")+"");
		// With goods_number 3 the text reads "共3件".
		mview.order_shu.setText("共"+goods.get("goods_number")+"件");
		
		// A price that fails to parse stays 0 and, like a real zero price, leaves the price text empty.
		double d_goods_price = 0;
		try {
			d_goods_price = Double.valueOf(goods_price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// For example, "12.5" parses to 12.5 and is shown in orange as a small yen sign followed
		// by the CkxTrans.dtostr text in a larger size.
		if (d_goods_price!=0) {
			mview.order_price.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>"+CkxTrans.dtostr(d_goods_price)+"</big></font>"));
		} else {
			mview.order_price.setText("");
		}
		
		// An empty URL uses the launcher icon directly; any other URL goes to the loader with
		// img_default passed as its default image.
		if(!"".equals(imagerurl)){
			manager.setViewImage(mview.goods_icon, imagerurl, R.drawable.img_default);
		}else{
			mview.goods_icon.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView goods_icon;
		TextView order_con;
		public TextView order_goods_attr;
		TextView order_shu;
		TextView order_price;
	}
	

}
