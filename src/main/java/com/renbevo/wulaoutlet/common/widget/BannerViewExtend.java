/*
 * Extends BannerViewPager only to change touch handling. onInterceptTouchEvent always returns
 * false, so the banner never takes over a gesture from its child views.
 */
package com.renbevo.wulaoutlet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * BannerViewPager的扩展类,不拦截触摸事件
 */
public class BannerViewExtend<T, VH extends BaseViewHolder<T>> extends BannerViewPager<T, VH> {


    public BannerViewExtend(@NonNull Context context) {
        super(context);
    }

    public BannerViewExtend(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewExtend(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mLastX, mLastY;

    /**
     * Returning false lets every touch event go on to the children. Under Android's dispatch
     * rules, the banner's own onTouchEvent sees a touch only when no child consumes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
