/*
 * Checks LoginActivity_'s buttons. A login stores the phone number and password in preferences,
 * returns them as the RESULT_OK intent, and finishes. The find-password and register links open
 * FindOrRegWebActivity_ with their URLs, and the back image finishes the activity.
 */
package cn.com.meldarix.android.presentation.view.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.meldarix.android.presentation.presenter.login.LoginPresenterImpl;
import cn.com.meldarix.android.presentation.view.activities.FindOrRegWebActivity_;
import cn.com.meldarix.android.util.PreferencesConstants;
import cn.com.meldarix.android.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void open() {
        // A new activity is built for each test, so nothing typed or started carries over.
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    @Test
    public void loginStoresPhoneAndPasswordAndReturnsThem() {
        activity.accountEditText.setText("13800000000");
        activity.passwordEditText.setText("pw123");
        activity.loginButton.performClick();

        // Preferences are read through the activity, so the values must have been written during
        // the click.
        assertEquals("13800000000", PreferencesUtils.getString(activity, PreferencesConstants.MEMBER_PHONE));
        assertEquals("pw123", PreferencesUtils.getString(activity, PreferencesConstants.MEMBER_PWD));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13800000000", result.getStringExtra(LoginPresenterImpl.KEY_PHONE));
        assertEquals("pw123", result.getStringExtra(LoginPresenterImpl.KEY_PWD));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findPasswordAndRegisterOpenTheirPagesAndBackFinishes() {
        // Both links leave the activity open; only the back image below finishes it.
        assertOpens(activity.findPWDTextView, LoginPresenterImpl.FIND_URL);
        assertOpens(activity.registerButton, LoginPresenterImpl.REG_URL);
        assertFalse(activity.isFinishing());

        activity.backImageView.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the view, consumes the next started intent, and checks its target class and its "url"
     * extra.
     */
    private void assertOpens(View view, String url) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindOrRegWebActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }
}
