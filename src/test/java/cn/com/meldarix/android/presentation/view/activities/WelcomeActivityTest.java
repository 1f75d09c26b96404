/*
 * Checks that the splash screen waits at least WelcomeActivity.Time before it opens MainActivity_
 * as a new task and then finishes. The activity is created first and only later started, so the
 * test can show that creation alone starts nothing.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashOpensTheMainScreenAfterItsDelayAndFinishes() {
        // The controller is built without running the lifecycle, so the steps below can be driven
        // one at a time.
        ActivityController<WelcomeActivity_> controller = Robolectric.buildActivity(WelcomeActivity_.class);
        // The clock is read before create, so the elapsed time measured later covers the whole
        // delay.
        long shown = System.currentTimeMillis();
        WelcomeActivity_ welcome = controller.create().get();
        ShadowActivity shadow = shadowOf(welcome);
        assertNull(shadow.peekNextStartedActivity());
        controller.start().resume().visible();

        Idle.until(() -> shadow.peekNextStartedActivity() != null);

        // Wall-clock milliseconds are compared, so the start may come late but must not come
        // early.
        assertTrue(System.currentTimeMillis() - shown >= WelcomeActivity.Time);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(welcome.isFinishing());
    }
}
