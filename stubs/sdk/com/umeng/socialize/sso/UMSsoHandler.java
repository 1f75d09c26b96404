/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocializeConfig;

/**
 * A platform's login and share handler. Shares to a platform succeed once its handler is added.
 */
public abstract class UMSsoHandler {

    /**
     * Each platform's SSO login comes back with its own request code: this base plus its ordinal.
     */
    private static final int REQUEST_CODE_BASE = 5650;

    private SHARE_MEDIA mPlatform;
    private String mTargetUrl;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    protected void setTargetPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    public SHARE_MEDIA getTargetPlatform() {
        return mPlatform;
    }

    public int getRequestCode() {
        return REQUEST_CODE_BASE + mPlatform.ordinal();
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * Takes the result of the platform's login screen; there is no login to finish here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d("UMSsoHandler", mPlatform + " authorizeCallBack " + requestCode + " " + resultCode);
    }
}
