/*
 * Builds a vertically stacked, centered pair of an icon above a line of text, with both child
 * views created in code from attributes read once in the constructor. initView adds the ImageView
 * before the TextView, which keeps the icon on top, and the text's top margin holds the gap
 * between them. setText and setImage change the shown content afterwards.
 */
package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.wula.basic.R;

/**
 * 垂直
 * 图标/文本
 */

public class VerticalIconTxtView extends LinearLayout {

  /**
   * Parsed once when the class loads and used when vic_textColor is absent.
   */
  public static final int Default_Text_Color = Color.parseColor("#333333");
  public static final int DEFAULT_SPACE = 8;
  private int iconRes;
  private int space;
  private String text;
  private int textColor;
  private int textSize;
  private ImageView iconView;
  private TextView txtView;

  public VerticalIconTxtView(Context context) {
    this(context, null);
  }

  public VerticalIconTxtView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalIconTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalIconTxtView,
        defStyleAttr, 0);
    iconRes = typedArray.getResourceId(R.styleable.VerticalIconTxtView_vic_icon, 0);
    // Defaults to 8dp converted to pixels; it becomes the top margin of the text.
    space = typedArray.getDimensionPixelOffset(R.styleable.VerticalIconTxtView_vic_space,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SPACE,
            getResources().getDisplayMetrics()));
    text = typedArray.getString(R.styleable.VerticalIconTxtView_vic_text);
    textColor = typedArray.getColor(R.styleable.VerticalIconTxtView_vic_textColor,
        Default_Text_Color);
    // Kept in pixels so that initTxtView applies it with COMPLEX_UNIT_PX, avoiding a second sp
    // scaling.
    textSize = typedArray.getDimensionPixelOffset(R.styleable.VerticalIconTxtView_vic_textSize,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
            getResources().getDisplayMetrics()));

    // Every value is copied into fields before recycle, since the array can't be read afterwards
    // and initView depends on them.
    typedArray.recycle();
    initView();
  }

  private void initView() {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    initIconView();
    initTxtView();
  }

  private void initIconView() {
    // The null check means the icon is created and added only once, even if the method runs again.
    if (iconView == null) {
      iconView = new ImageView(getContext());
      LayoutParams layoutParams = new LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
      );
      iconView.setLayoutParams(layoutParams);
      // CENTER_INSIDE only scales the image down, keeping its aspect ratio, and centers it across
      // the full width.
      iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      addView(iconView);
      iconView.setImageResource(iconRes);
    }
  }

  private void initTxtView() {
    if (txtView == null) {
      txtView = new TextView(getContext());
      txtView.setTextColor(textColor);
      txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      LayoutParams layoutParams = new LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
      );
      layoutParams.topMargin = space;
      txtView.setGravity(Gravity.CENTER);
      txtView.setLayoutParams(layoutParams);
      addView(txtView);
      txtView.setText(text);
    }
  }

  /**
   * Only the displayed text changes; the text field read from the attribute keeps its old value.
   */
  public void setText(String txt) {
    if (txtView != null) {
      txtView.setText(txt);
    }
  }

  public void setImage(int iconRes) {
    if (iconView != null) {
      iconView.setImageResource(iconRes);
    }
  }
}
