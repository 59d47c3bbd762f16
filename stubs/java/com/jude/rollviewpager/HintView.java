// Stand-in for RollViewPager (com.jude.rollviewpager, not served here), over the support ViewPager.
package com.jude.rollviewpager;

/** The page indicator of a RollPagerView. */
public interface HintView {
    void initView(int count);

    void setCurrent(int position);
}
