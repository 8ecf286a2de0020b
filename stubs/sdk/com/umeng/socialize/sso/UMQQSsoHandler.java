// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Context context, String appId, String appKey) {
        super(5653);
    }

    public void setTargetUrl(String targetUrl) {
    }
}
