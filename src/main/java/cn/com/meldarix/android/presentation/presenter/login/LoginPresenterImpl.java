/*
 * Handles login screen clicks. Login saves the typed phone and password to preferences and returns
 * them to the caller. Other clicks open the find-password or registration web pages, or close the
 * screen.
 */
package cn.com.meldarix.android.presentation.presenter.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.FindOrRegWebActivity_;
import cn.com.meldarix.android.presentation.view.activities.login.LoginView;
import cn.com.meldarix.android.util.PreferencesUtils;

public class LoginPresenterImpl implements LoginPresenter {

    private Activity mActivity;
    private LoginView mLoginView;

    /**
     * Extra keys under which the phone and password are returned in the result intent.
     */
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_PWD = "key_pwd";

    //找回密码和注册页面地址
    public static final String FIND_URL = "http://app.example/apph5/p29-4.html";
    public static final String REG_URL = "http://app.example/apph5/p1-0.html";

    public LoginPresenterImpl(Activity mActivity, LoginView mLoginView) {
        this.mActivity = mActivity;
        this.mLoginView = mLoginView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                Intent intent = new Intent();
                PreferencesUtils.putString(mActivity, "MEMBER_PHONE", mLoginView.onGetAccountInput());
                PreferencesUtils.putString(mActivity, "MEMBER_PWD", mLoginView.onGetPWDInput());
                // is_login is written false here. The home presenter's onLogin and getCartNum
                // therefore treat the user as logged out while it stays false.
                PreferencesUtils.putBoolean(mActivity, "is_login", false);
                intent.putExtra(KEY_PHONE, mLoginView.onGetAccountInput());
                intent.putExtra(KEY_PWD, mLoginView.onGetPWDInput());
                // The caller receives RESULT_OK with both inputs before this screen closes.
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
                break;

            case R.id.findPWDTextView:
                // The web activity is started without finishing this screen, so back returns to
                // login.
                FindOrRegWebActivity_.intent(mActivity).url(FIND_URL).start();
                break;

            case R.id.registerButton:
                FindOrRegWebActivity_.intent(mActivity).url(REG_URL).start();
                break;

            case R.id.backImageView:
                mActivity.finish();
                break;
        }
    }
}
