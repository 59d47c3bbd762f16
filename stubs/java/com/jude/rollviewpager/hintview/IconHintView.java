// Stand-in for RollViewPager (com.jude.rollviewpager, not served here), over the support ViewPager.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

/** One icon per page: the focus icon on the current page, the normal icon on the others. */
public class IconHintView extends LinearLayout implements HintView {

    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
    }

    @Override
    public void initView(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setPadding(6, 0, 6, 0);
            addView(icon);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusResId : normalResId);
        }
    }
}
