// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Context context, String appId, String appKey) {
        super(5652);
    }
}
