/*
 * Dialog that asks for a reason before a schedule is cancelled. onCreate inflates the layout and
 * wires both buttons. Cancel only closes the dialog. Sure closes it and passes the typed text to
 * the listener given to setListener.
 */
package com.renbevo.wulaoutlet.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.renbevo.wula.basic.util.ToastUtils;
import com.renbevo.wulaoutlet.user.R;

/**
 * 取消日程：填写取消原因
 */
public class ScheduleCancelDialog extends AlertDialog implements View.OnClickListener {

    private EditText mEdittext;
    private OnSureListener mListener;

    public ScheduleCancelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_schedule_cancel);
        // The views exist only after setContentView in onCreate, so mEdittext is null until the
        // dialog has been shown.
        mEdittext = findViewById(R.id.edittext);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // 允许弹窗中的输入框弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_sure) {
            // A reason is required; with an empty field the dialog stays open.
            if (TextUtils.isEmpty(mEdittext.getText())) {
                // TextUtils.isEmpty checks only length, so a reason made of spaces is accepted.
                ToastUtils.showShortToast("请输入取消原因");
                return;
            }
            // The dialog is dismissed first, and the text is read from the field afterwards.
            dismiss();
            if (mListener != null) {
                mListener.onSure(mEdittext.getText().toString());
            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor; with no listener, Sure just closes
     * the dialog.
     */
    public ScheduleCancelDialog setListener(OnSureListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnSureListener {
        void onSure(String reason);
    }
}
