/*
 * Builds a ViewPager over the URLs from the intent. It creates one ImageView per page on demand
 * and removes it when the pager drops that page. The page number text is updated by the
 * page-change listener and is also set directly once the start page is chosen.
 */
package com.valnofen.alliance.photoview.demo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.brivevio.alliance.R;

import java.util.ArrayList;

/**
 * Shows the pictures of "image_urls" one page each, opening at "image_index", with the page
 * number under them. A tap on a picture closes the viewer.
 */
public class ImagePagerActivity extends Activity {
	private ViewPager mPager;
	private TextView indicator;
	private ArrayList<String> urls;
	private ImageLoaderManager mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mImageLoader = new ImageLoaderManager(this);
		urls = getIntent().getStringArrayListExtra("image_urls");
		int pagerPosition = getIntent().getIntExtra("image_index", 0);

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				mImageLoader.setViewImage(image, urls.get(position), R.drawable.img_default);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The page has to be added to the container here; the pager itself only keeps the
				// returned object.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		// With image_index 0 the pager is already on page 0 and reports no page selection, so the
		// text is also set directly. For example, index 2 of 5 pictures shows 3/5.
		mPager.setCurrentItem(pagerPosition);
		indicator.setText((pagerPosition + 1) + "/" + urls.size());
	}
}
