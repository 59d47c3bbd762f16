package com.valnofen.alliance.imageloder;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads pictures from their URLs into image views through Universal Image Loader; the home page
 * configures the loader, and it gets the default configuration when no screen did so first.
 */
public class ImageLoaderManager {

	private final Context context;

	public ImageLoaderManager(Context context) {
		this.context = context;
	}

	/**
	 * Shows the picture at url in view, and defaultResId while it loads or when there is none.
	 * Each call loads the picture again (an image code changes on every load).
	 */
	public void setViewImage(ImageView view, String url, int defaultResId) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.build();
		loader.displayImage(url, view, options);
	}
}
