/*
 * Fills a grid with third-level categories, each a map carrying cat_name and img, and shows the
 * name with an icon loaded by ImageLoaderManager. Cell views are reused through a ViewHolder in
 * the view tag. Taps on a cell's layout are passed, with the cell position, to the listener set by
 * setCatItemOnclick.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

/**
 * 全部分类下第二级分类下子控件Adapter
 * 
 */
public class CatThreeAdapter extends BaseAdapter {
	Context context;
	private List<Map> catInfoList;
	private LayoutInflater flater;

	public CatThreeAdapter(Context context, List<Map> catInfoList) {
		this.context = context;
		this.catInfoList = catInfoList;
		flater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getView from being called on it.
		return catInfoList == null ? 0 : catInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		return catInfoList.get(position);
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
			convertView = flater.inflate(R.layout.activity_china_gv_item, null);
			holder.cat_gv_layout = (LinearLayout) convertView
					.findViewById(R.id.cat_gv_layout);
			holder.gv_name = (TextView) convertView.findViewById(R.id.gv_name);
			holder.gv_icon = (ImageView) convertView.findViewById(R.id.gv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (catInfoList != null) {
			holder.gv_name.setText(""+ catInfoList.get(position).get("cat_name"));
		}
		// Only an empty string selects the small default icon; a missing img is sent to the loader
		// as the text null, and the loader's fallback is the larger img_default.
		if (!"".equals(catInfoList.get(position).get("img"))) {
			// A new loader is built for each bound cell rather than shared.
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.gv_icon, ""+ catInfoList.get(position).get("img"),
					R.drawable.img_default);
		} else {
			holder.gv_icon.setImageResource(R.drawable.img_small_default);
		}

		// The listener has to be set before the cell is bound, or taps on it are not handled.
		if (mListener != null) {
			holder.cat_gv_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.OnCatGvItemClick(position);
				}
			});
		}
		return convertView;
	}

	public interface CatItemGvClick {
		public void OnCatGvItemClick(int position);
	}

	private CatItemGvClick mListener;

	public void setCatItemOnclick(CatItemGvClick itemListener) {
		mListener = itemListener;
	}

	public class ViewHolder {
		LinearLayout cat_gv_layout;
		TextView gv_name;
		ImageView gv_icon;
	}
}
