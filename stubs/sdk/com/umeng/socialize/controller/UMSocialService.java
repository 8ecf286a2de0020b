// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.SocializeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the share configuration it is given. Sign-in does not reach any outside platform: the
 * account id is a per-install id for the platform, kept in the SharedPreferences "umeng_stub".
 */
public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
        shareContent = text;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.add(content);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform,
                              SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences sp = context.getSharedPreferences("umeng_stub", Context.MODE_PRIVATE);
        String uid = sp.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString(platform.name(), uid).commit();
        }
        Bundle value = new Bundle();
        value.putString("uid", uid);
        listener.onComplete(value, platform);
    }
}
