/*
 * Builds one row per category map: a title bar with icon and name, plus a nested grid of child
 * categories parsed from the map's "cat_son" string. Tapping the title or a grid cell opens
 * CXHGoodsListActivity with the chosen category id and name, type "1" and sort "4". getView
 * creates the grid adapter and both click listeners anew on every call, so a recycled row is
 * rebound to the data of its current position.
 */
package com.valnofen.alliance.person.views.cxh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.home.adapter.CatThreeAdapter;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.brivevio.alliance.R;

import java.util.List;
import java.util.Map;

public class CXHCatAdapter extends BaseAdapter {

	private LayoutInflater flater;
	private List<Map> catInfoList;
	Context context;

	public CXHCatAdapter(Context context, List<Map> catInfoList) {
		super();

		this.context = context;
		this.catInfoList = catInfoList;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still index catInfoList directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_cat_item, null);

			holder.rl_cat_title = (RelativeLayout) convertView.findViewById(R.id.rl_cat_title);
			holder.img_cat = (ImageView) convertView.findViewById(R.id.img_cat);
			holder.cat_title_name = (TextView) convertView.findViewById(R.id.cat_title_name);
			holder.cat_gv_info = (NoScrollGridView) convertView.findViewById(R.id.cat_gv_info);
			// The transparent selector hides the grid's default pressed highlight; it is set once
			// at inflation because the holder keeps the same grid for the row's lifetime.
			holder.cat_gv_info.setSelector(new ColorDrawable(Color.TRANSPARENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = catInfoList.get(position);
		// The anonymous listeners below need final captures; since each bind installs fresh
		// listeners, a reused row's title always opens the category it currently shows.
		final String cat_id = "" + map.get("cat_id");
		final String cat_name = "" + map.get("cat_name");
		String img = "" + map.get("img");

		// Concatenation turns a missing "img" into the non-empty text "null", so the default image
		// is used directly only when the value is exactly an empty string.
		if (!"".equals(img)) {
			ImageLoaderManager manager = new ImageLoaderManager(context);
			manager.setViewImage(holder.img_cat, img, R.drawable.img_small_default);
		} else {
			holder.img_cat.setImageResource(R.drawable.img_small_default);
		}

		holder.cat_title_name.setText(cat_name);

		// The children arrive as a string inside the row map and are parsed on every bind; each
		// child map is read for "cat_id" and "cat_name" in the grid click handler.
		final List<Map> cat_son = CkxTrans.getList("" + map.get("cat_son"));

		CatThreeAdapter catThreeAdapter = new CatThreeAdapter(context, cat_son);

		holder.cat_gv_info.setAdapter(catThreeAdapter);

		holder.rl_cat_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mintent = new Intent(context, CXHGoodsListActivity.class);

				mintent.putExtra("cat_id", cat_id);
				mintent.putExtra("cat_name", cat_name);
				mintent.putExtra("type", "1");
				mintent.putExtra("sort", "4");

				context.startActivity(mintent);
			}
		});

		holder.cat_gv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent mintent = new Intent(context, CXHGoodsListActivity.class);

				mintent.putExtra("cat_id", "" + cat_son.get(position).get("cat_id"));
				mintent.putExtra("cat_name", "" + cat_son.get(position).get("cat_name"));
				mintent.putExtra("type", "1");
				mintent.putExtra("sort", "4");

				context.startActivity(mintent);

			}
		});

		return convertView;
	}

	/**
	 * Keeps the row's subviews so recycled rows skip findViewById; it is attached to the row view
	 * as its tag.
	 */
	public class ViewHolder {
		public RelativeLayout rl_cat_title;
		public ImageView img_cat;
		public TextView cat_title_name;
		public NoScrollGridView cat_gv_info;

	}
}
