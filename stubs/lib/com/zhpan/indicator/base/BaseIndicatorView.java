// Stand-in for the indicator of BannerViewPager 3.1.x (com.zhpan.indicator), which Maven Central
// does not serve.
package com.zhpan.indicator.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zhpan.bannerview.utils.BannerUtils;

/**
 * Keeps the page count and the current page for subclasses to draw, plus the slider options the
 * banner passes on; it redraws when the page changes.
 */
public class BaseIndicatorView extends View {

    private int mPageSize;
    private int mCurrentPosition;
    private int mNormalSliderColor = Color.parseColor("#88FFFFFF");
    private int mCheckedSliderColor = Color.WHITE;
    private int mSliderGap = BannerUtils.dp2px(8f);
    /**
     * The slider width is fixed at 8 dp in this stub and has no setter, unlike the library's
     * indicator, which lets it be set.
     */
    private final int mSliderWidth = BannerUtils.dp2px(8f);

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Called by the banner when a page is selected.
     */
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    /**
     * Called by the banner after its data changed: the size may differ, so measure again.
     */
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        mNormalSliderColor = normalColor;
        mCheckedSliderColor = checkedColor;
    }

    public int getNormalSliderColor() {
        return mNormalSliderColor;
    }

    public int getCheckedSliderColor() {
        return mCheckedSliderColor;
    }

    public void setSliderGap(int sliderGap) {
        mSliderGap = sliderGap;
    }

    public int getSliderGap() {
        return mSliderGap;
    }

    public int getSliderWidth() {
        return mSliderWidth;
    }
}
