/*
 * Login screen whose layout and widgets are bound by AndroidAnnotations and whose behaviour lives
 * in a LoginPresenter. Once the views are injected, initViews builds the presenter. Each annotated
 * click handler then passes its own widget to onClick, which hands it to the presenter. The
 * activity also implements LoginView, so the presenter it receives can read the raw account and
 * password text and call the success or failure hooks. Page visits are reported to Umeng
 * analytics.
 */
package cn.com.meldarix.android.presentation.view.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.presenter.login.LoginPresenter;
import cn.com.meldarix.android.presentation.presenter.login.LoginPresenterImpl;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.public_login_layout)
public class LoginActivity extends Activity implements LoginView {

    @ViewById(R.id.loginLayout)
    RelativeLayout loginLayout;
    @ViewById(R.id.backImageView)
    ImageView backImageView;
    @ViewById(R.id.accountEditText)
    EditText accountEditText;
    @ViewById(R.id.passwordEditText)
    EditText passwordEditText;
    @ViewById(R.id.loginButton)
    Button loginButton;
    @ViewById(R.id.registerButton)
    Button registerButton;
    @ViewById(R.id.findPWDTextView)
    TextView findPWDTextView;

    /**
     * Null until initViews runs, so onClick must not be reached before then.
     */
    private LoginPresenter mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void initViews() {
        mPresenter = new LoginPresenterImpl(this, this);
    }

    /**
     * Passing the widget itself lets the presenter tell the four clickable views apart.
     */
    @Click(R.id.loginButton)
    public void loginClick() {
        onClick(loginButton);
    }

    @Click(R.id.registerButton)
    public void registerButtonClick() {
        onClick(registerButton);
    }

    @Click(R.id.findPWDTextView)
    public void findPWDClick() {
        onClick(findPWDTextView);
    }

    @Click(R.id.backImageView)
    public void backClick() {
        onClick(backImageView);
    }


    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the text exactly as typed and untrimmed, so an empty field gives an empty string.
     */
    @Override
    public String onGetAccountInput() {
        return accountEditText.getText().toString();
    }

    @Override
    public String onGetPWDInput() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        // This only logs, at error level under the tag login; nothing changes on screen.
        Logger.e("login", "success");
    }

    @Override
    public void onLoginFailed() {
        Logger.e("login", "failed");
    }
}
