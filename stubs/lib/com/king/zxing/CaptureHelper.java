// Stand-in for zxing-lite 1.x (com.king.zxing), which Maven Central does not serve.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;

/**
 * The camera is a device, so the code comes from outside it: decode(String) takes a code's text,
 * as a scan would find it. A result goes to the activity's onResultCallback; when that does not
 * take it, the activity finishes with the text under CaptureActivity.KEY_RESULT. After a result,
 * codes are ignored until restartPreviewAndDecode.
 */
public class CaptureHelper {

    private final CaptureActivity mActivity;
    private boolean mDecoding = true;

    /**
     * Unlike the library's, this helper takes no camera preview or viewfinder views.
     */
    CaptureHelper(CaptureActivity activity) {
        mActivity = activity;
    }

    /**
     * Ready for the next code.
     */
    public void restartPreviewAndDecode() {
        mDecoding = true;
    }

    /**
     * Hands over a scanned code; false when it was not taken (not ready, or no text).
     */
    public boolean decode(String result) {
        if (!mDecoding || result == null) {
            return false;
        }
        mDecoding = false;
        if (!mActivity.onResultCallback(result)) {
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_RESULT, result));
            mActivity.finish();
        }
        return true;
    }
}
