// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's sign-in handler; no platform is reached, so it keeps only its request code. */
public abstract class UMSsoHandler {
    final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void addToSocialSDK() {
    }

    /** No platform screen is ever started, so there is no pending result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
