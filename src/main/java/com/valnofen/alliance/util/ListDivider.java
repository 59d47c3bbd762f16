/*
 * Gives a RecyclerView a divider after each visible child. getItemOffsets reserves room the size
 * of the drawable's intrinsic height (vertical) or width (otherwise) at each row's bottom or right
 * edge, and onDraw paints the drawable into that room. setDivider has to be called before the list
 * lays out, because both callbacks read the drawable.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable after each row of a RecyclerView list, below it in a vertical list
 * and to its right in a horizontal one.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    /**
     * Kept only so setDivider can load the drawable from the app's resources.
     */
    private final Context context;
    private final int orientation;
    private Drawable divider;

    public ListDivider(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void setDivider(int drawableId) {
        divider = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts at the child's bottom edge, in the gap getItemOffsets
                // reserved, and spans the list's width minus its left and right padding.
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                // Horizontal case: the divider sits just right of the child and spans the height
                // minus the top and bottom padding.
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
