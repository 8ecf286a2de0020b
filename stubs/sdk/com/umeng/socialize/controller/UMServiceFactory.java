// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    /** A new controller each call; the caller keeps it for its screen. */
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
