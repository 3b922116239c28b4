/*
 * Lays out child views as wrapping rows of tags, filling each row left to right until the next
 * child would pass the inner right edge. onMeasure and onLayout run the same wrapping walk over
 * the measured children, skipping GONE ones, so the measured height matches the rows that are
 * placed. Both stop at maxLine rows. The add methods build styled TextViews from the attributes
 * read in the constructor, capped at maxCount children, and setTags replaces every child.
 */
package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.wula.basic.R;

import java.util.List;

public class TagGroupView extends ViewGroup {

  private static final String DEFAULT_TEXT_COLOR = "#333333";// 默认文字颜色
  private static final int DEFAULT_TEXT_SIZE = 14;// 默认字体大小
  /**
   * Read once in the constructor and applied to each TextView that addTag creates with the
   * attribute styling; tags already added keep their styling.
   */
  private int textColor;
  private int textSize;
  private int backgroundRes;
  private int horizontalSpacing;
  private int verticalSpacing;
  private int horizontalPadding;
  private int verticalPadding;
  /**
   * maxLine caps rows in both onMeasure and onLayout, and maxCount caps the number of children in
   * addTag. Both default to Integer.MAX_VALUE, which in practice means no limit.
   */
  private int maxLine;
  private int maxCount;

  public TagGroupView(Context context) {
    this(context, null);
  }

  public TagGroupView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.TagGroupView, defStyleAttr, 0);
    try {
      textColor = typedArray.getColor(R.styleable.TagGroupView_tgv_textColor,
          Color.parseColor(DEFAULT_TEXT_COLOR));
      backgroundRes = typedArray.getResourceId(R.styleable.TagGroupView_tgv_background, 0);
      maxLine = typedArray.getInteger(R.styleable.TagGroupView_tgv_maxLine, Integer.MAX_VALUE);
      maxCount = typedArray.getInteger(R.styleable.TagGroupView_tgv_maxCount, Integer.MAX_VALUE);
      // Stored in pixels, with the 14sp default converted using the current display metrics, which
      // is why addTag applies it with COMPLEX_UNIT_PX and does not scale it again.
      textSize = typedArray.getDimensionPixelOffset(R.styleable.TagGroupView_tgv_textSize,
          (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
              getResources().getDisplayMetrics()));
      // getDimension returns float pixels and the cast truncates, so 10.7px becomes 10.
      horizontalSpacing =
          (int) typedArray.getDimension(R.styleable.TagGroupView_tgv_horizontalSpacing, 0);
      verticalSpacing =
          (int) typedArray.getDimension(R.styleable.TagGroupView_tgv_verticalSpacing, 0);
      horizontalPadding =
          (int) typedArray.getDimension(R.styleable.TagGroupView_tgv_horizontalPadding, 0);
      verticalPadding =
          (int) typedArray.getDimension(R.styleable.TagGroupView_tgv_verticalPadding, 0);
    } finally {
      // Being in finally, the array is released even if reading an attribute throws.
      typedArray.recycle();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    ///先测量每一个子view的宽高
    measureChildren(widthMeasureSpec, heightMeasureSpec);

    int childCount = getChildCount();

    int widthUsed = 0;//记录使用的宽度 判断要不要另起一行
    int heightUsed = 0;//记录使用的高度

    // line counts the wraps so far, starting from zero; tempWidth is set only after the loop.
    int line = 0;
    int tempWidth = 0;
    int tempHeight = 0;//当前行的最大高度

    Loop:
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      if (child.getVisibility() == GONE) {
        continue;
      }
      widthUsed += childWidth;
      // The spacing added after the previous child counts toward the overflow check, against the
      // width inside the padding as onLayout uses it. With 100 inside, a child 40 wide and spacing
      // 10, the third child already overflows, since 40+10+40+10+40 = 140.
      if (widthUsed > widthSize - getPaddingLeft() - getPaddingRight()) {
        if (line + 1 >= maxLine) {// 判断行数超出直接退出
          break Loop;
        }
        //当前不应该把childHeight加进来，换行后才增加
        heightUsed += tempHeight;
        heightUsed += verticalSpacing;// 换行需要增加垂直间距
        line++;
        // The wrapping child starts the new row, so its width and height become the row's running
        // totals.
        widthUsed = childWidth;
        tempHeight = childHeight;
      } else {
        tempHeight = Math.max(tempHeight, childHeight);
      }
      widthUsed += horizontalSpacing;// 每次循环都需要增加水平间距
    }
    // Adds the last row's height, which the loop never folds into heightUsed. Two rows of heights
    // 30 and 20 with verticalSpacing 8 give 30+8+20 = 58 before padding.
    tempHeight += heightUsed;
    tempHeight += getPaddingTop() + getPaddingBottom();
    if (line == 0) {// 只有一行需要取实际宽度计算
      // widthUsed still includes the spacing added after the last child, so two 40-wide tags with
      // spacing 10 give 100 plus padding.
      tempWidth = widthUsed + getPaddingLeft() + getPaddingRight();
    } else {// 多行默认采取填满模式
      // Once rows have wrapped, the content is taken to fill the offered width.
      tempWidth = widthSize;
    }
    //设置自身的宽高。
    setMeasuredDimension(
        widthMode == MeasureSpec.EXACTLY ? widthSize : tempWidth,
        heightMode == MeasureSpec.EXACTLY ? heightSize : tempHeight
    );
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    int left = getPaddingLeft();
    // Converted to this view's own coordinates, because l and r are in the parent's coordinates.
    int right = r - l - getPaddingRight();
    int top = getPaddingTop();
    int childCount = getChildCount();

    int lineHeight = 0;//一行中子view的最大高度
    int lineId = 0;//当前是第几行
    for (int i = 0; i < childCount; i++) {
      View childAt = getChildAt(i);
      int childWidth = childAt.getMeasuredWidth();
      int childHeight = childAt.getMeasuredHeight();
      if (childAt.getVisibility() == GONE) {
        continue;
      }
      //判断是否需要换行
      if (childWidth + left > right) {
        //换行
        lineId++;
        // Children from the maxLine-th wrap onward get no layout call, matching the rows counted
        // in onMeasure.
        if (lineId >= maxLine) {// 判断行数超出直接退出
          break;
        }
        //换行
        left = getPaddingLeft();
        //另起一行之后，更新当前布局位置的Top坐标
        top += lineHeight + verticalSpacing;
        //当前高度
        lineHeight = childHeight;
      } else {
        //不换行
        //判断和之前放进来的view的最新高度
        lineHeight = Math.max(childHeight, lineHeight);
      }
      //计算每个view布局的Right坐标值
      int rectRight = left + childWidth;
      childAt.layout(left, top, rectRight, top + childHeight);
      // Spacing is added ahead of the next child, so the overflow check above already includes it.
      left += childWidth + horizontalSpacing;
    }
  }

  public void addTag(String tag) {
    addTag(tag, backgroundRes, textColor, false);
  }

  public void addTag(String tag, int backgroundRes, int textColor, boolean atHead) {
    // The cap counts all current children, including GONE ones and views added by other means;
    // tags past it are dropped silently.
    if (getChildCount() >= maxCount) {
      return;
    }
    TextView textView = new TextView(getContext());
    textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    textView.setTextColor(textColor);
    // The resource id 0 is the default when the attribute is absent, and then no background is
    // set.
    if (backgroundRes > 0) {
      textView.setBackgroundResource(backgroundRes);
    }
    textView.setText(tag);
    if (atHead) {
      // Index 0 places the tag first in the order that onMeasure and onLayout walk.
      addView(textView, 0);
    } else {
      addView(textView);
    }
  }

  public void addTags(List<String> tags) {
    // A null list does nothing; each tag goes through addTag, so maxCount may stop adding partway
    // through the list.
    if (tags == null) {
      return;
    }
    for (String tag : tags) {
      addTag(tag);
    }
  }

  public void setTags(List<String> tags) {
    // Every child is cleared first, so a null list leaves the group empty.
    removeAllViews();
    addTags(tags);
  }

  private float dp2px(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  private float sp2px(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        getResources().getDisplayMetrics());
  }
}
