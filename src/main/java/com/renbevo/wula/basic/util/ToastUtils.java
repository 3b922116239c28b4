package com.renbevo.wula.basic.util;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showShortToast(CharSequence text) {
        // Utils.init must have run first. The application context lets the toast outlive the
        // calling screen.
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
