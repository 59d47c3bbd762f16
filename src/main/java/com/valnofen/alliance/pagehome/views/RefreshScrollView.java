/*
 * Extends ScrollView to forward every scroll offset change to an optional listener. It also calls
 * a second optional listener whenever a change leaves the view at or past the bottom of its first
 * child.
 */
package com.valnofen.alliance.pagehome.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change, and tells when a scroll reaches the bottom of its
 * content.
 */
public class RefreshScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollBottomListener {
        void scrollBottom();
    }

    private ScrollViewListener scrollViewListener;
    private ScrollBottomListener scrollBottomListener;

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        scrollBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (scrollBottomListener != null && getChildCount() > 0
                && y + getHeight() >= getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom()) {
            scrollBottomListener.scrollBottom();
        }
    }
}
