/*
 * A horizontal gallery adapter that turns each map in the list into a card showing its "ad_img"
 * image and "ad_name" text. The constructor measures the screen once and sets every card to a
 * third of its width, so three fit across. An optional OnItemClickLitener is told the card and its
 * position when a card is tapped.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHGalleryAdapter extends RecyclerView.Adapter<CXHGalleryAdapter.ViewHolder> {

	/**
	 * Computed only in the constructor; on a 1080-pixel-wide screen it is 1080 / 3 = 360. A later
	 * size change does not update it.
	 */
	private int normalItemWith;
	private LayoutInflater mInflater;
	private OnItemClickLitener mOnItemClickLitener;
	ImageLoaderManager manager;

	/**
	 * Set this before rows are bound. onBindViewHolder attaches click handlers only when a
	 * listener already exists.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

	}

	/**
	 * Held by reference, so getItemCount reflects later changes to the caller's list, but the
	 * RecyclerView still has to be notified of them.
	 */
	List<Map> list;

	public CXHGalleryAdapter(Context context, List<Map> mlist) {
		mInflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		list = mlist;
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		this.normalItemWith = outMetrics.widthPixels / 3;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(
				R.layout.aaigo_activity_homepage_brand_item, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.linear_cxh_home_tj = (LinearLayout) view
				.findViewById(R.id.linear_cxh_home_tj);
		viewHolder.mImg = (RoundedImageView) view.findViewById(R.id.brand_img);
		viewHolder.brand_tv = (TextView) view.findViewById(R.id.brand_tv);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		Map map = list.get(position);
		// A missing key yields "null", not "", so it still goes to the image loader; only an empty
		// string falls back to the default drawable.
		String imageUrl = "" + map.get("ad_img");
		String goods_name = "" + map.get("ad_name");
		viewHolder.brand_tv.setText(goods_name);
		if (!"".equals(imageUrl)) {
			manager.setViewImage(viewHolder.mImg, imageUrl,
					R.drawable.img_small_default);
		} else {
			viewHolder.mImg.setImageResource(R.drawable.img_small_default);
		}
		// The width is reapplied on each bind because a recycled holder keeps whatever layout
		// params it was last given.
		ViewGroup.LayoutParams lParams = viewHolder.linear_cxh_home_tj
				.getLayoutParams();
		lParams.width = normalItemWith;
		viewHolder.linear_cxh_home_tj.setLayoutParams(lParams);

		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured when this holder was bound, not one looked up
					// at click time.
					mOnItemClickLitener.onItemClick(viewHolder.itemView,
							position);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}

		RoundedImageView mImg;
		TextView brand_tv;
		public LinearLayout linear_cxh_home_tj;

	}
}
