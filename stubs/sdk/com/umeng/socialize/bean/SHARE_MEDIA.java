/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to; toString gives the name shown to the user.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SINA("新浪微博");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
