// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {
    public RenrenSsoHandler(Context context, String appId, String appKey, String appSecret) {
        super(5654);
    }
}
