/*
 * Lets the user choose a visit method from four radio buttons, where the fourth reveals a text
 * field for free input, and reports the result through onOrderVisitListener. The listener is read
 * only inside the button handlers, so setListener works whether it is called before or after the
 * dialog is shown.
 */
package com.renbevo.wulaoutlet.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renbevo.wula.basic.util.ToastUtils;
import com.renbevo.wulaoutlet.order.R;

/**
 * 拜访方式
 */
public class OrderVisitDialog extends AlertDialog {
    private RadioGroup mRadioGroup;
    private RadioButton mRb1, mRb2, mRb3, mRb4;
    private EditText mEdittext;

    /**
     * Optional; when null, both buttons still close the dialog but nothing is reported.
     */
    private onOrderVisitListener mListener;

    public OrderVisitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dialog_visit);

        mRb1 = findViewById(R.id.rb1);
        mRb2 = findViewById(R.id.rb2);
        mRb3 = findViewById(R.id.rb3);
        mRb4 = findViewById(R.id.rb4);
        mEdittext = findViewById(R.id.edittext);
        // These lookups run after setContentView inside onCreate, so the fields stay null until
        // the dialog is first shown.
        mRadioGroup = findViewById(R.id.rg_group);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

                if (mListener != null) {
                    mListener.onDismiss();
                }

            }
        });


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the fourth option shows the input field; choosing any other hides it again,
                // but text already typed is kept.
                if (checkedId == com.renbevo.wulaoutlet.common.R.id.rb4) {
                    mEdittext.setVisibility(View.VISIBLE);
                } else {
                    mEdittext.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks confirm with a toast only when the fourth option is checked and its field
                // has zero length; a field of spaces passes.
                if (mRb4.isChecked() && TextUtils.isEmpty(mEdittext.getText())) {
                    ToastUtils.showShortToast("请输入内容");
                    return;
                }

                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing.
                dismiss();

                if (mListener != null) {
                    // Stays null when no option is checked, so onSelect then receives null. With
                    // rb2 checked it gets rb2's label; with rb4 checked it gets the typed text.
                    String value = null;

                    if (mRb4.isChecked()) {
                        value = mEdittext.getText().toString();
                    } else if (mRb1.isChecked()) {
                        value = mRb1.getText().toString();
                    } else if (mRb2.isChecked()) {
                        value = mRb2.getText().toString();
                    } else if (mRb3.isChecked()) {
                        value = mRb3.getText().toString();
                    }

                    mListener.onSelect(value);
                }
            }
        });

        // Back presses and outside taps cannot close the dialog, so it ends only through the close
        // or confirm button. Close always calls onDismiss and confirm always calls onSelect.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 允许弹窗中的输入框弹出软键盘
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Returns this for chaining, for example new
     * OrderVisitDialog(context).setListener(listener).show().
     */
    public OrderVisitDialog setListener(onOrderVisitListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * 选择结果
     */
    public interface onOrderVisitListener {
        /**
         * Receives the checked option's label, the typed text for the fourth option, or null if
         * nothing was checked.
         */
        void onSelect(String visitType);

        /**
         * Called only from the close button, after the dialog is dismissed.
         */
        void onDismiss();

    }
}
