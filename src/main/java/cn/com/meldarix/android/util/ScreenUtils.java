/*
 * Gives the screen's width and height in pixels, from the display metrics of the context's
 * resources.
 */
package cn.com.meldarix.android.util;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return Device.getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return Device.getDisplayMetrics(context).heightPixels;
    }
}
