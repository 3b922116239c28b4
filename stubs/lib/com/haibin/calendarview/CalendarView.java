// Stand-in for CalendarView (com.haibin.calendarview), which Maven Central does not serve.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of weekday names over a pager of months (January 1971 to December 2055), each drawn by the
 * month view the layout names in app:month_view. Today is selected at first; a tapped day is
 * selected, a day of another month also turns to that month; swiping to another month selects its
 * first day (today in today's month). Scheme dates are marked through the month view's
 * onDrawScheme.
 */
public class CalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    int mCurMonthTextColor = Color.parseColor("#333333");
    int mOtherMonthTextColor = Color.parseColor("#BBBBBB");
    int mCurDayTextColor = Color.parseColor("#2F80ED");
    int mSelectedColor = Color.parseColor("#402F80ED");

    private final Calendar mToday = new Calendar();
    private Calendar mSelectedCalendar;
    private final Map<String, Calendar> mSchemeDates = new HashMap<>();
    private final Class<?> mMonthViewClass;
    private final ViewPager2 mMonthPager;
    private int mShownPosition;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        // Without app:month_view the name is null and Class.forName throws here. The library falls
        // back to its own default month view instead.
        String monthViewName = readString(attrs, "month_view");
        try {
            mMonthViewClass = Class.forName(monthViewName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("month_view " + monthViewName + " not found", e);
        }
        mSelectedColor = readColor(attrs, "selected_theme_color", mSelectedColor);
        mCurDayTextColor = readColor(attrs, "current_day_text_color", mCurDayTextColor);
        mCurMonthTextColor = readColor(attrs, "current_month_text_color", mCurMonthTextColor);
        mOtherMonthTextColor = readColor(attrs, "other_month_text_color", mOtherMonthTextColor);

        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday.setYear(now.get(java.util.Calendar.YEAR));
        mToday.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mToday.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mToday.setCurrentMonth(true);
        mSelectedCalendar = mToday;

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(mCurMonthTextColor);
            weekBar.addView(label, new LayoutParams(0, rowHeight * 2 / 3, 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMonthPager = new ViewPager2(context);
        mMonthPager.setAdapter(new MonthAdapter());
        mShownPosition = positionOf(mToday.getYear(), mToday.getMonth());
        mMonthPager.setCurrentItem(mShownPosition, false);
        mMonthPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onMonthShown(position);
            }
        });
        addView(mMonthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 6));
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    /**
     * Marks the day; the month view draws its scheme.
     */
    public void addSchemeDate(Calendar calendar) {
        mSchemeDates.put(calendar.toString(), calendar);
        invalidateMonths();
    }

    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        for (Calendar calendar : schemeDates.values()) {
            mSchemeDates.put(calendar.toString(), calendar);
        }
        invalidateMonths();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    boolean hasScheme(Calendar calendar) {
        return mSchemeDates.containsKey(calendar.toString());
    }

    /**
     * A day was tapped in a month view.
     */
    void onDayClick(Calendar calendar) {
        if (calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR) {
            // This listener and the one in onMonthShown are called without a null check, so a
            // CalendarView without an OnCalendarSelectListener throws on a tap here, unlike the
            // library, which skips unset listeners.
            mCalendarSelectListener.onCalendarOutOfRange(calendar);
            return;
        }
        mSelectedCalendar = calendar;
        invalidateMonths();
        mCalendarSelectListener.onCalendarSelect(calendar, true);
        int position = positionOf(calendar.getYear(), calendar.getMonth());
        if (position != mShownPosition) {
            mMonthPager.setCurrentItem(position, false);
        }
    }

    private void onMonthShown(int position) {
        if (position == mShownPosition) {
            return;
        }
        mShownPosition = position;
        int year = yearOf(position);
        int month = monthOf(position);
        // A swipe selects a day of the new month; a tap on another month's day already did.
        if (mSelectedCalendar.getYear() != year || mSelectedCalendar.getMonth() != month) {
            if (mToday.getYear() == year && mToday.getMonth() == month) {
                mSelectedCalendar = mToday;
            } else {
                Calendar first = new Calendar();
                first.setYear(year);
                first.setMonth(month);
                first.setDay(1);
                first.setCurrentMonth(true);
                mSelectedCalendar = first;
            }
            invalidateMonths();
            mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
        }
        // No null check here either: a month change without an OnMonthChangeListener throws in
        // this stub, where the library does nothing.
        mMonthChangeListener.onMonthChange(year, month);
    }

    private void invalidateMonths() {
        RecyclerView pages = (RecyclerView) mMonthPager.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).invalidate();
        }
    }

    private static int positionOf(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    private static int yearOf(int position) {
        return MIN_YEAR + position / 12;
    }

    private static int monthOf(int position) {
        return position % 12 + 1;
    }

    /**
     * Reads an attribute the app's resources declare under this name.
     */
    private TypedArray obtain(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        return getContext().obtainStyledAttributes(attrs, new int[]{id});
    }

    private String readString(AttributeSet attrs, String name) {
        TypedArray array = obtain(attrs, name);
        String value = array.getString(0);
        array.recycle();
        return value;
    }

    private int readColor(AttributeSet attrs, String name, int defaultColor) {
        TypedArray array = obtain(attrs, name);
        int value = array.getColor(0, defaultColor);
        array.recycle();
        return value;
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MonthView monthView;
            try {
                monthView = (MonthView) mMonthViewClass.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create month view " + mMonthViewClass.getName(), e);
            }
            monthView.setCalendarView(CalendarView.this);
            monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(monthView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((MonthView) holder.itemView).setup(yearOf(position), monthOf(position));
        }

        @Override
        public int getItemCount() {
            return positionOf(MAX_YEAR, 12) + 1;
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
