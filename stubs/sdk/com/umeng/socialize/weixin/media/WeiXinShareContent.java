// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
