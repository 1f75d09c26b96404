/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its url, and the link opened from it.
 */
public class UMImage {

    private final String mImageUrl;
    private String mTargetUrl;

    public UMImage(Context context, String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
