/*
 * Shows the member_change_password_layout screen through AndroidAnnotations, with an empty
 * presenter hook, and reports its visits to Umeng analytics.
 */
package cn.com.meldarix.android.presentation.view.activities.member;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.member_change_password_layout)
public class MemberChangePasswordActivity extends BaseActivity {
    @Override
    public void onCreatePresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberChangePasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page record opened in onResume under the same name, so both names must be
        // changed together.
        MobclickAgent.onPageEnd("MemberChangePasswordActivity");
        MobclickAgent.onPause(this);
    }
}
