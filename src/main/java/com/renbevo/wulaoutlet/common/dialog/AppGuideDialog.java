/*
 * Shows a full-screen guide image in a dialog that closes on a tap on the image, on back, or on a
 * touch outside. onCreate inflates the layout, wires the tap, and prepares the window with the
 * fullscreen flag and inset handling. Each onStart then hides the status and navigation bars and
 * stretches the window over the whole screen.
 */
package com.renbevo.wulaoutlet.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.renbevo.wulaoutlet.common.R;

public class AppGuideDialog extends Dialog {
    public AppGuideDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_guide);
        // Tapping the image closes the guide; iv_img must exist in dialog_app_guide or
        // findViewById returns null and this line throws.
        findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setCanceledOnTouchOutside(true);
        setCancelable(true);
        setDialogFullscreen(getWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogFullscreenStart();
    }

    private void setDialogFullscreen(Window win) {
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Consuming the system window insets keeps views from getting padding for the bars, so
            // the content can draw beneath them; this is applied only on Lollipop and later.
            ViewCompat.setOnApplyWindowInsetsListener(win.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    private void dialogFullscreenStart() {
        // Set in onStart so the immersive state is applied again each time the dialog starts; with
        // SYSTEM_UI_FLAG_IMMERSIVE the bars return after a swipe from the edge.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Forces the window to cover the screen whatever size CustomDialogTheme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
