/*
 * Animates its text from zero to a target value by reposting one step every FRAME_MS until the
 * frame count is reached.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts a number up from zero, one frame every 20 ms.
 */
public class RunningTextView extends TextView {
    private static final int FRAME_MS = 20;
    private DecimalFormat format = new DecimalFormat();
    private int frames = 1;
    private int frame;
    private double number;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            frame++;
            // Shows number × frame / frames in the chosen format: number 100 with 5 frames shows
            // 20, 40, 60, 80 and 100, the last exactly the target.
            setText(format.format(number * frame / frames));
            if (frame < frames) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A DecimalFormat pattern, e.g. "00.00". */
    public void setFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void playNumber(double number) {
        this.number = number;
        frame = 0;
        // Drops a pending step, so a second call restarts the count instead of running two counts
        // at once.
        removeCallbacks(step);
        post(step);
    }
}
