// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

    public SinaShareContent(UMImage image) {
        super(image);
    }
}
