package com.valnofen.alliance.custom.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the prize-draw goods list.
 */
public class OnegoGridLayoutManager extends GridLayoutManager {

    public OnegoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
