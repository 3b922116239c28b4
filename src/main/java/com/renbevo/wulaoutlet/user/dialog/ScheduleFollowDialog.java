/*
 * Dialog for following up a schedule, with a time and a remark. The time starts as the moment the
 * dialog object was created and is shown in year-month-day hour:minute form. Tapping the time
 * opens a picker that is built once and reused. Each choice replaces mTime and the label together.
 * Sure closes the dialog and passes mTime and the remark to the listener set through setListener.
 */
package com.renbevo.wulaoutlet.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renbevo.wula.basic.util.DateUtils;
import com.renbevo.wulaoutlet.user.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 跟进日程：跟进时间（默认现在，点击可选）和跟进备注
 */
public class ScheduleFollowDialog extends AlertDialog implements View.OnClickListener {

    private TextView mTvTime;
    private EditText mEdittext;
    /**
     * Set when the object is constructed, not when it is shown; it keeps the last picked value if
     * the picker is opened again.
     */
    private Date mTime = new Date();
    private TimePickerView mTimePickerView;
    private OnSureListener mListener;

    public ScheduleFollowDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_schedule_follow);
        mTvTime = findViewById(R.id.tv_time);
        mEdittext = findViewById(R.id.edittext);
        // The label and mTime start out in agreement, and onTimeSelect keeps them so.
        mTvTime.setText(DateUtils.DateToString(mTime, DateUtils.DateStyle.YYYY_MM_DD_HH_MM));
        mTvTime.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // 允许弹窗中的输入框弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time) {
            showTimePicker();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_sure) {
            // The remark is not checked, so an empty string can reach the listener.
            dismiss();
            if (mListener != null) {
                mListener.onSure(mTime, mEdittext.getText().toString());
            }
        }
    }

    private void showTimePicker() {
        // Built lazily on the first tap and reused after that; setType turns on year through
        // minute and leaves seconds off.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The time and its label are updated together, so the label always shows what
                    // Sure will send.
                    mTime = date;
                    mTvTime.setText(DateUtils.DateToString(date, DateUtils.DateStyle.YYYY_MM_DD_HH_MM));
                }
            }).setType(new boolean[]{true, true, true, true, true, false}).build();
        }
        // Every opening starts the picker at the current mTime rather than at the time of the last
        // opening.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTime);
        mTimePickerView.setDate(calendar);
        mTimePickerView.show();
    }

    /**
     * Returns this for chaining; with no listener set, Sure only closes the dialog.
     */
    public ScheduleFollowDialog setListener(OnSureListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnSureListener {
        void onSure(Date time, String remark);
    }
}
