// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a resource, an address or a bitmap. */
public class UMImage extends BaseMediaObject {
    private final Context context;
    private int resId;
    private String url;
    private Bitmap bitmap;
    private String targetUrl;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
