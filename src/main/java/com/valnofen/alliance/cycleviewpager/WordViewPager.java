package com.valnofen.alliance.cycleviewpager;

/**
 * The banner pager of the goods pictures of the goods detail screens.
 */
public class WordViewPager extends CycleViewPager {
}
