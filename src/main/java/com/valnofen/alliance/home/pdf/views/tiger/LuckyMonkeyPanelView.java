package com.valnofen.alliance.home.pdf.views.tiger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivevio.alliance.R;

/**
 * Prize-draw panel: eight prize cells round a 3 x 3 square, numbered 0 to 7 clockwise from the
 * top left; the centre cell stays empty. While a game runs, the highlight moves on one cell every
 * 100 ms. After tryToStop(index) it stops when it next reaches that cell.
 */
public class LuckyMonkeyPanelView extends LinearLayout {
    private static final int STEP_MS = 100;
    /** The cell number of each square of the grid, row by row; -1 is the centre. */
    private static final int[] CELLS = { 0, 1, 2, 7, -1, 3, 6, 5, 4 };

    private final View[] cells = new View[8];
    private int current;
    private int stopIndex = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            cells[current].setSelected(false);
            current = (current + 1) % cells.length;
            cells[current].setSelected(true);
            if (current == stopIndex) {
                running = false;
            } else {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 3; col++) {
                View cell = new View(context);
                int number = CELLS[row * 3 + col];
                if (number >= 0) {
                    cell.setBackgroundResource(R.drawable.selectable_placeholder);
                    cells[number] = cell;
                }
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(margin, margin, margin, margin);
                line.addView(cell, lp);
            }
        }
        cells[0].setSelected(true);
    }

    /** Square: as tall as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public boolean isGameRunning() {
        return running;
    }

    public void startGame() {
        running = true;
        stopIndex = -1;
        postDelayed(step, STEP_MS);
    }

    public void tryToStop(int index) {
        stopIndex = index;
    }
}
