// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.laiwang.media;

import com.umeng.socialize.media.BaseShareContent;

public class LWShareContent extends BaseShareContent {
    protected String messageFrom;

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }
}
