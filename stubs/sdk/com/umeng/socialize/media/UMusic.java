// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

/** A piece of music to share, by address. */
public class UMusic extends BaseMediaObject {
    private final String url;
    private String author;

    public UMusic(String url) {
        this.url = url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
