/*
 * Stand-in for the Umeng push SDK's UmengRegistrar. The real one reads the registration id that
 * Umeng's push service gave this device; this one reads the id that the stand-in PushAgent made
 * and kept in the app's shared preferences, "" before the first registration.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    private static final String PREFERENCES = "umeng_push";
    private static final String REGISTRATION_ID = "registration_id";

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    /**
     * Makes the device's registration id on the first call and keeps it; later calls give the
     * same id.
     */
    static String register(Context context) {
        String id = getRegistrationId(context);
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences(context).edit().putString(REGISTRATION_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
