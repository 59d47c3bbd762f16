/*
 * Binds a list of product maps to rows of a shopping list layout. getView inflates a row or reuses
 * a recycled one, reads each field from the row's map by key as a string, and fills the rating,
 * name, prices, rebate, sales count and image. An ImageLoaderManager is created on the first bind
 * and then kept for later rows. An optional listener set through setPrGvListener gets row button
 * clicks, but only for rows bound after it is set.
 */
package com.valnofen.alliance.pagehome.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class HPTodayKindListAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Each row's map is read by keys such as goods_price, shop_out_ret, market_price, evas,
	 * goods_name, sales and goods_img; the adapter holds the caller's list reference and reads it
	 * directly.
	 */
	List<Map> lstImageItem;
	ImageLoaderManager manager;

	private int selectItem = -1;
	
	private LayoutInflater flater;
	
	LinearLayout ll_today_dd_btn;
	
	ItemPrGvListener mListener;

	public HPTodayKindListAdapter(Context mcontext, List<Map> lstImageItem) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(context);
        this.lstImageItem = lstImageItem;
    }

    /**
     * The row count always follows the current size of the caller's list, so changes to that list
     * show after the next refresh.
     */
    public int getCount() {
        return lstImageItem.size();

    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    
    private class ViewHolder {
        RoundedImageView today_dd_img;
        TextView today_dd_sales;
        TextView today_dd_name;
        TextView today_dd_gprice;
        TextView today_dd_mpirce;
        public TextView today_dd_giftpoints;
        public TextView tv_nullgoods;
        public TextView tv_shop_out_ret;
        public LinearLayout ll_today_dd_btn;
        public LinearLayout linear_nullgoods;
        public LinearLayout linear_shop_out_ret;
        public RatingBar ratingBar1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        ViewHolder holder = null;
        // View holder pattern: lookups run once per inflated row and the holder rides in the
        // view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = flater.inflate(R.layout.aaigo_activity_homepage_chinashop_list_item, null);
            holder.today_dd_img = (RoundedImageView) convertView.findViewById(R.id.today_dd_img);
			holder.today_dd_giftpoints = (TextView) convertView.findViewById(R.id.today_dd_giftpoints);
            holder.today_dd_sales = (TextView) convertView.findViewById(R.id.today_dd_sales);
            holder.today_dd_gprice = (TextView) convertView.findViewById(R.id.today_dd_gprice);
            holder.today_dd_mpirce = (TextView) convertView.findViewById(R.id.today_dd_mpirce);
            holder.today_dd_name = (TextView) convertView.findViewById(R.id.today_dd_name);
            holder.tv_nullgoods = (TextView) convertView.findViewById(R.id.tv_nullgoods);
            holder.ll_today_dd_btn = (LinearLayout) convertView.findViewById(R.id.ll_today_dd_btn);
            holder.linear_nullgoods = (LinearLayout) convertView.findViewById(R.id.linear_nullgoods);
            holder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
            
            holder.linear_shop_out_ret = (LinearLayout) convertView.findViewById(R.id.linear_shop_out_ret);
            holder.tv_shop_out_ret = (TextView) convertView.findViewById(R.id.tv_shop_out_ret);
            
            convertView.setTag(holder);
            
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a missing key into the text "null", which the numeric parses
        // below then reject.
        Map map = lstImageItem.get(position);
		String goods_price = map.get("goods_price")+"";
		String shop_out_ret = map.get("shop_out_ret")+"";
		String market_price = map.get("market_price")+"";
		String giftPoints = map.get("gift_points")+"";
		//星评评分
		String evasStr = map.get("evas")+"";
		// A rating of 0, or text that does not parse (for example "null"), hides the bar; "4.5"
		// shows four and a half stars.
		try{
			float f_evas = Float.valueOf(evasStr);
			holder.ratingBar1.setRating(f_evas);
			if(f_evas == 0){
				holder.ratingBar1.setVisibility(View.GONE);
			}else {
				holder.ratingBar1.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			holder.ratingBar1.setVisibility(View.GONE);
		}
		holder.today_dd_giftpoints.setVisibility(View.GONE);
		// Alpha runs from 0, clear, to 255, opaque: 150 for the label background and 50 for the
		// overlay behind it.
		holder.tv_nullgoods.getBackground().setAlpha(150); // 0 透明 255不透明
		holder.linear_nullgoods.getBackground().setAlpha(50); // 0 透明 255不透明
		holder.today_dd_name.setText(map.get("goods_name")+"");
		double d_goods_price=0, d_shop_out_ret = 0 ;
		// Both parses share one try, so if goods_price fails, shop_out_ret is never parsed and its
		// value stays 0, which hides the rebate.
		try {
			d_goods_price=Double.valueOf(goods_price);
			d_shop_out_ret=Double.valueOf(shop_out_ret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String ok_d_shop_out_ret = CkxTrans.dtostr(d_shop_out_ret);
		// Splitting on a literal dot yields the integer and fraction parts; index 1 is read below,
		// so the formatted text must contain a '.'.
		String[] split_ok_d_shop_out_ret= ok_d_shop_out_ret.split("\\.");
		if(d_shop_out_ret>0){
			holder.linear_shop_out_ret.setVisibility(View.VISIBLE);
	    	// The rebate shows its integer part at normal size, the fraction in small type, then
	    	// 元.
	    	holder.tv_shop_out_ret.setText(Html.fromHtml("<font>"+split_ok_d_shop_out_ret[0]+".<small>"+split_ok_d_shop_out_ret[1]+"</small>"+"元"+"</font>"));
		}else{
			holder.linear_shop_out_ret.setVisibility(View.GONE);
		}
		String ok_d_goods_price = CkxTrans.dtostr(d_goods_price);
        String[] split_ok_d_goods_price= ok_d_goods_price.split("\\.");
		// This view shows goods_price: a small ￥, a large integer part and a small fraction.
		holder.today_dd_mpirce.setText(
        		Html.fromHtml("<small>￥</small><big>"+split_ok_d_goods_price[0]+"</big>.<small>"+split_ok_d_goods_price[1]+"</small>")
        );
        
		
        holder.today_dd_gprice.setText("￥"+market_price);
        // The two prices are compared as strings, so "10" and "10.0" count as different and the
        // struck-out market price stays visible.
        if(market_price.equals(goods_price)){
        	holder.today_dd_gprice.setVisibility(View.GONE);
        }else{
        	holder.today_dd_gprice.setVisibility(View.VISIBLE);
        }
        // OR-ing in the strike-through flag leaves it unchanged when a recycled row already has it
        // set.
        holder.today_dd_gprice.getPaint().setFlags(holder.today_dd_gprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.today_dd_sales.setText("已售"+map.get("sales")+"");
        String imageUrl = map.get("goods_img")+"";
        if(manager==null){
        	manager = new ImageLoaderManager(context);
        }
		// A missing goods_img becomes "null", not "", so only a truly empty string falls through
		// to the default image.
		if (!"".equals(imageUrl)) {
			manager.setViewImage(holder.today_dd_img, imageUrl, R.drawable.img_default);
		}else{
			holder.today_dd_img.setImageResource(R.drawable.img_default);
		}
		if(mListener!=null){
			// Each bind replaces the row's click listener, so the captured position always matches
			// the data now shown in that row.
			holder.ll_today_dd_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position, v);
				}
			});

     }
        return convertView;
    }

    public void setSelectItem(final int item) {
        selectItem = item;
    }
    
	public void setPrGvListener(ItemPrGvListener listener){
		mListener = listener;
	}
	
	/*
	 * 点击接口
	 */
	public interface ItemPrGvListener{
		/**
		 * Receives the row's position in the list and the clicked button view.
		 */
		public void delOnClick(int position,View v);
	}
	
}
