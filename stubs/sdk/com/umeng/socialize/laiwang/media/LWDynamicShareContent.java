// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.laiwang.media;

public class LWDynamicShareContent extends LWShareContent {
}
