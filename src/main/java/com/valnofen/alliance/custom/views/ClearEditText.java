/*
 * Keeps a clear icon as the right compound drawable exactly while the field holds text, and
 * empties the field when an up touch lands on that icon. A text watcher switches the icon after
 * each change, so clearing by code or by the icon hides it too.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brivevio.alliance.R;

/**
 * EditText with a clear button at its right end, shown while it holds text. Tapping the button
 * empties the field.
 */
public class ClearEditText extends EditText {
    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(R.drawable.clear_edit_icon);
        // The bounds are set by hand because setCompoundDrawables draws a drawable at the bounds
        // it already has.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClear(s.length() > 0);
            }
        });
        // Covers text set from XML before the watcher was added.
        showClear(length() > 0);
    }

    private void showClear(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the rightmost strip as wide as the icon plus the right padding: width
        // 600, padding 20 and icon 48 give x ≥ 532. The event still goes on to super for normal
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
