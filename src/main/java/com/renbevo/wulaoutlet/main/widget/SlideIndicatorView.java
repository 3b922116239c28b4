/*
 * Draws a slide bar for a pager. The setters store the slide count and the current index and call
 * invalidate to redraw. onDraw paints a half-transparent white pill across the whole view, then a
 * solid white pill over the current slide's equal share of the width.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Slide bar under the home banner (main_fragment_tab, id indicatior): the track split into one
 * segment per banner, the current banner's segment filled.
 */
public class SlideIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int slideCount;
    private int slideIndex;

    public SlideIndicatorView(Context context) {
        this(context, null);
    }

    public SlideIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideCount(int count) {
        slideCount = count;
        invalidate();
    }

    public void setSlideIndex(int index) {
        slideIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one slide, nothing is drawn.
        if (slideCount <= 1) {
            return;
        }
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#80FFFFFF"));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
        // Example: a width of 300 with 3 slides gives segments of 100, so index 1 fills x 100 to
        // 200.
        float segment = getWidth() / (float) slideCount;
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(segment * slideIndex, 0, segment * (slideIndex + 1), getHeight(), radius, radius, mPaint);
    }
}
