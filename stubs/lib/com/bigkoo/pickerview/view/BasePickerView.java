// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The picker is a plain dialog: its content above, cancel and confirm buttons below; confirming
 * hands the chosen values to the listener through returnData.
 */
public abstract class BasePickerView {

    protected final Context context;
    private AlertDialog mDialog;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * The dialog's content: the wheels.
     */
    protected abstract View getContentView();

    /**
     * Passes the chosen values to the listener; clickView is the confirm button.
     */
    protected abstract void returnData(View clickView);

    public void show() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(context)
                    .setView(getContentView())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnData(((AlertDialog) dialog).getButton(which));
                        }
                    })
                    .create();
        }
        mDialog.show();
    }
}
