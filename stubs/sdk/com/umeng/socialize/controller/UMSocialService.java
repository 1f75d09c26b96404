/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the share text and each platform's share content. A share succeeds (code 200) when that
 * platform's handler was added, and fails with 40000 otherwise.
 */
public class UMSocialService {

    private static final int CODE_SUCCESS = 200;
    private static final int CODE_PLATFORM_NOT_ADDED = 40000;

    private final String mDescriptor;
    private String mShareContent;
    private final Map<SHARE_MEDIA, UMediaObject> mShareMedia = new HashMap<>();

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setShareMedia(UMediaObject media) {
        mShareMedia.put(media.getTargetPlatform(), media);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        int eCode = getConfig().isAdded(platform) ? CODE_SUCCESS : CODE_PLATFORM_NOT_ADDED;
        listener.onComplete(platform, eCode, new SocializeEntity(mDescriptor));
    }
}
