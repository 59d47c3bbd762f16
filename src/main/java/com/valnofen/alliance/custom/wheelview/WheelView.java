/*
 * Draws a picker from a CommenAddressWheelAdapter and moves its current item with vertical drags.
 * Its state is currentItem plus a pixel offset: each drag move adds to offset, settle turns whole
 * rows of it into item changes, and drawing places every row from the current item shifted by what
 * remains. On release the remainder is rounded to the nearest row and cleared, and the scroll
 * listeners hear the first move and the end.
 */
package com.valnofen.alliance.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the item in the middle row is the current one. Dragging moves the items one
 * row per row height; on release the wheel settles on the nearest item. A cyclic wheel wraps
 * around at both ends, any other stops at them.
 */
public class WheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    /**
     * Twice the text size: 16 sp at scaled density 3 is 48 px, so rows are 96 px.
     */
    private final int itemHeight;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private CommenAddressWheelAdapter adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    /**
     * Pixels the items are dragged down from where they rest; after each settle its size stays
     * under one row.
     */
    private float offset;
    private float lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        centerPaint.setColor(0x22FF9621);
        itemHeight = (int) (textPaint.getTextSize() * 2);
    }

    public void setAdapter(CommenAddressWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The item index that lies steps rows below the current one, or -1 past an end. */
    private int indexAt(int steps) {
        int index = currentItem + steps;
        if (cyclic) {
            // The double modulo keeps negative indexes in range: with 5 items, index -1 gives 4.
            return ((index % count()) + count()) % count();
        }
        return index >= 0 && index < count() ? index : -1;
    }

    /** Takes steps rows of the drag offset: the current item moves up the list by steps. */
    private void settle(int steps) {
        // A non-cyclic wheel clamps at the ends, but offset still drops by the full steps, so its
        // size stays under one row there too.
        currentItem = cyclic ? indexAt(-steps) : Math.max(0, Math.min(count() - 1, currentItem - steps));
        offset -= steps * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = (getHeight() - itemHeight) / 2f;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, centerPaint);
        if (count() == 0) {
            return;
        }
        // Centers the current item's text vertically in the middle row, then shifts all rows by
        // the drag offset.
        float baseline = centerTop + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f + offset;
        // One row beyond half the visible count is drawn on each side, so rows that are partly
        // shown at the edges appear while dragging: 5 visible items draw rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int steps = -half; steps <= half; steps++) {
            int index = indexAt(steps);
            if (index >= 0) {
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline + steps * itemHeight, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event is what lets the move and up events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (count() == 0) {
                    return true;
                }
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Example with 96 px rows: a 150 px downward drag gives offset 150, and settle(1)
                // moves to the previous item and leaves 54.
                settle((int) (offset / itemHeight));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    // Rounds the remainder: 54 / 96 rounds to 1, one more item back, while less
                    // than half a row snaps back to the same item.
                    settle(Math.round(offset / itemHeight));
                    offset = 0;
                    scrolling = false;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
