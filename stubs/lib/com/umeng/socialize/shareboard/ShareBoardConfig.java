// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

/**
 * Settings for the share board opened by ShareAction.open.
 */
public class ShareBoardConfig {

    private PopupWindow.OnDismissListener onDismissListener;

    public ShareBoardConfig setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
