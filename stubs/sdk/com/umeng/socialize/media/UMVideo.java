// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

/** A video to share, by address. */
public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
