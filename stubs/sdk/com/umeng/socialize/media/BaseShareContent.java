/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Text, title, link and image of one platform's share.
 */
public abstract class BaseShareContent implements UMediaObject {

    private final SHARE_MEDIA mPlatform;
    private String mShareContent;
    private String mTitle;
    private String mTargetUrl;
    private UMImage mImage;

    protected BaseShareContent(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return mPlatform;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        mImage = image;
    }

    public void setShareMedia(UMImage image) {
        mImage = image;
    }
}
