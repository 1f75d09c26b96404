package cn.com.meldarix.android.util;

import android.content.Context;

import cn.com.meldarix.android.presentation.view.widgets.Util;

public class DensityUtil {

    /**
     * Converts dp to px with the screen density, as the widgets' Util does.
     */
    public static int dip2px(Context context, int dpValue) {
        return Util.dpToPx(context.getResources(), dpValue);
    }
}
