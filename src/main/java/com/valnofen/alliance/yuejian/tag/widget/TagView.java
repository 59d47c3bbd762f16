package com.valnofen.alliance.yuejian.tag.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.brivevio.alliance.R;

/**
 * The label of one tag; it shows as selected while its tag is checked.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * pad, pad, 2 * pad, pad);
        setTextColor(Color.DKGRAY);
        setBackgroundResource(R.drawable.selectable_placeholder);
    }
}
