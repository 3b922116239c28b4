// Stand-in for the dot indicator of BannerViewPager 3.1.x (com.zhpan.indicator), which Maven
// Central does not serve.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zhpan.indicator.base.BaseIndicatorView;

/**
 * One dot per page in a row, the current page's dot in the checked colour. The banner uses it when
 * no other indicator is set; layouts may name it too.
 */
public class IndicatorView extends BaseIndicatorView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageSize();
        int width = count > 0 ? count * getSliderWidth() + (count - 1) * getSliderGap() : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getSliderWidth() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page needs no indicator.
        if (getPageSize() <= 1) {
            return;
        }
        // Plain circles the size of the slider width only; the library's other indicator styles
        // and slide animations are not drawn.
        float radius = getSliderWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < getPageSize(); i++) {
            mPaint.setColor(i == getCurrentPosition() ? getCheckedSliderColor() : getNormalSliderColor());
            float cx = getPaddingLeft() + radius + i * (getSliderWidth() + getSliderGap());
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
