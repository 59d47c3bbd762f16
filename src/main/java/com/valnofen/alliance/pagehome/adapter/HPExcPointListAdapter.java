/*
 * Renders exchange items as rows showing the dealer name, a description, a price line, the
 * exchanged count, a verified mark, an out-of-stock tip and the item image. getView reuses rows
 * through a ViewHolder tag and turns each field of the item map into a string. From those strings
 * it then derives each view's visibility and a styled price text. Row taps go to the
 * ItemElementListener as the position, only when the listener was set with setListener before
 * binding. getPropThumnail is a helper that crops a drawable to the configured thumbnail size.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class HPExcPointListAdapter extends BaseAdapter {
	Context context;
	List<Map> list;
	private LayoutInflater flater;
	ItemElementListener mListener;
	String mysel;
	ImageLoaderManager manager;

	public HPExcPointListAdapter(String sel, Context mcontext, List<Map> mlist) {
		context = mcontext;
		flater = LayoutInflater.from(context);
		list = mlist;
		mysel = sel;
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
			convertView = flater.inflate(
					R.layout.aaigo_activity_homepage_excpoint_item, null);
			holder.exc_point_layout = (LinearLayout) convertView
					.findViewById(R.id.exc_point_layout);
			holder.img_exc_point_touxiang = (RoundedImageView) convertView
					.findViewById(R.id.img_exc_point_touxiang);
			holder.img_c = (TextView) convertView.findViewById(R.id.img_c);
			holder.img_exc_icon_tips = (ImageView) convertView
					.findViewById(R.id.img_exc_icon_tips);
			holder.tv_exc_point_name = (TextView) convertView
					.findViewById(R.id.tv_exc_point_name);
			holder.tv_exc_point_ms = (TextView) convertView
					.findViewById(R.id.tv_exc_point_ms);
			holder.tv_exc_point_collect = (TextView) convertView
					.findViewById(R.id.tv_exc_point_collect);
			holder.tv_exc_point_price = (TextView) convertView
					.findViewById(R.id.tv_exc_point_price);
			holder.tv_exc_point_number = (TextView) convertView
					.findViewById(R.id.tv_exc_point_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 2.3取值
		Map map = list.get(position);

		String dealer_name = "" + map.get("dealer_name");// 店家名称
		String goods_name_1 = "" + map.get("goods_name_1");// 描述
		String catId = "" + map.get("cat_id");
		String goods_number = "" + map.get("goods_number");
		String img = "" + map.get("img");// 图片
		String goods_price = "" + map.get("goods_price");
		String exchange_integral = "" + map.get("exchange_integral");
		String isv = "" + map.get("isv");
		String clickCount = "" + map.get("click_count");
		String count_exchange_number = "" + map.get("count_exchange_number");

		// The tips icon shows only for a stock count of exactly zero. "5" hides it, and so does
		// any value that CkxTrans.isNull rejects. Otherwise goods_number must hold integer text,
		// as Integer.valueOf throws NumberFormatException on something like 2.5.
		if (!(CkxTrans.isNull(goods_number))) {
			Integer integer = Integer.valueOf(goods_number);
			if (integer == 0) {
				holder.img_exc_icon_tips.setVisibility(View.VISIBLE);
			} else {
				holder.img_exc_icon_tips.setVisibility(View.GONE);
			}
		} else {
			holder.img_exc_icon_tips.setVisibility(View.GONE);
		}

		// The verified mark appears only for the exact text true.
		if ("true".equals(isv)) {
			holder.img_c.setVisibility(View.VISIBLE);
		} else {
			holder.img_c.setVisibility(View.GONE);
		}
		float d_goods_price = 0;
		float d_exchange_integral = 0;
		// Both numbers start at 0 and the price is parsed first. Bad price text such as "abc"
		// therefore leaves the points at 0 as well, and the row lands in the combined branch
		// below.
		try {
			d_goods_price = Float.valueOf(goods_price);
			d_exchange_integral = Float.valueOf(exchange_integral);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Three cases: points 200 with price 0 shows only 200 points; points 0 with price 12.5
		// shows only the yuan price; anything else, including both being zero, shows points plus
		// price. Each number passes through CkxTrans.dtostr.
		if (d_exchange_integral != 0 && d_goods_price == 0) {
			// 只有积分
			holder.tv_exc_point_price
					.setText(Html
							.fromHtml("<font color='#ff6600'><big>"
									+ CkxTrans.dtostr(d_exchange_integral)
									+ "</big></font><font color='#888888'><small> 积分</small></font>"));
		} else if (d_exchange_integral == 0 && d_goods_price != 0) {
			// 只有价格
			holder.tv_exc_point_price
					.setText(Html
							.fromHtml("<font color='#ff6600'><small>￥</small><big>"
									+ CkxTrans.dtostr(d_goods_price)
									+ "</big></font>"));
		} else {
			// 积分+价格
			holder.tv_exc_point_price
					.setText(Html
							.fromHtml("<font color='#ff6600'><big>"
									+ CkxTrans.dtostr(d_exchange_integral)
									+ "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>"
									+ CkxTrans.dtostr(d_goods_price)
									+ "</big></font>"));
		}

		holder.tv_exc_point_number.setText("兑换" + count_exchange_number + "件");

		holder.tv_exc_point_name.setText(dealer_name);// 商家名称
		holder.tv_exc_point_ms.setText(goods_name_1);
		// A non-empty image address goes to a newly created loader with img_default as the
		// placeholder, and an empty one shows img_default directly. Either way a recycled row does
		// not keep the previous item's picture.
		if (!"".equals(img)) {
			manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.img_exc_point_touxiang, img,
					R.drawable.img_default);
		} else {
			holder.img_exc_point_touxiang.setImageResource(R.drawable.img_default);
		}

		if (mListener != null) {
			holder.exc_point_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout exc_point_layout;
		RoundedImageView img_exc_point_touxiang;
		TextView img_c;
		ImageView img_exc_icon_tips;
		TextView tv_exc_point_name;
		TextView tv_exc_point_ms;
		TextView tv_exc_point_showpoints;
		TextView tv_exc_point_collect;
		TextView tv_exc_point_price;
		TextView tv_exc_point_number;
	}

	/**
	 * Converts the drawable to a bitmap with CkxTrans, then ThumbnailUtils.extractThumbnail scales
	 * and centre-crops it to the configured width and height. The width is read with
	 * getDimensionPixelOffset, which truncates, and the height with getDimensionPixelSize, which
	 * rounds.
	 */
	private Bitmap getPropThumnail(Drawable d) {
		Bitmap b = CkxTrans.drawableToBitmap(d);
		int w = context.getResources().getDimensionPixelOffset(
				R.dimen.thumnail_default_width);
		int h = context.getResources().getDimensionPixelSize(
				R.dimen.thumnail_default_height);
		Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(b, w, h);
		return thumBitmap;
	}

	/* 提供给外部调用的设置监听函数的方法 */
	public void setListener(ItemElementListener listener) {

		this.mListener = listener;
	}

	public interface ItemElementListener {
		public void delOnClick(int position);
	}
}
