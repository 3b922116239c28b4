package com.renbevo.wulaoutlet.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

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
        // 1024 is the window flag value for WindowManager.LayoutParams.FLAG_FULLSCREEN, which
        // hides the status bar.
        win.addFlags(1024);
        if (Build.VERSION.SDK_INT >= 21) {
            // Consuming the system window insets stops the decor view from padding content for
            // system bars, so the guide image can reach the screen edges.
            ViewCompat.setOnApplyWindowInsetsListener(win.getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    /**
     * Runs on every onStart, so the fullscreen state returns each time the dialog is shown again.
     */
    private void dialogFullscreenStart() {
        // 2822 is the sum of flags 2 + 4 + 256 + 512 + 2048: hide navigation, fullscreen, layout
        // stable, layout hide navigation and immersive.
        getWindow().getDecorView().setSystemUiVisibility(2822);
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
    }
}
