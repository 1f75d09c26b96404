/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The one configuration all services share, as in the real SDK: the SSO handler added for each
 * platform.
 */
public class SocializeConfig {

    private static final SocializeConfig sConfig = new SocializeConfig();

    private final Map<SHARE_MEDIA, UMSsoHandler> mSsoHandlers = new HashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getTargetPlatform(), handler);
    }

    /**
     * The handler whose SSO login uses this request code, or null.
     */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    synchronized boolean isAdded(SHARE_MEDIA platform) {
        return mSsoHandlers.containsKey(platform);
    }
}
