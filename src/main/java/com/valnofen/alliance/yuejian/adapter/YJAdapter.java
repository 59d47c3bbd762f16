/*
 * Binds each user map in a shared list to a RecyclerView row showing avatar, name, position and
 * company, invite count, price, VIP badge and rating. The list is held by reference, so the owner
 * changes it and then calls notifyDataSetChanged. Row taps and button taps go out through two
 * callback interfaces, each with the bound position. The callbacks are attached during binding.
 */
package com.valnofen.alliance.yuejian.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class YJAdapter extends RecyclerView.Adapter<YJAdapter.ViewHolder>{
	private LayoutInflater mInflater;
	Context context;
	List<Map> list;


	/**
	 * Listeners are attached in onBindViewHolder only when set, so one set after rows are bound
	 * reaches only rows bound later.
	 */
	private OnItemClickLitener mOnItemClickLitener;
	private OnBtnClickLitener mOnBtnClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	public void setOnBtnClickLitener(OnBtnClickLitener mOnBtnClickLitener)
	{
		this.mOnBtnClickLitener = mOnBtnClickLitener;
	}

	public YJAdapter(Context context, List<Map> mlist) {
		
		mInflater = LayoutInflater.from(context);
		list = mlist;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// View lookups happen once per holder here rather than on every bind.
		View v = mInflater.inflate(R.layout.aaigo_activity_yuejian_home_item, viewGroup, false);
		final ViewHolder holder = new ViewHolder(v);
		holder.linear_yuejian = (LinearLayout) v.findViewById(R.id.linear_yuejian);
		holder.yuejian_ivimg = (SimpleDraweeView) v.findViewById(R.id.yuejian_ivimg);
		holder.img_vip = (ImageView) v.findViewById(R.id.img_vip);
		holder.tv_yuejian_name = (TextView) v.findViewById(R.id.tv_yuejian_name);
		holder.ratingBar_grade = (RatingBar) v.findViewById(R.id.ratingBar_grade);
		holder.tv_yuejian_pos = (TextView) v.findViewById(R.id.tv_yuejian_pos);
		holder.tv_yuejian_cs = (TextView) v.findViewById(R.id.tv_yuejian_cs);
		holder.tv_yuejian_go = (TextView) v.findViewById(R.id.tv_yuejian_go);
		holder.tv_yuejian_time = (TextView) v.findViewById(R.id.tv_yuejian_time);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// Each value is stringified with an empty-string concatenation, so a missing key yields
		// the text "null". CkxTrans.isNull decides emptiness below.
		Map map = list.get(position);
		String s = map.get("user_id") + "";
		String realname = map.get("realname") + "";
		String state = map.get("state") + "";
		String amounts = map.get("amounts") + "";
		String dates_number = map.get("dates_number") + "";
		String icon = map.get("icon") + "";
		String pos = map.get("pos") + "";
		String company = map.get("company") + "";
		String grade = map.get("grade") + "";
		
		Uri uri;
		if(!CkxTrans.isNull(icon)){
			uri = Uri.parse(icon);
		}else{
			// default avatar from a drawable resource id
			uri=Uri.parse("res://"+ context.getPackageName() + "/2130838390");
		}
		holder.yuejian_ivimg.setImageURI(uri);
		holder.tv_yuejian_name.setText(realname);
		
		// Position and company are combined by which are non-empty: only one shows alone, and both
		// show as "A|B". Neither sets an empty text, which also clears a recycled row.
		if(!CkxTrans.isNull(pos)&&CkxTrans.isNull(company)){
			holder.tv_yuejian_pos.setText(pos);
		}else if(CkxTrans.isNull(pos)&&!CkxTrans.isNull(company)){
			holder.tv_yuejian_pos.setText(company);
		}else if(!CkxTrans.isNull(pos)&&!CkxTrans.isNull(company)){
			holder.tv_yuejian_pos.setText(pos+"|"+company);
		}else{
			holder.tv_yuejian_pos.setText("");
		}
		// For example, dates_number 7 and amounts 50 show "已被邀请7次" and "50元/3分钟".
		holder.tv_yuejian_cs.setText("已被邀请" + dates_number + "次");
		holder.tv_yuejian_time.setText(amounts + "元/3分钟");
		
		// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
		// VIP and other rows.
		if("1".equals(state)){
			holder.img_vip.setVisibility(View.VISIBLE);
		}else{
			holder.img_vip.setVisibility(View.INVISIBLE);
		}
		// A non-numeric grade is skipped, and the bar is cleared to no rating.
		try {
			// A grade such as "3.5" fills 3.5 of 5 stars.
			float i_grade = Float.valueOf(grade);
			holder.ratingBar_grade.setNumStars(5);
			holder.ratingBar_grade.setRating(i_grade);
		} catch (NumberFormatException e) {
			holder.ratingBar_grade.setRating(0);
			e.printStackTrace();
		}

		if (mOnItemClickLitener != null) {
			holder.linear_yuejian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured at bind time and is passed back to the
					// owner, which indexes its own list with it.
					mOnItemClickLitener.onItemClick(holder.linear_yuejian, position);
				}
			});
		}
		if (mOnBtnClickLitener != null) {
			holder.tv_yuejian_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnBtnClickLitener.onBtnClick(holder.tv_yuejian_go, position);
				}
			});


		}

	}

	/**
	 * Fields are filled once in onCreateViewHolder and rebound for each position.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout linear_yuejian;
		SimpleDraweeView yuejian_ivimg;
		ImageView img_vip;
		TextView tv_yuejian_name;
		RatingBar ratingBar_grade;
		TextView tv_yuejian_pos;

		TextView tv_yuejian_go;
		TextView tv_yuejian_cs;
		TextView tv_yuejian_time;

		public ViewHolder(View view) {
			super(view);
		}
	}
	/**
	 * The activity implements this to open a user's detail screen from a row tap.
	 */
	public interface OnItemClickLitener
	{
		void onItemClick(View view, int position);
	}
	/**
	 * The activity implements this to start the paid invite flow from the row's button.
	 */
	public interface OnBtnClickLitener
	{
		void onBtnClick(View view, int position);
	}
	

	

}
