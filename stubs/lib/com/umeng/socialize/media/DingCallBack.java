// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * The activity DingTalk returns to after a share.
 */
public class DingCallBack extends Activity {
}
