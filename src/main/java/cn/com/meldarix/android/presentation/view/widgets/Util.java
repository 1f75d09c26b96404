package cn.com.meldarix.android.presentation.view.widgets;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    /**
     * Converts dp to px using the density of the screen
     * 
     * @param dp to convert
     * @return converted px value
     */
    public static int dpToPx(Resources res, int dp) {
        // The cast truncates, e.g. 1 dp at density 1.5 yields 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
