// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

/** What an image, video or music item shares: it only holds what it is given. */
public abstract class BaseMediaObject {
    protected String title;
    protected String thumbUrl;
    protected UMImage thumbImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setThumb(UMImage thumbImage) {
        this.thumbImage = thumbImage;
    }
}
