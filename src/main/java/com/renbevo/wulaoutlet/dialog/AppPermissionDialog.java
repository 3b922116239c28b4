/*
 * A bottom-anchored dialog that cannot be cancelled shows a permission notice, and every
 * occurrence of the agreement and policy phrases in it becomes a tappable span. onCreate inflates
 * the layout, builds the spanned text through generateSp, wires both buttons and then sizes the
 * window. All buttons and spans report through the single listener set by setListener. Buttons
 * always dismiss after calling it, while span taps leave the dialog open. The listener is
 * null-checked at click time, so setListener can be called before or after show.
 */
package com.renbevo.wulaoutlet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.renbevo.wulaoutlet.R;

public class AppPermissionDialog extends Dialog {

    /**
     * Single receiver for all four callbacks; while it is null, buttons only dismiss and span taps
     * do nothing.
     */
    private OnPermissionClickListener mListener;
    private QMUIRoundButton btnCancel;
    private QMUIRoundButton btnSure;
    private QMUISpanTouchFixTextView fixTextView;

    public AppPermissionDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_permission);
        fixTextView = findViewById(R.id.fixTextView);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSure = findViewById(R.id.btn_sure);

        // Span taps need a movement method on the text view, so this setup must come before the
        // spanned text is assigned.
        fixTextView.setMovementMethodDefault();
        fixTextView.setNeedForceEventToParent(true);
        // fixTextView must already be assigned here, because generateSp passes it into each span
        // it creates.
        fixTextView.setText(generateSp(getContext().getResources().getString(R.string.str_app_permission),
                getContext().getResources().getString(R.string.str_app_agreement), getContext().getResources().getString(R.string.str_app_policy)));

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSure();
                }
                // The callback runs first, while the dialog is still showing, and the dismiss
                // follows.
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickCancel();
                }
                dismiss();
            }
        });

        // 点击空白区域不可取消
        setCanceledOnTouchOutside(false);
        // 返回键不可取消
        setCancelable(false);
        initDialogParams();
    }

    /**
     * Stretches the window to full width, pins it to the bottom with height wrapping the content,
     * and zeroes the decor padding so the content reaches the screen edges.
     */
    private void initDialogParams() {
        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.PopupBottomStyle;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Scans sourceStr for every non-overlapping occurrence of agreement, then of policy, and
     * attaches a touchable span to each. For example, in "read A and A" with agreement "A", spans
     * cover [5,6) and [11,12).
     */
    private SpannableString generateSp(String sourceStr, final String agreement, final String policy) {
        SpannableString spannableString = new SpannableString(sourceStr);
        int currentIndex = 0;
        while (true) {
            int start = sourceStr.indexOf(agreement, currentIndex);
            if (start > -1) {
                // Resuming after the match moves the search forward each pass; agreement must be
                // non-empty, or indexOf keeps returning currentIndex and the loop never ends.
                currentIndex = start + agreement.length();
                // The two attr ids set the span's normal and pressed text colors.
                QMUITouchableSpan spannableSpan = new QMUITouchableSpan(this.fixTextView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (mListener != null) {
                            mListener.onClickAgreement();
                        }
                    }
                };
                // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, while text
                // inserted at its end does not.
                spannableString.setSpan(spannableSpan, start, currentIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        // The policy scan restarts from 0 and is independent of the agreement scan, so if the
        // phrases overlap, both spans cover the shared range.
        currentIndex = 0;
        while (true) {
            int start = sourceStr.indexOf(policy, currentIndex);
            if (start > -1) {
                currentIndex = start + policy.length();
                QMUITouchableSpan spannableSpan1 = new QMUITouchableSpan(this.fixTextView, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, 0, 0) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (mListener != null) {
                            mListener.onClickPolicy();
                        }
                    }
                };
                spannableString.setSpan(spannableSpan1, start, currentIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        return spannableString;
    }

    /**
     * Returns this so it can be chained, for example new
     * AppPermissionDialog(ctx).setListener(l).show().
     */
    public AppPermissionDialog setListener(OnPermissionClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Sure and Cancel fire just before the dialog dismisses itself; Agreement and Policy fire on
     * span taps and leave it open.
     */
    public interface OnPermissionClickListener {
        void onClickSure();

        void onClickCancel();

        void onClickAgreement();

        void onClickPolicy();
    }
}
