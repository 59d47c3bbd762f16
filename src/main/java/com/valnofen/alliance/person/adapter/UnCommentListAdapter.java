/*
 * Binds each pending-review order map to a row with the order time, a nested list of the order's
 * goods, a star rating bar, a text box and a submit button. getView recycles rows through a
 * ViewHolder kept in the row's tag. It also resets the text and rating on every bind, so input
 * typed for one order does not reappear on a recycled row. The caller registers an
 * ItemElementListener through setListener. The submit click reads the box and bar from the
 * button's tags and reports the row position, the first goods id, the text and the whole-star
 * rating.
 */
package com.valnofen.alliance.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 未评订单列表的适配器
 */

public class UnCommentListAdapter extends BaseAdapter {

	/**
	 * Order maps shown by the list; each is read for "order_time" and for "goods_list", whose
	 * string form CkxTrans.getList turns into the goods maps.
	 */
	List<Map> list;

	Context context;
	private LayoutInflater flater;// 布局装载器对象
	
	public interface ItemElementListener {
		void OnCommClick(int position, String goods_id, String content, String rating);
	};
	
	/**
	 * Read at bind time: rows bound while this is null get no click handler on their button, so
	 * setListener should be called before the list is displayed.
	 */
	ItemElementListener mListener;

	@SuppressWarnings("rawtypes")
	public UnCommentListAdapter(Context mcontext, List<Map> list_map) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		list = list_map;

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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(
					R.layout.activity_homepage_un_comment_list_item, null);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.lv_un_commlist_item = (ListView) convertView
					.findViewById(R.id.lv_un_commlist_item);
			holder.ratingbar_un_commlist_item = (RatingBar) convertView
					.findViewById(R.id.ratingbar_un_commlist_item);
			// The rating from the freshly inflated layout is saved once per holder so every later
			// bind can restore it.
			holder.init_rating = holder.ratingbar_un_commlist_item.getRating();
			holder.et_un_commlist_item = (EditText) convertView
					.findViewById(R.id.et_un_commlist_item);
			holder.btn_un_commlist_item = (Button) convertView
					.findViewById(R.id.btn_un_commlist_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);

		String order_time = "下单时间：" + map.get("order_time");
		holder.tv_order_time.setText(order_time);

		String goods_list = "" + map.get("goods_list");
		// Parsed again on every bind and captured by the click handler below, so the goods id
		// comes from the order at this position.
		final List<Map> list_map = CkxTrans.getList(goods_list);

		UnCommentListItemAdapter mAdapter = new UnCommentListItemAdapter(
				context, list_map);

		holder.lv_un_commlist_item.setAdapter(mAdapter);

		// The button carries its own row's EditText and RatingBar as tags, so the click handler
		// reaches the widgets through the clicked view.
		holder.btn_un_commlist_item.setTag(R.string.edit_text_key, holder.et_un_commlist_item);
		holder.btn_un_commlist_item.setTag(R.string.ratingbar_text_key, holder.ratingbar_un_commlist_item);
		holder.et_un_commlist_item.setText("");
		holder.ratingbar_un_commlist_item.setRating(holder.init_rating);

		holder.ratingbar_un_commlist_item
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Sets a floor of one star: dragging to 0 or 0.5 snaps back to 1.
						if (rating < 1) {
							ratingBar.setRating(1);
						}
					}
				});


		
		if (mListener != null) {
			holder.btn_un_commlist_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						EditText edit_content = (EditText) v.getTag(R.string.edit_text_key);
						RatingBar rat_content = (RatingBar) v.getTag(R.string.ratingbar_text_key); 
						
						String goods_id = "";
						try{
							// Only the first goods entry is used; an empty or unparsable goods
							// list leaves goods_id as the empty string instead of aborting the
							// click.
							goods_id = "" + list_map.get(0).get("goods_id");
						}catch(Exception e){}
						
						// The rating reported is the bar's star rating, converted to a
						// string.
						mListener.OnCommClick(position, goods_id, edit_content.getText().toString(), "" + (int) rat_content.getRating());
						
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}

		

		return convertView;
	}
	
	

	public void setListener(ItemElementListener listener) {
		mListener = listener;
	}

	private class ViewHolder {
		TextView tv_order_time;
		ListView lv_un_commlist_item;
		RatingBar ratingbar_un_commlist_item;
		float init_rating;
		EditText et_un_commlist_item;
		Button btn_un_commlist_item;
	}

}
