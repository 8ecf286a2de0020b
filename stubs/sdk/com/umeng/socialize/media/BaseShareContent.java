// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

/** One platform's share content: it only holds what it is given. */
public abstract class BaseShareContent {
    protected String shareContent;
    protected String title;
    protected String targetUrl;
    protected BaseMediaObject shareMedia;

    protected BaseShareContent() {
    }

    protected BaseShareContent(UMImage image) {
        this.shareMedia = image;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.shareMedia = image;
    }

    public void setShareMedia(BaseMediaObject media) {
        this.shareMedia = media;
    }
}
