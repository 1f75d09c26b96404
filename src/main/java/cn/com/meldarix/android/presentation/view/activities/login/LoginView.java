/*
 * Contract between the login screen and its presenter: click routing, raw input reads, and result
 * callbacks.
 */
package cn.com.meldarix.android.presentation.view.activities.login;

import android.view.View;

public interface LoginView {
    void onClick(View v);

    String onGetAccountInput();

    String onGetPWDInput();

    void onLoginSuccess();

    void onLoginFailed();
}
