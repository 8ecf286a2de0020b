// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

/** A platform's sign-in handler: it only records what it is given. */
public abstract class UMSsoHandler {
    final int requestCode;
    protected final Context context;
    protected final String appId;
    protected final String appKey;
    private boolean addedToSocialSDK;

    protected UMSsoHandler(int requestCode, Context context, String appId, String appKey) {
        this.requestCode = requestCode;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {
        addedToSocialSDK = true;
    }

    /** No platform screen is ever started, so there is no pending result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
