/*
 * Grid or list adapter that shows one plain ImageView per image address and loads each address
 * through a single ImageLoaderManager.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.List;

/**
 * A comment's pictures: one image per address in the list.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> img_urls;
	/**
	 * Created once per adapter and shared by every cell.
	 */
	private ImageLoaderManager manager;

	public ImageAdapter(Context mcontext, List<String> img_urls) {
		context = mcontext;
		manager = new ImageLoaderManager(mcontext);
		this.img_urls = img_urls;
	}

	@Override
	public int getCount() {
		return img_urls.size();
	}

	@Override
	public Object getItem(int position) {
		return img_urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are bare ImageViews made in code with no layout, so a recycled cell is cast back
		// and reused as is.
		ImageView img = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// img_small_default is passed as the default drawable for the load.
		manager.setViewImage(img, img_urls.get(position), R.drawable.img_small_default);
		return img;
	}
}
