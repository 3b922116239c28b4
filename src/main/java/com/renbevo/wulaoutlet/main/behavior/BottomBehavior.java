/*
 * Slides the attached child below the bottom edge when content scrolls forward and brings it back
 * on reverse scroll, driven by CoordinatorLayout nested-scroll events. onStartNestedScroll
 * captures the child and its hide distance once. onNestedScroll applies the thresholds and reads
 * the direction. show and hide animate translationY between 0 and that distance, and isHide stops
 * repeated scrolls in one direction from restarting the animation.
 */
package com.renbevo.wulaoutlet.main.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * DESC: <p>
 * 隐藏规则：<p>
 * 1、滚动的距离累计触发 <p>
 * 2、单次距离大于一个值触发 <p>
 */
public class BottomBehavior extends CoordinatorLayout.Behavior<View> {

    private boolean needInit = true;
    private View mBottomView;
    /**
     * Distance from the child's top to the coordinator's bottom, so translating by it puts the
     * child fully below the parent; for example, parent 1920 and child y 1800 give 120.
     */
    private int viewY;
    /**
     * Consumed vertical scroll summed since the last trigger, signed by direction.
     */
    private int mTotalScrollY;
    private boolean isHide;

    private int mDuration = 400;
    private Interpolator mInterpolator = new LinearOutSlowInInterpolator();
    private ValueAnimator mShowAnimator, mHideAnimator;
    private int minScrollY = 5;
    private int scrollYDistance = 40;


    public BottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child, @NonNull View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        mTotalScrollY += dyConsumed;
        // Fires on a single step over 5 px or an accumulated total over 40 px. Example: steady 3
        // px steps trigger on the 14th step, when the total reaches 42.
        if (Math.abs(dyConsumed) > minScrollY || Math.abs(mTotalScrollY) > scrollYDistance) {
            // The direction comes from this step alone, not from the accumulated total.
            if (dyConsumed < 0) {
                // 向上滚动，显示
                if (isHide) {
                    show();
                    isHide = false;
                }
            } else if (dyConsumed > 0) {
                // 向下滚动，隐藏
                if (!isHide) {
                    hide();
                    isHide = true;
                }
            }
            // Resetting after every trigger means the next trigger needs a fresh 40 px or a large
            // single step.
            mTotalScrollY = 0;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        if (needInit) {
            mBottomView = child;
            // Measured only on the first nested scroll, when the parent is laid out; later size
            // changes are not picked up.
            viewY = (int) (coordinatorLayout.getMeasuredHeight() - child.getY());
            needInit = false;
        }
        // Accepting only vertical scrolls means onNestedScroll is called only for vertical
        // movement.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Cancels both animators so only one drives translationY at a time; the show always starts
     * from viewY, whatever the current offset is.
     */
    public void show() {
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }

        mShowAnimator = ValueAnimator.ofFloat(viewY, 0);
        mShowAnimator.setDuration(mDuration);
        mShowAnimator.setInterpolator(mInterpolator);
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBottomView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        mShowAnimator.start();
    }

    /**
     * Mirror of show, animating from 0 out to viewY.
     */
    public void hide() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        // Starts from 0 whatever the current translation is; a running show animator is cancelled
        // above.
        mHideAnimator = ValueAnimator.ofFloat(0, viewY);
        mHideAnimator.setDuration(mDuration);
        mHideAnimator.setInterpolator(mInterpolator);
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBottomView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        mHideAnimator.start();
    }
}
