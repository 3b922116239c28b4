/*
 * Slows smoothScrollToPosition only. Each call builds a LinearSmoothScroller with a lower speed
 * per pixel, aims it at the position and hands it to startSmoothScroll; instant scrolls keep
 * LinearLayoutManager's behaviour.
 */
package com.renbevo.wula.basic.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides more slowly than the default
 * (MILLISECONDS_PER_INCH per inch instead of 25 ms), as a banner turning its page.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 150f;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi, 150 / 480 = 0.3125, so a 1080 px move takes
                // about 338 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        // Starting a new scroller stops any smooth scroll still running.
        startSmoothScroll(scroller);
    }
}
