package cn.com.meldarix.android.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class Device {

    /**
     * A stable id of this device: Android's ANDROID_ID, or "" when there is none.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
