/*
 * Builds a general-purpose dialog with an optional title, close icon, message or custom content
 * view, and up to two buttons. Callers configure it through the nested Build, whose create copies
 * each option onto a new dialog. The dialog's setters only store values until onCreate has found
 * the views. onCreate then runs setupView, which calls every setter again with the stored values
 * so the views reflect them. Setters called after creation update the views at once. Each button
 * either hands the click to its listener or, with no listener, dismisses the dialog.
 */
package com.renbevo.wulaoutlet.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.renbevo.wulaoutlet.common.R;

/**
 * description：通用弹框.
 */

public class CommonDialog extends Dialog {

    private TextView mTitleView;
    private ImageView ivClose;
    private FrameLayout contentContainer;
    private LinearLayout llBottom;
    private QMUIAlphaTextView btnLeft;
    private QMUIAlphaTextView btnRight;
    /**
     * A listener that is set takes over the click completely, so it must dismiss the dialog itself
     * if that is wanted.
     */
    private CommonDialogClickListener leftListener, rightListener;
    /**
     * Public and read back by setupView in onCreate; a null or empty button text hides that
     * button.
     */
    public CharSequence title, message, leftButtonText, rightButtonText;//默认两个按钮
    public boolean hasDismissImg;
    public View viewLayout;
    private TextView tvMessage;
    private RelativeLayout rlTitle;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
        // Must follow initView: the setters skip all view work while their view fields are still
        // null.
        setupView();
        initListener();
    }

    /**
     * Re-applies the stored values that setters or Build.apply recorded before the views existed;
     * the order matches Build.apply except for the close icon and content view.
     */
    private void setupView() {
        setTitle(title);
        setMessage(message);
        showCloseImg(hasDismissImg);
        setViewLayout(viewLayout);
        //两个按钮
        setLeftButtonText(leftButtonText, leftListener);
        setRightButtonText(rightButtonText, rightListener);
    }

    private void initView() {
        rlTitle = findViewById(R.id.rl_title);
        mTitleView = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        contentContainer = findViewById(R.id.content_container);
        tvMessage = findViewById(R.id.content);
        llBottom = findViewById(R.id.ll_bottom);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open unless the listener dismisses it; without
                // one, a click simply closes the dialog.
                if (leftListener != null) {
                    leftListener.onClick(CommonDialog.this, v);
                } else {
                    CommonDialog.this.dismiss();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(CommonDialog.this, v);
                } else {
                    CommonDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate the title is only stored and shown later by setupView.
        if (mTitleView == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the title row text
        // instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Private, but Build.apply can call it because Build is nested in this class.
     */
    private void showCloseImg(boolean hasDismissImg) {
        this.hasDismissImg = hasDismissImg;
        if (ivClose == null) {
            return;
        }
        if (hasDismissImg) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the title, an empty message does not hide the view; tvMessage just shows no text.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (tvMessage == null) {
            return;
        }
        tvMessage.setText(message);
    }

    /**
     * Text and listener are stored together, so a call with a null listener removes any earlier
     * one.
     */
    public void setLeftButtonText(CharSequence text, CommonDialogClickListener listener) {
        leftButtonText = text;
        leftListener = listener;
        if (btnLeft == null) {
            return;
        }

        // For example, a Build with only setLeftButtonText("OK", null) shows one left button that
        // dismisses the dialog, and the right button stays GONE.
        if (TextUtils.isEmpty(leftButtonText)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setText(text);
            btnLeft.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonText(CharSequence text, CommonDialogClickListener listener) {
        rightButtonText = text;
        rightListener = listener;

        if (btnRight == null) {
            return;
        }

        if (TextUtils.isEmpty(rightButtonText)) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setText(text);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call before onCreate, like the setters above; once the views exist a given view takes
     * the place of the message in contentContainer.
     */
    private void setViewLayout(View viewLayout) {
        this.viewLayout = viewLayout;
        // A null view leaves the container unchanged, so the message keeps showing.
        if (contentContainer == null || viewLayout == null) {
            return;
        }
        contentContainer.removeAllViews();
        contentContainer.addView(viewLayout);
    }

    /**
     * Receives the dialog so the handler can dismiss it or read its state without holding its own
     * reference.
     */
    public interface CommonDialogClickListener {

        void onClick(CommonDialog commonDialog, View v);
    }

    /**
     * Gathers options with chained setters and applies them only when create is called, so a Build
     * can create several independent dialogs.
     */
    public static class Build {

        private final Context mContext;
        private boolean isFillWidth;
        private boolean isStickBottom;
        private boolean isCancelable;
        private boolean isCanceledOnTouchOutside;
        private DialogInterface.OnDismissListener onDismissListener;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private boolean hasDismissImg;
        private View mViewLayout;
        private CharSequence mLeftButtonText;
        private CharSequence mRightButtonText;
        private CommonDialogClickListener mLeftListener;
        private CommonDialogClickListener mRightListener;


        /**
         * Defaults: back press cancels the dialog and an outside touch does not.
         */
        public Build(Context context) {
            this.mContext = context;
            this.isCancelable = true;
            this.isCanceledOnTouchOutside = false;
        }

        public Build setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Build setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Build setViewLayout(View viewLayout) {
            mViewLayout = viewLayout;
            return this;
        }

        public Build setHasDismissImg(boolean hasDismissImg) {
            this.hasDismissImg = hasDismissImg;
            return this;
        }

        public Build setLeftButtonText(CharSequence leftButtonText, CommonDialogClickListener leftListener) {
            mLeftButtonText = leftButtonText;
            mLeftListener = leftListener;
            return this;
        }

        @SuppressWarnings("unused")
        public Build setRightButtonText(CharSequence rightButtonText, CommonDialogClickListener rightListener) {
            mRightButtonText = rightButtonText;
            mRightListener = rightListener;
            return this;
        }

        @SuppressWarnings("unused")
        public Build setFillWidth(boolean fillWidth) {
            isFillWidth = fillWidth;
            return this;
        }

        @SuppressWarnings("unused")
        public Build setStickBottom(boolean stickBottom) {
            isStickBottom = stickBottom;
            return this;
        }

        @SuppressWarnings("unused")
        public Build setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @SuppressWarnings("unused")
        public Build setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        /**
         * Runs before the dialog is shown, so every setter here only stores the value; the views
         * get it later from setupView in onCreate.
         */
        private void apply(CommonDialog dialog) {
            dialog.setTitle(this.mTitle);
            dialog.setMessage(this.mMessage);
            dialog.setViewLayout(this.mViewLayout);
            dialog.showCloseImg(hasDismissImg);
            //两个按钮
            dialog.setLeftButtonText(this.mLeftButtonText, this.mLeftListener);
            dialog.setRightButtonText(this.mRightButtonText, this.mRightListener);
        }

        /**
         * Builds a new dialog each call; showing it is up to the caller unless show is used.
         */
        public CommonDialog create() {

            CommonDialog commonDialog = new CommonDialog(mContext);
            apply(commonDialog);
            // Cancel settings are applied after apply and outside it, because they are Dialog
            // window properties rather than stored fields.
            commonDialog.setCancelable(isCancelable);
            commonDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

            // A dismiss listener is attached only when one is set, so a null one never replaces a
            // listener added elsewhere.
            if (onDismissListener != null) {
                commonDialog.setOnDismissListener(onDismissListener);
            }

            return commonDialog;
        }

        /**
         * Shows the new dialog at once, which triggers onCreate and thus setupView, and returns it
         * so the caller can dismiss it later.
         */
        public CommonDialog show() {
            CommonDialog commonDialog = create();
            commonDialog.show();
            return commonDialog;
        }

    }

}
