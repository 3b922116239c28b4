package com.renbevo.wula.basic.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

    /**
     * Hides the keyboard shown for the given view's window.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The service is looked up through the view's context, so this works for a view in a
        // dialog too.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 put no condition on hiding, unlike HIDE_IMPLICIT_ONLY.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view is always attached to the activity's window, so its token still
            // reaches the keyboard.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }
}
