// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A thumbnail given by URL or by drawable resource.
 */
public class UMImage {

    private final Context context;
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.url = null;
        this.resId = resId;
    }
}
