/*
 * Fades in a white background on the child as the NestedScrollView below it rises, using the first
 * observed gap between them as the full range.
 */
package com.renbevo.wulaoutlet.main.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class GardenTitleBehavior extends CoordinatorLayout.Behavior<View> {

    // 视图可移动总距离
    private float deltaY;

    public GardenTitleBehavior() {
    }

    public GardenTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 当前View 依赖外部的View，依赖滑动视图
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof NestedScrollView;
    }

    // 获取滑动视图位置的变化
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (deltaY == 0) {
            // Records the first gap between the scroll view's top and the child's height as the
            // full range; while it is 0, it is re-read on every call.
            deltaY = dependency.getY() - child.getHeight();
        }
        float y = dependency.getY() - child.getHeight();
        // The gap is clamped at 0, so fraction stays at or above 0 and alpha never exceeds 255
        // once the content passes under the title.
        float finalY = y < 0 ? 0 : y;
        // 滑动路径长度百分比
        float fraction = finalY / deltaY;
        float alpha = 1.f - fraction;
        // Example: range 300 and current gap 150 give fraction 0.5, alpha 0.5, and a white
        // background at 127 alpha.
        child.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        return true;
    }
}
