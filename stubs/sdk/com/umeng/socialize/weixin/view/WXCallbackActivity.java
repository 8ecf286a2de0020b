// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The screen WeChat returns to; the stand-in never starts WeChat, so it has nothing to handle. */
public class WXCallbackActivity extends Activity {
}
