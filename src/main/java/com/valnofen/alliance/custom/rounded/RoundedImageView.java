/*
 * Draws the image through a rounded-rectangle clip that covers the whole view. onDraw rebuilds the
 * clip from the current size and cornerRadius() before each draw, so a subclass changes the shape
 * only by overriding that method, as CircleImageView does.
 */
package com.valnofen.alliance.custom.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels: 8 dp. */
    protected float cornerRadius() {
        // With density 3 this gives a 24 px radius.
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cornerRadius();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip from staying on the canvas after this view's image is
        // drawn.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
