/*
 * Draws a horizontal bar split into up to four coloured segments in the fixed order high, simple,
 * low, never, with each segment's width proportional to its count. setCounts stores the counts and
 * schedules a redraw. onDraw gives each positive count its share of the view width and skips zero
 * counts. When every count is zero, the whole view is filled with a grey empty colour.
 */
package com.renbevo.wulaoutlet.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

//该类可以实现把一个矩形按几组参数进行等比例显示
public class DashboardLineView extends View {

    /**
     * Pixel gap cut from the left of every segment after the first one drawn, so segments shrink
     * rather than the bar growing.
     */
    private static final int SPACE = 4;
    private int colorA = Color.parseColor("#FFFF5E67");
    private int colorB = Color.parseColor("#FFFFA653");
    private int colorC = Color.parseColor("#FF44A0F4");
    private int colorD = Color.parseColor("#FF00D5AB");
    private int colorEmpty = Color.parseColor("#EEEEEE");
    private Paint mPaint;
    private int highNum;
    private int simpleNum;
    private int lowNum;
    private int neverNum;

    public DashboardLineView(Context context) {
        this(context, null);
    }

    public DashboardLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * postInvalidate allows this to be called off the UI thread; the new counts appear on the next
     * onDraw.
     */
    public void setCounts(int highNum, int simpleNum, int lowNum, int neverNum) {
        this.highNum = highNum;
        this.simpleNum = simpleNum;
        this.lowNum = lowNum;
        this.neverNum = neverNum;
        postInvalidate();
    }

    private int getTotalCount() {
        return highNum + simpleNum + lowNum + neverNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        float start;
        // Running right edge; gaps never move it, so the last drawn segment ends exactly at the
        // view width.
        float end = 0;
        int totalCount = getTotalCount();
        // A zero total would divide by zero below, so the empty state is drawn instead.
        if (totalCount == 0) {
            canvas.drawColor(colorEmpty);
        } else {
            if (highNum > 0) {
                start = end;
                // Float maths keeps fractions: a count of 1 out of 3 at width 300 ends this
                // segment at 100.
                end = end + highNum * 1.0f / totalCount * width;
                mPaint.setColor(colorA);
                canvas.drawRect(start, 0, end, height, mPaint);
            }
            if (simpleNum > 0) {
                // Example: width 400 and counts 1,1,0,2 give a total of 4, so the segments are
                // 0–100, 104–200 and 204–400. The first drawn segment starts at the left edge.
                start = end > 0 ? end + SPACE : end;
                end = end + simpleNum * 1.0f / totalCount * width;
                mPaint.setColor(colorB);
                canvas.drawRect(start, 0, end, height, mPaint);
            }
            if (lowNum > 0) {
                start = end > 0 ? end + SPACE : end;
                end = end + lowNum * 1.0f / totalCount * width;
                mPaint.setColor(colorC);
                canvas.drawRect(start, 0, end, height, mPaint);
            }
            if (neverNum > 0) {
                start = end > 0 ? end + SPACE : end;
                end = end + neverNum * 1.0f / totalCount * width;
                mPaint.setColor(colorD);
                canvas.drawRect(start, 0, end, height, mPaint);
            }
        }

    }

}
