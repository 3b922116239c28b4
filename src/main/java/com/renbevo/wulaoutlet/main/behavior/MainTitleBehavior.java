/*
 * Positions the child from the SmartRefreshLayout below it: the child sits a full height above its
 * place at the start and slides down into place as the layout rises to meet it.
 */
package com.renbevo.wulaoutlet.main.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private float deltaY;

    public MainTitleBehavior() {
    }

    public MainTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof SmartRefreshLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (deltaY == 0) {
            // The first observed gap becomes the full range for all later fractions; while it is
            // 0, it is re-read on every call.
            deltaY = dependency.getY() - child.getHeight();
        }
        float y = dependency.getY() - child.getHeight();
        float finalY = y < 0 ? 0 : y;
        // 滑动路径长度百分比
        float fraction = finalY / deltaY;
        // Example: child height 100, range 300 and gap 150 give fraction 0.5 and translationY -50;
        // at gap 0 the child rests in place.
        child.setTranslationY(child.getHeight() * -fraction);
        return true;
    }
}
