/*
 * Shows the member_login_layout screen through AndroidAnnotations without any presenter, and
 * reports its visits to Umeng analytics.
 */
package cn.com.meldarix.android.presentation.view.activities.member;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.member_login_layout)
public class MemberLoginAcitivity extends BaseActivity {
    @Override
    public void onCreatePresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must equal the one in onPageEnd, so that start and end of each visit are
        // paired.
        MobclickAgent.onPageStart("MemberLoginAcitivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MemberLoginAcitivity");
        MobclickAgent.onPause(this);
    }
}
