/*
 * Stand-in for the Umeng push SDK's PushAgent. The real agent registers the device with Umeng's
 * push service, which is not reachable here. This one registers locally: enable makes the
 * device's registration id once (UmengRegistrar keeps it) and hands it to the callback later on
 * the main thread, as the real asynchronous registration does.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /**
     * The real agent reports the app start to Umeng; there is nothing to report to here.
     */
    public void onAppStart() {
    }

    public void enable(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String registrationId = UmengRegistrar.register(mContext);
                if (callback != null) {
                    callback.onRegistered(registrationId);
                }
            }
        });
    }

    public String getRegistrationId() {
        return UmengRegistrar.getRegistrationId(mContext);
    }
}
