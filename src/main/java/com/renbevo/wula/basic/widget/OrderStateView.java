/*
 * Draws a fixed four-step progress track: a grey bar across the width, a green segment over the
 * reached part, a ring at each step and a label beneath it. setState stores how far progress has
 * reached and asks for a redraw. onDraw derives every position from the measured width, the
 * padding and the width of the first label, which serves as the width of every label. initPaint
 * computes the paints, that label width and the radii in the constructor, before the first
 * measure, which needs them for the wrap-content height.
 */
package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 订单进度条view
 */
public class OrderStateView extends View {
    public static final int NORMAL_HEIGHT = 48;

    private static final String[] STATES = {"报备", "到访", "下定", "签约"};
    public final static String COLOR_NORMAL = "#F5F5F5";
    public final static String COLOR_NORMAL_TXT = "#394042";
    public final static String COLOR_REACHED = "#0DB076";


    /**
     * Track thickness in raw pixels, not scaled by density.
     */
    private int lineHeight = 6;
    private int outerRadius;
    private int innerRadius;

    /**
     * Index of the last reached step; steps at or below it are drawn in the reached colour.
     */
    private int currentState = 0;

    /**
     * Width of the first label, used as the slot width for all labels.
     */
    private float textWidth;

    private Paint mPaint;
    private TextPaint mTextPaint;

    private Paint mReachedPaint;
    private TextPaint mReachedTextPaint;

    private Paint mInnerPaint;


    public OrderStateView(Context context) {
        this(context, null);
    }

    public OrderStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setState(int currentState) {
        this.currentState = currentState;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    private void initPaint() {
        int textSize = getTextSize(getContext(), 14);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(COLOR_NORMAL));

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor(COLOR_NORMAL_TXT));
        mTextPaint.setTextSize(textSize);

        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setColor(Color.parseColor(COLOR_REACHED));

        mReachedTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mReachedTextPaint.setColor(Color.parseColor(COLOR_REACHED));
        mReachedTextPaint.setTextSize(textSize);

        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setColor(Color.WHITE);

        textWidth = mReachedTextPaint.measureText(STATES[0]);
        outerRadius = dp2px(getContext(), 10);
        innerRadius = dp2px(getContext(), 6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSize = heightSpecSize;
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact height, the height is the padding, the circle's diameter, a gap
                // of one radius and the full text height; the width always comes from the spec.
                heightSize = (int) (getPaddingTop() + getPaddingBottom() + outerRadius * 2 + outerRadius + getTextDrawHeight(mTextPaint));
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Removes one label width so the first and last labels fit, then splits the rest into the
        // three gaps between four steps; e.g. 400 px with a 56 px label gives 344 / 3 ≈ 114.7 px
        // per gap.
        float drawWidth = maxWidth - textWidth;
        float split = drawWidth / 3;
        // Centres each circle over its label; when textWidth is at least one diameter, the circle
        // centre lands at x + textWidth / 2, on the track's end points.
        float left = (textWidth - 2 * outerRadius) / 2;
        left = left < 0 ? 0 : left;
        float lineCenter = getPaddingTop() + outerRadius;

        // Labels start one radius below the bottom of the circles.
        int textBaseline = (int) (getPaddingTop() + 2 * outerRadius + outerRadius + getTextBaseLine(mTextPaint));
        int lineTop = (getPaddingTop() + outerRadius) - (lineHeight / 2);
        canvas.drawRect(textWidth / 2 + getPaddingLeft(), lineTop, textWidth / 2 + drawWidth + getPaddingLeft(), lineTop + lineHeight, mPaint);

        if (currentState > 0) {
            // e.g. state 2 fills two of the three gaps; state 0 draws no green bar, although the
            // first step is still marked as reached.
            canvas.drawRect(textWidth / 2 + getPaddingLeft(), lineTop, textWidth / 2 + currentState * split + getPaddingLeft(), lineTop + lineHeight, mReachedPaint);
        }

        for (int i = 0; i < STATES.length; i++) {
            float x = i * split;
            if (i <= currentState) {
                canvas.drawCircle(x + left + outerRadius + getPaddingLeft(), lineCenter, outerRadius, mReachedPaint);
                canvas.drawText(STATES[i], x + getPaddingLeft(), textBaseline, mReachedTextPaint);
            } else {
                canvas.drawCircle(x + left + outerRadius + getPaddingLeft(), lineCenter, outerRadius, mPaint);
                canvas.drawText(STATES[i], x + getPaddingLeft(), textBaseline, mTextPaint);
            }
            // Drawn after the outer circle so that each step shows as a ring.
            canvas.drawCircle(x + left + outerRadius + getPaddingLeft(), lineCenter, innerRadius, mInnerPaint);
        }
    }

    private float getTextBaseLine(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent and top are negative above the baseline; the result is added to the top of the
        // label area to give the baseline.
        return (fontMetrics.descent - fontMetrics.ascent - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    private float getTextDrawHeight(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Converts sp to pixels and truncates, while dp2px below rounds its result.
     */
    private static int getTextSize(Context context, int textSizeSp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics());
    }


    private static int dp2px(Context context, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }
}
