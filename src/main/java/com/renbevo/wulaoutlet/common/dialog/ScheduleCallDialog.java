/*
 * Asks the user to record the result of a scheduled call by picking one of four radio options or,
 * with the fourth option, typing a note. onCreate inflates the layout, finds the views and wires
 * the listeners. onClick turns the close, cancel and confirm taps into at most one
 * OnFollowListener callback. The close icon reports nothing, cancel reports the fixed text for
 * "not connected", and confirm reports the chosen option's label or the typed text. The dialog is
 * always dismissed before the callback runs.
 */
package com.renbevo.wulaoutlet.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbevo.wula.basic.util.ToastUtils;
import com.renbevo.wulaoutlet.common.R;

public class ScheduleCallDialog extends AlertDialog  implements View.OnClickListener{

    private ImageView mIvClose;
    private RadioGroup mRadioGroup;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    private EditText mEdittext;
    private TextView mTvCancel;
    private TextView mTvSure;
    private OnFollowListener mListener;


    public ScheduleCallDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule_call);
        mIvClose = findViewById(R.id.iv_close);
        mRadioGroup = findViewById(R.id.rg_group);
        mRb1 = findViewById(R.id.rb1);
        mRb2 = findViewById(R.id.rb2);
        mRb3 = findViewById(R.id.rb3);
        mRb4 = findViewById(R.id.rb4);
        mEdittext = findViewById(R.id.edittext);
        mTvCancel = findViewById(R.id.btn_cancel);
        mTvSure = findViewById(R.id.btn_sure);
        initListener();
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM on its window; clearing it lets the soft
        // keyboard open for the EditText.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text field appears only while the fourth option is checked; picking another
                // option hides it but keeps any typed text.
                if (checkedId == R.id.rb4) {
                    mEdittext.setVisibility(View.VISIBLE);
                } else {
                    mEdittext.setVisibility(View.GONE);
                }
            }
        });
        mIvClose.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            // Unlike the close icon, cancel still reports a result to the listener.
            dismiss();
            if (mListener != null) {
                mListener.onFollow("未接通");
            }
        } else if (v.getId() == R.id.btn_sure) {
            // Confirming the free-text option with an empty field shows a toast asking for input
            // and keeps the dialog open.
            if (mRb4.isChecked() && TextUtils.isEmpty(mEdittext.getText())) {
                ToastUtils.showShortToast("请输入内容");
                return;
            }
            // Dismisses before the callback, so the dialog is closed even when no listener is set.
            dismiss();
            if (mListener != null) {
                // Stays null if no option is checked, and the listener receives that null.
                String result = null;
                if (mRb4.isChecked()) {
                    result = mEdittext.getText().toString();
                } else if (mRb1.isChecked()) {
                    result = mRb1.getText().toString();
                } else if (mRb2.isChecked()) {
                    result = mRb2.getText().toString();
                } else if (mRb3.isChecked()) {
                    result = mRb3.getText().toString();
                }
                mListener.onFollow(result);
            }
        }
        
    }

    /**
     * Returns the dialog so it can be chained after the constructor; a listener set later replaces
     * the earlier one.
     */
    public ScheduleCallDialog setListener(OnFollowListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Receives the chosen label, the typed note, the fixed cancel text, or null when confirm is
     * tapped with nothing checked.
     */
    public interface OnFollowListener{
        void onFollow(String content);
    }
}
