/*
 * Draws month-grid cells for the calendar library: the selected day gets a filled circle, days
 * with a scheme get a small dot near the cell bottom, and each cell shows its day number or 今 for
 * today. The library supplies the cell size, text baseline and paints. onPreviewHook sets the
 * circle radius from the current cell size before cells are drawn.
 */
package com.renbevo.wulaoutlet.user.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class ScheduleMonthView extends MonthView {

    private int mRadius = 0;//圆环渲染半径

    private int mSchemeRadius;//标记半径
    private int paddingBottom;

    public ScheduleMonthView(Context context) {
        super(context);
        mSchemeRadius = dipToPx(context, 2);
        paddingBottom = dipToPx(context, 8);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens first: a 100 by 80 cell gives 80/5 = 16, times 2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // The centre is pushed below the cell middle by the dot radius.
        int cy = y + mItemHeight / 2 + mSchemeRadius;

        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        final int cx = x + mItemWidth / 2;
        // The dot centre sits paddingBottom plus two dot radii above the cell bottom.
        final int top = mItemHeight + y - paddingBottom;
        canvas.drawCircle(cx, top - mSchemeRadius * 2, mSchemeRadius, mCurMonthTextPaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float cy = y + mTextBaseLine - dipToPx(getContext(), 1);

        String text;
        if (calendar.isCurrentDay()) {
            text = "今";
        } else {
            text = String.valueOf(calendar.getDay());
        }
        Paint paint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint
                : mOtherMonthTextPaint;
        canvas.drawText(text, cx, cy, paint);
    }

    private static int dipToPx(Context context, float dpi) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5
        // + 0.5 = 6.
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
