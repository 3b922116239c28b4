// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the results the share apps send back to the activity; with no share app there are none
 * outstanding, so onActivityResult has nothing to finish.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Empty here, while the SDK finishes pending shares from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
