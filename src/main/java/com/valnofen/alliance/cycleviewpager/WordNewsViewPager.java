package com.valnofen.alliance.cycleviewpager;

/**
 * The banner pager of the news headlines of the market screen.
 */
public class WordNewsViewPager extends CycleViewPager {
}
