// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second, those chosen by the type shown; each
 * wheel's range follows the wheels before it so only times within the range can be picked. It
 * starts at the time given by setDate, else now, and keeps the last choice between shows.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final int[] mStart;
    private final int[] mEnd;
    /**
     * The chosen time, one value per wheel; the month is 1 to 12.
     */
    private final int[] mValues;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private LinearLayout mContentView;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate,
                          Calendar endDate) {
        super(context);
        mListener = listener;
        mType = type;
        mStart = startDate != null ? toValues(startDate) : new int[]{1900, 1, 1, 0, 0, 0};
        mEnd = endDate != null ? toValues(endDate) : new int[]{2100, 12, 31, 23, 59, 59};
        mValues = toValues(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        int[] values = toValues(date);
        System.arraycopy(values, 0, mValues, 0, values.length);
        if (mContentView != null) {
            updateWheels();
        }
    }

    @Override
    protected View getContentView() {
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER);
        for (int i = 0; i < mWheels.length; i++) {
            final int index = i;
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mValues[index] = newVal;
                    updateWheels();
                }
            });
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            if (i >= mType.length || !mType[i]) {
                mWheels[i].setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
            }
            mContentView.addView(mWheels[i]);
            mContentView.addView(unit);
        }
        updateWheels();
        return mContentView;
    }

    @Override
    public void show() {
        super.show();
        updateWheels();
    }

    @Override
    protected void returnData(View clickView) {
        if (mListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        mListener.onTimeSelect(calendar.getTime(), clickView);
    }

    /**
     * Each wheel's bounds: the range's own value where every wheel before it sits on the range's
     * start (or end), the field's natural bound otherwise; then the value is kept within them.
     */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < mValues.length; i++) {
            int lower = atStart ? mStart[i] : naturalMin(i);
            int upper = atEnd ? mEnd[i] : naturalMax(i);
            mValues[i] = Math.max(lower, Math.min(upper, mValues[i]));
            if (mWheels[i] != null) {
                mWheels[i].setMaxValue(upper);
                mWheels[i].setMinValue(lower);
                mWheels[i].setValue(mValues[i]);
            }
            atStart = atStart && mValues[i] == mStart[i];
            atEnd = atEnd && mValues[i] == mEnd[i];
        }
    }

    private int naturalMin(int index) {
        return index == 1 || index == 2 ? 1 : 0;
    }

    private int naturalMax(int index) {
        switch (index) {
            case 1:
                return 12;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(mValues[0], mValues[1] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int[] toValues(Calendar calendar) {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = calendar.get(FIELDS[i]);
        }
        values[1] += 1;
        return values;
    }
}
