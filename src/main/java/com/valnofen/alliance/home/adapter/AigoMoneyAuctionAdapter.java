/*
 * Turns a list of auction maps into list rows and labels each row as running, not yet started or
 * ended. It does this by comparing the row's start_time and end_time with a moment fixed when the
 * adapter is built. getView reuses row views through a ViewHolder kept in the view tag, parses the
 * times with the shared df pattern, and picks one of three branches that set the image, name,
 * button text and price lines. A listener given through setItemOnclick receives the row position
 * when the row's unstart_layout is tapped.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 即购币竞拍listview每一行布局
 * 
 */
public class AigoMoneyAuctionAdapter extends BaseAdapter {
	
	 Context context;
	 private LayoutInflater flater;
	 List<Map> lstImageItem;
	 /**
	  * Single yyyy-MM-dd HH:mm:ss pattern, used both to write the reference moment and to read
	  * every row's start_time and end_time, so the server values must follow it.
	  */
	 private SimpleDateFormat df;
	 /**
	  * Reference moment, formatted once in the constructor; every row is judged against it, so row
	  * statuses do not move on while the same adapter stays in use.
	  */
	 private String s2;
	    
	 public AigoMoneyAuctionAdapter(Context mcontext,List<Map> lstImageItem ) {
		 this.context=mcontext;
		 flater = LayoutInflater.from(context);
		 this.lstImageItem=lstImageItem;
		 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  s2 = df.format(new Date());
	 }
	 
	@Override
	public int getCount() {
		return lstImageItem.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns null instead of the map, so callers have to read the list they passed in.
		return null;
	}
	
	 private class ViewHolder {
		 TextView goodsName;
		 TextView start_points;
		 TextView now_points;
		 TextView counts;
		 ImageView icon;
		 RelativeLayout unstart_layout;
		 TextView jion;
	 }
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.activity_jgaigo_item,null);
			holder.icon=(ImageView) convertView.findViewById(R.id.icon);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.start_points = (TextView) convertView.findViewById(R.id.start_points);
			holder.now_points = (TextView) convertView.findViewById(R.id.now_points);
			holder.counts = (TextView) convertView.findViewById(R.id.counts);
			holder.jion = (TextView) convertView.findViewById(R.id.jion);
			
			holder.unstart_layout=(RelativeLayout) convertView.findViewById(R.id.unstart_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending an empty string turns a missing value into the text null, which fails to parse
		// and lands in the catch below.
		String start_time =lstImageItem.get(position).get("start_time")+"";
    	String end_time=lstImageItem.get(position).get("end_time")+"";
    	Calendar c1=Calendar.getInstance();
    	Calendar c2=Calendar.getInstance();
    	Calendar c3=Calendar.getInstance();
    	// A value that fails to parse only prints a message and leaves its Calendar at the time
    	// getInstance gave it, so the comparisons still run.
    	try {
			c1.setTime(df.parse(start_time));
			c2.setTime(df.parse(s2));
			c3.setTime(df.parse(end_time));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
    	// A negative result means the first time is earlier; e.g. start 10:00, reference 11:00 and
    	// end 12:00 make both results negative, which selects the running branch.
    	int result=c1.compareTo(c2);
    	int result1=c2.compareTo(c3);
    	// A start equal to the reference, or a reference equal to the end, matches none of the
    	// branches, and the row's views keep what they showed before.
    	if(result<0 && result1<0 ){
    		// An empty img shows the default picture.
    		if(!lstImageItem.get(position).get("img").equals("")){
            	ImageLoaderManager imge=new ImageLoaderManager(context);
            	imge.setViewImage(holder.icon, lstImageItem.get(position).get("img")+"", R.drawable.img_default);
            	
        	}else{
        		holder.icon.setImageResource(R.drawable.img_default);
        	}
    		holder.goodsName.setText(lstImageItem.get(position).get("goods_name")+"");
    		holder.jion.setText("参与竞拍");
    		holder.jion.setBackgroundResource(R.drawable.jfpm_04);
        	holder.start_points.setVisibility(View.VISIBLE);
        	holder.now_points.setVisibility(View.VISIBLE);
        	holder.counts.setVisibility(View.VISIBLE);
        	holder.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
        	holder.now_points.setText("当前价："+lstImageItem.get(position).get("cur_value"));
        	holder.counts.setText(lstImageItem.get(position).get("cur_counts")+"次出价");
        	holder.counts.setBackgroundResource(R.drawable.agbpm12);
    	}else if(result>0){
    		if(!lstImageItem.get(position).get("img").equals("")){
            	ImageLoaderManager imge=new ImageLoaderManager(context);
            	imge.setViewImage(holder.icon, lstImageItem.get(position).get("img")+"", R.drawable.img_default);
        	}else{
        		holder.icon.setImageResource(R.drawable.img_default);
        	}
    		holder.goodsName.setText(lstImageItem.get(position).get("goods_name")+"");
    		holder.jion.setText("暂未起拍");
    		holder.jion.setBackgroundResource(R.drawable.jfpm_06);
        	holder.start_points.setVisibility(View.VISIBLE);
        	holder.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
        	holder.now_points.setVisibility(View.GONE);
        	holder.counts.setVisibility(View.GONE);
        	holder.counts.setBackgroundResource(R.drawable.agbpm12);
    	}else if(result1>0){
    		if(!lstImageItem.get(position).get("img").equals("")){
            	ImageLoaderManager imge=new ImageLoaderManager(context);
            	imge.setViewImage(holder.icon, lstImageItem.get(position).get("img")+"", R.drawable.img_default);
        	}else{
        		holder.icon.setImageResource(R.drawable.img_default);
        	}
    		holder.now_points.setVisibility(View.VISIBLE);
    		holder.counts.setVisibility(View.VISIBLE);
    		holder.start_points.setText("起拍价："+lstImageItem.get(position).get("start_points"));
    		holder.now_points.setText("成交价："+lstImageItem.get(position).get("cur_value"));
    		holder.goodsName.setText(lstImageItem.get(position).get("goods_name")+"");
    		holder.jion.setText("已结束");
    		holder.jion.setBackgroundResource(R.drawable.jfpm_06);
    		holder.counts.setText(lstImageItem.get(position).get("cur_counts")+"次出价");
    		holder.counts.setBackgroundResource(R.drawable.agbpm12);
    	}
		
        // The click handler is attached only if a listener was set before this row was bound, so
        // setItemOnclick has to come before the list is drawn or be followed by a redraw.
        if (mListener != null) {
        	holder.unstart_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mListener.ItemOnClick(position);
					}
	        	});
        	}
        return convertView;
	}
	 public interface OnItemClickJfAigo {
		 public void ItemOnClick(int position);
		}
	 /**
	  * Single receiver for taps on any row; it gets the position captured when the row was bound.
	  */
	 private OnItemClickJfAigo mListener;
		public void setItemOnclick(OnItemClickJfAigo itemListener) {
			mListener = itemListener;
		}
}
