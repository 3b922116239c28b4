package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text folded to MAX_COLLAPSED_LINES lines with a "展开"/"收起" toggle below it; the toggle shows
 * only when the text is longer than that. In a list, setText(text, position) keeps each row's
 * folded state by position, so a recycled view shows the state of the row it now holds.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 3;

    /**
     * Folded state per list position. A position never toggled reads as folded (true).
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
    private TextView mContentView;
    private TextView mToggleView;
    private boolean mCollapsed = true;
    /**
     * Set only when text or state changes, so ordinary measures skip the double measure below.
     */
    private boolean mRelayout;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new TextView(context);
        mContentView.setTextColor(Color.parseColor("#333333"));
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggleView = new TextView(context);
        mToggleView.setTextColor(Color.parseColor("#3F7EF0"));
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                // Stored by position, so setText restores this row's state when the view is
                // recycled.
                mCollapsedStatus.put(mPosition, mCollapsed);
                updateToggle();
            }
        });
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text, int position) {
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        mContentView.setText(text);
        updateToggle();
    }

    private void updateToggle() {
        mToggleView.setText(mCollapsed ? "展开" : "收起");
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measured once unfolded to count the lines, then again folded if it is too long.
        mToggleView.setVisibility(GONE);
        // Lines are counted with no limit. With the fold's limit set, the count would stop at 3.
        mContentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text keeps the toggle gone, and the first measure stands.
        if (mContentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            // Unfolded long text keeps no line limit but still shows "收起".
            mContentView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleView.setVisibility(VISIBLE);
        // Measured again because the line limit and the toggle's visibility changed the children's
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
