/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.bean;

/**
 * What a share was posted for: the descriptor of the service that posted it.
 */
public class SocializeEntity {

    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
