package cn.com.meldarix.android.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashOpensTheMainScreenAfterItsDelayAndFinishes() {
        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        long shown = System.currentTimeMillis();
        assertNull(shadow.peekNextStartedActivity());

        Idle.until(() -> shadow.peekNextStartedActivity() != null);

        assertTrue(System.currentTimeMillis() - shown >= WelcomeActivity.Time - 100);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(welcome.isFinishing());
    }
}
