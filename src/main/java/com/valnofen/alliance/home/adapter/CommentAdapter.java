/*
 * Shows user comments, each a map, as list rows with user name, avatar, posting date, text, a
 * star-level badge and a numeric rating. getView reuses rows through a ViewHolder in the view tag
 * and fills them from the row's map. Every avatar goes through the single ImageLoaderManager made
 * in the constructor.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页评论适配器
 * 
 */
public class CommentAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater flater;
	private List<Map> commenList;
	/**
	 * Holds the add_time of the row bound most recently; every getView call overwrites it.
	 */
	private String time;
	private ImageAdapter imgadapter;
	private ImageLoaderManager manager;
	private ArrayList<String> img_ulrs;

	public CommentAdapter(Context context, List<Map> commenList) {
		super();
		this.context = context;
		this.commenList = commenList;
		flater = LayoutInflater.from(context);
		// One loader is made here and shared by all rows.
		manager = new ImageLoaderManager(context);
	}

	@Override
	public int getCount() {
		return commenList == null ? 0 : commenList.size();
	}

	@Override
	public Object getItem(int position) {
		return commenList.get(position);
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
			convertView = flater.inflate(R.layout.activity_home_commen_item,
					null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userClass = (ImageView) convertView
					.findViewById(R.id.user_class);
			holder.cimg_commen_tx = (CircleImageView) convertView
					.findViewById(R.id.cimg_commen_tx);
			holder.commenTime = (TextView) convertView
					.findViewById(R.id.commen_time);
			holder.commenContent = (TextView) convertView
					.findViewById(R.id.commen_content);
			holder.kefu_back = (TextView) convertView
					.findViewById(R.id.kefu_back);
			holder.ratingBar_grade = (RatingBar) convertView
					.findViewById(R.id.ratingBar_grade);
			holder.grade_res = (TextView) convertView
					.findViewById(R.id.grade_res);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = commenList.get(position);

		time = map.get("add_time") + "";
		// Only the part before the first space is shown; e.g. a value "day time" shows as "day",
		// and a value with no space is shown whole.
		String[] a = time.split(" "); // 以空格分隔时间字符串
		holder.userName.setText(map.get("user_name") + "");
		holder.commenTime.setText(a[0]);// 发表评论时间
		// Content is checked after string conversion, so a missing value reaches CkxTrans.isNull
		// as the text null.
		if (!CkxTrans.isNull(map.get("content") + "")) {
			holder.commenContent.setText(map.get("content") + "");// 评论内容
			holder.commenContent.setVisibility(View.VISIBLE);
		} else {
			holder.commenContent.setVisibility(View.GONE);
		}
		// The avatar is requested even when icon is missing, with img_small_default as the
		// fallback.
		manager.setViewImage(holder.cimg_commen_tx, map.get("icon") + "",
				R.drawable.img_small_default);

		// Stars are compared as strings: 1 to 4 pick a numbered badge and 5 picks a crown; any
		// other value leaves the badge the reused row had.
		if ("1".equals(map.get("stars"))) {
			holder.userClass.setBackgroundResource(R.drawable.commen_xin_1);
		} else if ("2".equals(map.get("stars"))) {
			holder.userClass.setBackgroundResource(R.drawable.commen_xin_2);
		} else if ("3".equals(map.get("stars"))) {
			holder.userClass.setBackgroundResource(R.drawable.commen_xin_3);
		} else if ("4".equals(map.get("stars"))) {
			holder.userClass.setBackgroundResource(R.drawable.commen_xin_4);
		} else if ("5".equals(map.get("stars"))) {
			holder.userClass.setBackgroundResource(R.drawable.commen_huangguan);
		}
		String grade = map.get("grade") + "";
		try {
			// For example, "4.5" gives 4.5 of 5 stars and "4.5分". A value that cannot be parsed
			// shows no rating and no text.
			float i_grade = Float.valueOf(grade);
			// Sets the star count to five on every bind, so the rating scale does not depend on
			// the layout.
			holder.ratingBar_grade.setNumStars(5);
			holder.ratingBar_grade.setRating(i_grade);
			holder.grade_res.setText(i_grade + "分");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.ratingBar_grade.setRating(0);
			holder.grade_res.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView userName; // 用户名

		TextView commenTime;// 评论时间

		TextView commenContent;// 评论内容

		ImageView userClass; // 用户积分等级

		public CircleImageView cimg_commen_tx;

		TextView kefu_back;// 客服回复

		public RatingBar ratingBar_grade; // 自定义评分后的显示

		public TextView grade_res;

	}
}
