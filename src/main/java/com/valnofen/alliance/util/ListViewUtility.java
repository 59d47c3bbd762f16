package com.valnofen.alliance.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Loads a list page by page: a footer under the list tells whether more can be loaded, and
 * when the list is scrolled to its end while there is more, the listener loads the next page.
 * The screen reports each page it received with padingListViewData.
 */
public class ListViewUtility {

	/** Loads the next page. */
	public interface PaddingListener {
		void scrollDown();
	}

	private final int pageSize;
	private final TextView footer;
	private PaddingListener listener;
	private boolean hasMore = true;

	private ListViewUtility(Activity activity, ListView listView, int pageSize) {
		this.pageSize = pageSize;
		footer = new TextView(activity);
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.setGravity(Gravity.CENTER);
		footer.setText("正在加载...");
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && hasMore && listener != null
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					footer.setText("正在加载...");
					listener.scrollDown();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** Puts the footer under listView; a page holds pageSize rows. */
	public static ListViewUtility createFootViewUtility(Activity activity, ListView listView, int pageSize) {
		return new ListViewUtility(activity, listView, pageSize);
	}

	public void setListener(PaddingListener listener) {
		this.listener = listener;
	}

	/** A page of count rows arrived; fewer than a page's size means there is no more. */
	public void padingListViewData(int count) {
		hasMore = count >= pageSize;
		footer.setText(hasMore ? "上拉加载更多" : "没有更多数据了");
	}
}
