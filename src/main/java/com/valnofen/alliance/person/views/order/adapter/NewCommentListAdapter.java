/*
 * Shows the goods of one order as rows, each with an image, a name, a rating bar, a comment box
 * and a submit button, and all rows share one order-time string. getView reuses row views through
 * a ViewHolder kept in the view tag. It clears the comment and rating on every bind and puts the
 * row's EditText and RatingBar on the button as keyed tags, so the click handler can read that
 * row's input. The click handler is only attached when a listener is already set, so rows bound
 * before setListener is called get none.
 */
package com.valnofen.alliance.person.views.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * Rows are read by position straight from list, so getItem and getItemId are not used to find
 * data.
 */
public class NewCommentListAdapter extends BaseAdapter{
	ItemElementListener mListener;
	List<Map> list;
	Context context;
	private LayoutInflater flater;
	String add_time;
	public NewCommentListAdapter(Context mcontext,List<Map> list_map,String add_time){
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.list = list_map;
		this.add_time = add_time;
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
			// Inflated only when no recycled view is offered; recycled views bring their holder
			// back through getTag.
			convertView = flater.inflate(R.layout.aaigo_activity_person_order_comment_list_item, null);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.img_order_item_in_img = (ImageView) convertView.findViewById(R.id.img_order_item_in_img);
			holder.tv_order_item_in_name = (TextView) convertView.findViewById(R.id.tv_order_item_in_name);
			holder.ratingbar_un_commlist_item = (RatingBar) convertView.findViewById(R.id.ratingbar_un_commlist_item);
			holder.et_un_commlist_item = (EditText) convertView.findViewById(R.id.et_un_commlist_item);
			holder.btn_un_commlist_item = (Button) convertView.findViewById(R.id.btn_un_commlist_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String order_time = "下单时间："+add_time;
		holder.tv_order_time.setText(order_time);
		// Concatenating with "" turns a missing key into the text "null" instead of a null
		// reference.
		final String goods_id = ""+map.get("goods_id");
		final String goods_img = ""+map.get("goods_img");
		final String goods_name = ""+map.get("goods_name");
		holder.tv_order_item_in_name.setText(goods_name);
		// Only a truly empty value falls to the default image; a missing key gives "null", which
		// is not empty and goes to the image loader.
		if(!"".equals(goods_img)){
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.img_order_item_in_img, goods_img, R.drawable.img_default);
		}else{
			holder.img_order_item_in_img.setImageResource(R.drawable.img_default);
		}
		// The button carries its own row's widgets, so a click reads this row's input even after
		// the views are recycled.
		holder.btn_un_commlist_item.setTag(R.string.edit_text_key,holder.et_un_commlist_item);
		holder.btn_un_commlist_item.setTag(R.string.ratingbar_text_key,holder.ratingbar_un_commlist_item);
		// Recycled rows still hold the previous row's text and rating, so both are reset on every
		// bind.
		holder.et_un_commlist_item.setText("");
		holder.ratingbar_un_commlist_item.setRating(0);
		holder.ratingbar_un_commlist_item.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
			@Override
	        public void onRatingChanged(RatingBar ratingBar, float rating,
	                boolean fromUser) {
	            // Any change that would leave the rating below one star is pushed back up to 1.0.
	            if (rating < 1.0) {
	            	ratingBar.setRating(1.0f);
	            }
	        }
		});
		// Each bind replaces the click listener, so the captured position and goods_id always
		// match the row currently shown.
		if(mListener!=null){
			holder.btn_un_commlist_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						EditText edit_content = (EditText) v.getTag(R.string.edit_text_key);
						RatingBar rat_content = (RatingBar) v.getTag(R.string.ratingbar_text_key);
						String loc_goods_id;
						try{
							loc_goods_id = goods_id;
						}catch(Exception e){
							loc_goods_id = "";
						}
						// The fourth argument is the rating bar's secondary progress, sent as a
						// string; an exception here is caught and printed.
						mListener.OnCommClick(position, loc_goods_id, edit_content.getText().toString(),""+rat_content.getSecondaryProgress());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}		
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_order_time;
		ListView lv_un_commlist_item;
		public ImageView img_order_item_in_img;
		public TextView tv_order_item_in_name;
		RatingBar ratingbar_un_commlist_item;
		EditText et_un_commlist_item;
		Button btn_un_commlist_item;
	}
	public void setListener(ItemElementListener listener){
		mListener = listener;
	}	
	/**
	 * Callback that receives one row's position, goods id, comment text and rating value when its
	 * button is pressed.
	 */
	public interface ItemElementListener{
		public void OnCommClick(int position,String goods_id,String comment,String mai_val);
	}
}
