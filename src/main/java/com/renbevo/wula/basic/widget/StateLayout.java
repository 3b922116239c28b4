/*
 * A FrameLayout with no behaviour of its own: all three constructors only pass their arguments up
 * to FrameLayout.
 */
package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StateLayout extends FrameLayout {

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
