/*
 * Makes a GridView measure its height against a near-unbounded AT_MOST limit, so that it reports
 * the height of all its rows at once rather than a clipped height.
 */
package com.renbevo.wula.basic.widget.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 用于替代ListView和GridView的高度为wrap_content的情况，
 * 解决显示不全问题
 */

public class GridViewExtend extends GridView {

  public GridViewExtend(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GridViewExtend(Context context) {
    super(context);
  }

  public GridViewExtend(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // 以极大的AT_MOST高度测量，使全部内容展开
    int expandSpec = MeasureSpec.makeMeasureSpec(
        Integer.MAX_VALUE >> 2,
        MeasureSpec.AT_MOST
    );
    // Integer.MAX_VALUE >> 2 fits the 30 bits that a MeasureSpec keeps for size, because the top
    // two bits hold the mode. Only the height is replaced; the width spec passes through
    // unchanged.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
