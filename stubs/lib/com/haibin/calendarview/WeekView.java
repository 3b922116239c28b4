// Stand-in for CalendarView (com.haibin.calendarview), which Maven Central does not serve.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The hooks of a one-row week view, Sunday first: the same as MonthView's without the row offset.
 * The app's layouts create no week view, so nothing draws them.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    int getRowCount() {
        return 1;
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
