/*
 * Builds a red, rounded count label and splices it into the view tree over a target. The
 * constructor moves the target into a new FrameLayout placed at the target's old index with the
 * target's old layout params, then adds itself to that frame at the top right. Callers set the
 * count with setText and toggle the label with show and hide.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Count badge pinned to the top right corner of a target view. The target is wrapped in a
 * FrameLayout that takes its place and its layout params. The badge starts hidden.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);

        // The index and params are read before removeView, so the frame can take exactly the slot
        // the target leaves; the target must already have a parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        // Inside the frame the target keeps a wrap_content size; a fixed or match_parent size
        // becomes MATCH_PARENT, so the target fills the frame, which already carries that size.
        container.addView(target, new FrameLayout.LayoutParams(
                params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
                params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
