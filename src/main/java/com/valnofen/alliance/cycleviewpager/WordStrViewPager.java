package com.valnofen.alliance.cycleviewpager;

/**
 * The banner pager of the goods pictures given as a list of URLs.
 */
public class WordStrViewPager extends CycleViewPager {
}
