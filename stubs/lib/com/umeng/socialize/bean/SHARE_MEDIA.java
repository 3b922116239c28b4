// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    DINGTALK("钉钉");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /**
     * The name shown on the share board.
     */
    public String getLabel() {
        return label;
    }
}
