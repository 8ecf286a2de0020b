// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5650);
    }
}
