package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valnofen.alliance.custom.rounded.RoundedImageView;

/**
 * Round avatar: a RoundedImageView whose corner radius is half its shorter side.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
