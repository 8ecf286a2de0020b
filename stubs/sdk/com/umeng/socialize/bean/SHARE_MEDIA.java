// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.bean;

/** The sign-in platforms the app uses. */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
