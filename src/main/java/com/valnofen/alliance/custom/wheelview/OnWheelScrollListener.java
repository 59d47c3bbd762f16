package com.valnofen.alliance.custom.wheelview;

/**
 * Told when a WheelView starts and stops being dragged.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
