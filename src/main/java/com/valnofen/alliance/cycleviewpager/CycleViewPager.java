/*
 * Hosts a ViewPager and a row of dots in a frame and drives both from the list of image views
 * given to setData. setCycle must be called before setData, and setData must follow onCreateView,
 * because setData counts pictures from the cycle flag and fills the dot row built there. A
 * page-change listener maps each selected page to its dot and, in cycle mode, swaps a padding page
 * for its real twin; a self-reposting runnable on the handler moves the pager on while the wheel
 * is on.
 */
package com.valnofen.alliance.cycleviewpager;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Banner fragment: a ViewPager over the given image views with a row of dots below.
 * <p>
 * A cycling pager expects its views padded at both ends, the last picture first and the first
 * picture last (n + 2 views for n pictures): it starts on view 1, and when a padding view is
 * reached it jumps to the real page that shows the same picture. Clicks report the view's
 * position in that list, and the info of its picture. With the wheel on, the pager moves on one
 * page every setTime milliseconds.
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(Map info, int position, View imageView);
    }

    /**
     * Runs the wheel steps and the padding-page jumps on the looper of the thread that made the
     * fragment.
     */
    private final Handler handler = new Handler();
    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<ImageView> views = new ArrayList<ImageView>();
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;

    private final Runnable wheelStep = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Advances one page and wraps to 0 after the last view; in cycle mode, landing on
                // the last padding view then triggers the jump to view 1.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            // Reposts itself every time, so it keeps running until restartWheel or onDestroyView
            // removes it.
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager);
        indicator = new LinearLayout(getActivity());
        indicator.setGravity(Gravity.RIGHT);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final int last = views.size() - 1;
                if (cycle && (position == 0 || position == last)) {
                    // The jump is posted instead of made inside this callback, so the pager
                    // finishes selecting the padding page first; the jump's own selection then
                    // reaches the else branch and sets the dot.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With 3 pictures there are 5 views: page 0 jumps to 3, and page 4
                            // jumps to 1.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? last - 1 : 1, false);
                        }
                    });
                } else {
                    // In cycle mode the real pages are 1 to n, so the dot index is position - 1.
                    showIndicator(cycle ? position - 1 : position);
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(wheelStep);
        super.onDestroyView();
    }

    public void setData(List<ImageView> views, final List<?> infos, final ImageCycleViewListener listener) {
        this.views = views;
        // In cycle mode the two padding views get no dot.
        int pictures = cycle ? views.size() - 2 : views.size();
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.removeAllViews();
        for (int i = 0; i < pictures; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            lp.leftMargin = dot / 2;
            indicator.addView(new View(getActivity()), lp);
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // Maps each view to its picture's info: with 3 pictures, views 0 to 4 map to 2, 0, 1,
            // 2 and 0, so the padding views report the picture they show.
            final int info = cycle ? (i - 1 + pictures) % pictures : i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick((Map) infos.get(info), position, v);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real picture, which is view 1 in cycle mode.
        int first = cycle && views.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        showIndicator(0);
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == selected ? Color.WHITE : Color.GRAY);
        }
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        restartWheel();
    }

    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    private void restartWheel() {
        // Removing first keeps a single chain of steps, so repeated setWheel or setTime calls do
        // not speed the pager up.
        handler.removeCallbacks(wheelStep);
        if (wheel) {
            handler.postDelayed(wheelStep, time);
        }
    }

    public void setIndicatorCenter() {
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
