/*
 * Stand-in for the Umeng social (share) SDK. The real SDK hands shares to the platform apps and
 * their servers, which are not reachable here; this one keeps what the app sets and answers a
 * share at once, with no network.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one service per descriptor.
 */
public class UMServiceFactory {

    private static final Map<String, UMSocialService> sServices = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            sServices.put(descriptor, service);
        }
        return service;
    }
}
