/*
 * Renders points-auction rows in one of two modes chosen by type. With type "1", each row comes
 * from a map in lstImageItem, and its auc_state picks a finished, running or not-yet-started look.
 * With type "2", each row is an image from entityList chosen by the current weekday. getCount
 * follows the same type test, so the list behind the count matches the branch used in getView.
 * Taps on the join button of a running auction, or on the image in mode "2", go to the
 * OnItemClickJfAigo set by setItemOnclick.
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

import com.valnofen.alliance.home.entity.JFAigoEntity;
import com.valnofen.alliance.home.entity.JFauctionEntity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class JfAuctionAdapter extends BaseAdapter {
	Context context;
	/**
	 * Rows for type "1"; each map is read for auc_state, img, cur_value, cur_counts and
	 * goods_name.
	 */
	List<Map> lstImageItem;
	private LayoutInflater flater;
	private OnItemClickJfAigo mListener;
	private String type;
	/**
	 * Rows for type "2", and the count source for any type other than "1".
	 */
	private List<JFAigoEntity> entityList;
	/**
	 * Read only in the "unstart" branch, at the same position as lstImageItem, so it needs an
	 * entry at every index whose auc_state is "unstart".
	 */
	private List<JFauctionEntity> JfentityList;

	public JfAuctionAdapter(Context mcontext, List<JFauctionEntity> JfentityList, List<Map> lstImageItem, List<JFAigoEntity> entityList, String type) {
		super();
		this.context = mcontext;
		flater = LayoutInflater.from(context);
		this.lstImageItem = lstImageItem;
		this.type = type;
		this.entityList = entityList;
		this.JfentityList = JfentityList;
	}

	@Override
	public int getCount() {
		// type must be non-null; any value other than "1" counts entityList.
		return type.equals("1") ? lstImageItem.size() : entityList.size();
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
		// Every call inflates a fresh row and ignores convertView, so no visibility or background
		// from an earlier position carries over.
		ViewHolder holder = new ViewHolder();
		convertView = flater.inflate(R.layout.activity_jgaigo_item, null);
		holder.icon = (ImageView) convertView.findViewById(android.support.design.R.id.icon);
		holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
		holder.start_points = (TextView) convertView.findViewById(R.id.start_points);//起拍积分
		holder.now_points = (TextView) convertView.findViewById(R.id.now_points);//当前积分
		holder.counts = (TextView) convertView.findViewById(R.id.counts);//出价次数
		holder.jion = (TextView) convertView.findViewById(R.id.jion);//参与竞拍

		holder.unstart_layout = (RelativeLayout) convertView.findViewById(R.id.unstart_layout);
		holder.unstart_image = (ImageView) convertView.findViewById(R.id.unstart_image);

		convertView.setTag(holder);
		if (type.equals("1")) {
			// auc_state and img must be present in the map, because equals is called on the values
			// themselves; states other than the three checked leave the row as inflated.
			if (lstImageItem.get(position).get("auc_state").equals("finished")) {//已结束
				if (!lstImageItem.get(position).get("img").equals("")) {
					ImageLoaderManager imge = new ImageLoaderManager(context);
					imge.setViewImage(holder.icon, "" + lstImageItem.get(position).get("img"), R.drawable.img_default);
				}
				// A finished auction shows the closing points but sets no start-points text and
				// gets no click listener.
				holder.now_points.setText("成交积分：" + lstImageItem.get(position).get("cur_value"));
				holder.goodsName.setText("" + lstImageItem.get(position).get("goods_name"));
				holder.jion.setText("已结束");
				holder.jion.setBackgroundResource(R.drawable.jfpm_06);
				holder.counts.setText(lstImageItem.get(position).get("cur_counts") + "次出价");
				holder.counts.setBackgroundResource(R.drawable.agbpm12);
			} else if (lstImageItem.get(position).get("auc_state").equals("running")) {//进行
				if (!lstImageItem.get(position).get("img").equals("")) {
					ImageLoaderManager imge = new ImageLoaderManager(context);
					imge.setViewImage(holder.icon, "" + lstImageItem.get(position).get("img"), R.drawable.img_default);
				}
				holder.goodsName.setText("" + lstImageItem.get(position).get("goods_name"));
				holder.jion.setText("参与竞拍");
				holder.jion.setBackgroundResource(R.drawable.jfpm_04);
				holder.start_points.setVisibility(View.VISIBLE);
				// The start-points text is fixed at 1 for every running auction rather than read
				// from the map.
				holder.start_points.setText("起拍积分：" + 1);
				holder.now_points.setText("当前积分：" + lstImageItem.get(position).get("cur_value"));
				holder.counts.setText(lstImageItem.get(position).get("cur_counts") + "次出价");
				holder.counts.setBackgroundResource(R.drawable.agbpm12);
				// Only running auctions wire the join button, and the listener gets the row
				// position.
				if (mListener != null) {
					holder.jion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mListener.ItemOnClick(position);
						}
					});
				}
			} else if (lstImageItem.get(position).get("auc_state").equals("unstart")) {//未开始

				if (!"".equals(lstImageItem.get(position).get("img"))) {
					// The entity's image value is used directly as a drawable resource id, and the
					// row then hides every detail view so only that image remains.
					holder.unstart_image.setBackgroundResource((Integer) JfentityList.get(position).getImageUrl());
				}
				holder.icon.setVisibility(View.GONE);
				holder.goodsName.setVisibility(View.GONE);
				holder.start_points.setVisibility(View.GONE);
				holder.now_points.setVisibility(View.GONE);
				holder.counts.setVisibility(View.GONE);
				holder.jion.setVisibility(View.GONE);
			}
		} else if (type.equals("2")) {
			if (!"".equals(entityList.get(position).getImage())) {


				//获取当前是星期几
				Calendar cal = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
				int day = cal.get(Calendar.DAY_OF_WEEK);


				//图片编号加一与当天星期几相同时显示当天图片，否则显示另一张
				int imageID = Integer.valueOf(entityList.get(position).getImageId());
				// For example, imageID 1 matches day 2, Monday, and shows getImage; on any other
				// day getImagefalse is shown instead.
				if (imageID + 1 == day) {
					holder.unstart_image.setBackgroundResource((Integer) entityList.get(position).getImage());
				} else {
					holder.unstart_image.setBackgroundResource((Integer) entityList.get(position).getImagefalse());
				}
			}
			if (mListener != null) {
				// In mode "2" the whole image is the tap target, and it is wired even when no
				// image was set because getImage was empty.
				holder.unstart_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.ItemOnClick(position);
					}
				});
			}

		}
		return convertView;
	}

	public void setItemOnclick(OnItemClickJfAigo itemListener) {
		this.mListener = itemListener;
	}

	private class ViewHolder {

		ImageView icon, unstart_image;
		TextView goodsName, start_points, now_points, counts, jion;
		RelativeLayout unstart_layout;
	}

	public interface OnItemClickJfAigo {
		void ItemOnClick(int postion);
	}
}
