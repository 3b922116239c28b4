// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.media;

/**
 * A web page card.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
