/*
 * Week-row counterpart of the month cell drawer, with the same selected circle, scheme dot and day
 * label. The library passes only an x offset because a week view is a single row, so vertical
 * positions are measured from the view's top. onPreviewHook sets the selection radius from the
 * current cell size before drawing.
 */
package com.renbevo.wulaoutlet.user.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class ScheduleWeekView extends WeekView {

    private int mRadius;

    private int mSchemeRadius;
    private int paddingBottom;

    public ScheduleWeekView(Context context) {
        super(context);
        mSchemeRadius = dipToPx(context, 2);
        paddingBottom = dipToPx(context, 8);
    }


    @Override
    protected void onPreviewHook() {
        // Two fifths of the shorter cell side, rounded down at the division: a 90 wide, 60 high
        // cell gives 60/5 = 12, times 2 = 24.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // With no y offset, the centre is half the cell height plus the dot radius from the top.
        int cy = mItemHeight / 2+ mSchemeRadius;

        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return true;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        final int cx = x + mItemWidth / 2;
        // The dot sits paddingBottom plus two dot radii above the row's bottom edge.
        final int top = mItemHeight - paddingBottom;
        canvas.drawCircle(cx, top - mSchemeRadius * 2, mSchemeRadius, mCurMonthTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The baseline is raised 1 dp above the library's text baseline.
        float cy = mTextBaseLine - dipToPx(getContext(), 1);

        String text;
        if (calendar.isCurrentDay()){
            text="今";
        }else{
            text=String.valueOf(calendar.getDay());
        }
        Paint paint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ?
                mCurMonthTextPaint
                : mOtherMonthTextPaint;
        canvas.drawText(text,
                cx,
                cy,
                paint);
    }
    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
