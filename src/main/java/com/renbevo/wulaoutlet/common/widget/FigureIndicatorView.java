/*
 * Draws a page counter such as "2/5" in text centered on a filled circle; the page count and
 * current position come from BaseIndicatorView. The view always measures as a square twice the
 * radius wide, whatever the parent's specs are. It draws nothing when there is one page or none.
 * The setters only store values and do not call invalidate or requestLayout, so a change appears
 * on the next draw, or for the radius, on the next measure.
 */
package com.renbevo.wulaoutlet.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.base.BaseIndicatorView;

/**
 * 数字指示器控件
 */
public class FigureIndicatorView extends BaseIndicatorView {

    private Paint mPaint;
    /**
     * The default 20dp radius makes the view a 40dp square.
     */
    private int radius = BannerUtils.dp2px(20f);
    /**
     * ARGB value with alpha 0x88, so the black circle is partly transparent.
     */
    private int backgroundColor = Color.parseColor("#88000000");
    private int textColor = Color.WHITE;
    private int textSize = BannerUtils.dp2px(13f);

    public FigureIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    public FigureIndicatorView(Context context) {
        this(context, null);
    }

    public FigureIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides whatever size the base class measured, so layout params have no effect on
        // the size.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getPageSize() <= 1) {
            return;
        }
        mPaint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        // Left-to-right evaluation adds the ints first: position 1 becomes 1 + 1 = 2, giving "2/5"
        // for five pages. getCurrentPosition is zero-based.
        String pageStr = getCurrentPosition() + 1 + "/" + getPageSize();
        int textWidth = (int) mPaint.measureText(pageStr);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centers the text vertically. top is negative and bottom is positive, so (height -
        // (bottom - top)) / 2 is the gap above the text box, and subtracting top moves down to the
        // baseline. For example, with height 80, top -30 and bottom 8: (80 - 8 - 30) / 2 = 21, and
        // 21 + 30 = 51.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(pageStr, (getWidth() - textWidth) / 2f, baseline, mPaint);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Overrides View's method. It now only recolors the circle and no longer sets the view's
     * background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
