/*
 * Shows text as a Toast of LENGTH_SHORT in the given context, in one call.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the app.
 */
public class GshToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
