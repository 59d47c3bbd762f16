/*
 * Shows recommended goods in a grid, where each cell has a name, a square picture half the screen
 * wide, and either a points-plus-price pair (type "1") or a "shows" text. The constructor sets up
 * a Volley ImageLoader with its own in-memory LRU cache and reads the screen width once. getView
 * uses both on every bind. Taps on a cell's info area go to the listener registered through
 * setItemOnclick, which must be set before cells are bound.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 爱够推荐 适配器
 * 
 */
public class HomeAigoRecomGVListAdapter extends BaseAdapter {

	private Context context;
	private List<Map> mlist;
	private LayoutInflater minflater;
	private ItemOnClickAigoRecomgvListener mlistener;
	private String type;
	private ImageLoader mImageLoader;// 加载缓存图片
	/**
	 * Static, so one queue serves the whole process; it is built from the application context so
	 * it does not keep the first activity alive.
	 */
	private static RequestQueue sQueue;
	/**
	 * Screen width in pixels, read once in the constructor; it is not refreshed later, for example
	 * after a rotation.
	 */
	private int normalItemWith;

	public HomeAigoRecomGVListAdapter(Context context, List<Map> list,
			String type) {
		this.context = context;
		this.mlist = list;
		this.type = type;
		minflater = LayoutInflater.from(context);
		// All adapters share one request queue, but each builds its own in-memory cache, so images
		// are not shared with other adapters.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		RequestQueue mQueue = sQueue;
		// Volley's ImageLoader looks in this cache before making a request and stores each decoded
		// bitmap in it.
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());

		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		normalItemWith = outMetrics.widthPixels;
	}

	public class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The budget is in bytes: 10 × 1024 × 1024 = 10,485,760.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Each entry costs its pixel memory, so eviction goes by bytes, not by count.
					// A 540×540 ARGB_8888 bitmap has 2160 row bytes × 540 = 1,166,400 bytes, so
					// about eight fit in the budget.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}

	@Override
	public int getCount() {
		// There is no null check, so the list must be non-null.
		return mlist.size();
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
		ViewHolder myView;
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(
					R.layout.activity_home_recom_list_gv_item, null);
			myView.goodsIcon = (NetworkImageView) convertView
					.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			myView.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_point_num);
			myView.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (RelativeLayout) convertView
					.findViewById(R.id.recom_item_info_layout);
			convertView.setTag(myView);
		} else {
			myView = (ViewHolder) convertView.getTag();
		}

		Map map = mlist.get(position);

		myView.goodsName.setText("" + map.get("goods_name"));

		// Price "12.50" gives "+￥12.50"; a missing price gives "+￥null".
		String goods_price = "+￥" + map.get("goods_price");
		String exchange_integral = map.get("exchange_integral") + "积分";

		if ("1".equals(type)) {
			// enlarge the number, leaving the trailing unit text at normal size
			SpannableString i_msp = new SpannableString(exchange_integral);
			// The end index drops the two-character unit: "150积分" has length 5, so characters 0–3
			// ("150") are enlarged.
			i_msp.setSpan(new RelativeSizeSpan(1.5f), 0,
					exchange_integral.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myView.goodsPrice.setText(i_msp);

			// enlarge the amount after the "+￥" prefix
			SpannableString p_msp = new SpannableString(goods_price);
			// Start index 2 skips the two prefix characters, so in "+￥12.50" only "12.50" is
			// enlarged.
			p_msp.setSpan(new RelativeSizeSpan(1.5f), 2, goods_price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			myView.goods_price.setText(p_msp);

			// This compares the built string, so only a price stored exactly as "0.00" hides the
			// price view.
			if ("+￥0.00".equals(goods_price)) {
				myView.goods_price.setVisibility(View.GONE);
			} else {
				myView.goods_price.setVisibility(View.VISIBLE);
			}
		} else {
			// Outside type "1", the points view is hidden and the price view is reused to show the
			// "shows" text.
			myView.goodsPrice.setVisibility(View.GONE);
			myView.goods_price.setText("" + mlist.get(position).get("shows"));
		}

		String imageUrl = "" + map.get("img");
		// The cast requires the icon's parent in the layout to be a RelativeLayout; any other
		// parent type would throw ClassCastException.
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) myView.goodsIcon
				.getLayoutParams();
		// A square at half the screen width: on a 1080-pixel-wide screen, the icon is 540×540.
		para.height = normalItemWith / 2;
		para.width = normalItemWith / 2;
		myView.goodsIcon.setLayoutParams(para);
		// These are set before setImageUrl, so a cache miss shows the placeholder and a failed
		// load shows the same image.
		myView.goodsIcon.setDefaultImageResId(R.drawable.img_default);
		myView.goodsIcon.setErrorImageResId(R.drawable.img_default);
		myView.goodsIcon.setImageUrl(imageUrl, mImageLoader);

		// A cell bound before a listener is registered gets no click handler until it is bound
		// again.
		if (mlistener != null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		private NetworkImageView goodsIcon;
		private TextView goodsName, goods_price, goodsPrice;
		RelativeLayout recom_item_info_layout;
	}

	public void setItemOnclick(ItemOnClickAigoRecomgvListener itemListener) {
		mlistener = itemListener;
	}

	public interface ItemOnClickAigoRecomgvListener {

		public void ItemOnClick(int position);

	}
}
