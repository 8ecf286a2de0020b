// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

/** The SSO handlers of one controller, by their request codes. */
public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.requestCode, handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
