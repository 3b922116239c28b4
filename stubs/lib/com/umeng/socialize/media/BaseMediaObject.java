// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve; sharing
// goes to outside apps (WeChat, DingTalk), so nothing is sent anywhere here.
package com.umeng.socialize.media;

/**
 * What a share carries: a link with its title, description and thumbnail.
 */
public abstract class BaseMediaObject {

    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
