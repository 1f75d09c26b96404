/*
 * Login screen presenter contract that handles its button and link clicks.
 */
package cn.com.meldarix.android.presentation.presenter.login;

import android.view.View;

public interface LoginPresenter {
    public void onClick(View view);
}
