// Stand-in for zxing-lite 1.x (com.king.zxing), which Maven Central does not serve (only 2.x, whose
// camera libraries are not served).
package com.king.zxing;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The scan screen: it shows getLayoutId() (a plain frame when 0) and hands codes to
 * onResultCallback through its CaptureHelper. With no camera, codes come from outside, through
 * captureHelper.decode.
 */
public class CaptureActivity extends AppCompatActivity {

    /**
     * The result intent's extra holding the code when onResultCallback does not take it.
     */
    public static final String KEY_RESULT = "SCAN_RESULT";

    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(new FrameLayout(this));
        }
        initUI();
    }

    public void initUI() {
        mCaptureHelper = new CaptureHelper(this);
        // There is no torch without a camera.
        View ivTorch = getIvTorchId() != 0 ? findViewById(getIvTorchId()) : null;
        if (ivTorch != null) {
            ivTorch.setVisibility(View.GONE);
        }
    }

    public int getLayoutId() {
        // The library's default here is its own scan layout; in this stub, 0 gives an empty frame.
        return 0;
    }

    public int getIvTorchId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    /**
     * A code was read; true when handled here, false to finish with it as the result.
     */
    public boolean onResultCallback(String result) {
        return false;
    }
}
