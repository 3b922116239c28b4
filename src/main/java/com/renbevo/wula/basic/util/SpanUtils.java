package com.renbevo.wula.basic.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each set… call styles the piece appended just before it.
 * With with(textView), create() also puts the text into that view.
 */
public class SpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private TextView mTextView;
    /**
     * mStart and mEnd bound the last appended piece. Each set… call styles only that range.
     */
    private int mStart;
    private int mEnd;

    public SpanUtils() {
    }

    public static SpanUtils with(TextView textView) {
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.mTextView = textView;
        return spanUtils;
    }

    /**
     * Appends text; null appends nothing (and leaves an empty piece to style).
     */
    public SpanUtils append(CharSequence text) {
        // Taken before appending, so each piece starts where the previous text ended.
        mStart = mBuilder.length();
        if (text != null) {
            mBuilder.append(text);
        }
        mEnd = mBuilder.length();
        return this;
    }

    /**
     * Appends text and then a line break; the piece styled next is the text without the break.
     */
    public SpanUtils appendLine(CharSequence text) {
        append(text);
        // The break is added after mEnd is set, so it stays outside the styled range.
        mBuilder.append('\n');
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    /**
     * size in sp when isSp, else in px.
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        // Converted with the system display metrics. For example, 14 sp at a scaled density of 3
        // gives 42 px.
        int px = isSp ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                Resources.getSystem().getDisplayMetrics())) : size;
        return setSpan(new AbsoluteSizeSpan(px));
    }

    private SpanUtils setSpan(Object span) {
        // An empty piece gets no span. This covers null text and no append yet, when both bounds
        // are 0.
        if (mEnd > mStart) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking this piece's style.
            mBuilder.setSpan(span, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        if (mTextView != null) {
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }
}
