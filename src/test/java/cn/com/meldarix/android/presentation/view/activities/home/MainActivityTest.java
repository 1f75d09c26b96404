/*
 * Starts MainActivity_ against StandInServer and checks how its footer tabs, view pager and back
 * key work together. Setup clears the static h5 URLs in HomePresenterImpl and waits until the home
 * index has filled them. One test drives the footer and pager against each other and checks that
 * back returns home before it finishes the activity. The other checks that the web tabs open
 * DetailedWebActivity_ with the URL for each tab.
 */
package cn.com.meldarix.android.presentation.view.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startMainScreen() {
        StandInServer.start();
        // the h5 urls are static: clear them so the ones below come from this start's home index
        HomePresenterImpl.fenlei = HomePresenterImpl.gouwuche = HomePresenterImpl.huiyuanzhongxin = null;
        // setupActivity runs the lifecycle through resume, which sends the home index request.
        activity = Robolectric.setupActivity(MainActivity_.class);
        // Tests would otherwise run before the asynchronous reply sets the URLs that the web tabs
        // read.
        Idle.until(() -> HomePresenterImpl.huiyuanzhongxin != null);
    }

    @After
    public void cancelRequests() {
        StandInServer.cancelRequests();
    }

    @Test
    public void footerAndPagerFollowEachOtherAndBackOnSpecialReturnsHome() {
        // footer is a static field of MainActivity, so it refers to the activity started last.
        assertEquals(0, MainActivity.footer.getCheckedIndex());
        MainActivity.footer.getChildAt(2).performClick();
        assertEquals(2, activity.body.getCurrentItem());

        // a swipe checks the footer item only: a tap on tab 4 would open the member page
        activity.body.setCurrentItem(4);
        assertEquals(4, MainActivity.footer.getCheckedIndex());
        assertNull(shadowOf(activity).getNextStartedActivity());

        MainActivity.footer.getChildAt(2).performClick();
        assertEquals(2, activity.body.getCurrentItem());
        // From a tab other than home, back only moves the pager and footer to index 0; a second
        // back, pressed on home, finishes.
        activity.onBackPressed();
        assertEquals(0, activity.body.getCurrentItem());
        assertEquals(0, MainActivity.footer.getCheckedIndex());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webTabsOpenTheH5UrlsOfTheHomeIndex() {
        // Indexed by tab number; the null entries belong to tabs that do not open a web page.
        String[] urls = {null, "http://pages.example/apph5/p7.html", null,
                "http://pages.example/apph5/p17.html", "http://pages.example/apph5/p25-2.html"};
        for (int tab : new int[] {1, 3, 4}) {
            MainActivity.footer.getChildAt(tab).performClick();
            // getNextStartedActivity consumes each intent, so every pass of the loop sees only the
            // one its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailedWebActivity_.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[tab], intent.getStringExtra("url"));
            // The pager staying on 0 shows that web tabs open a page instead of switching pages.
            assertEquals(0, activity.body.getCurrentItem());
        }
    }
}
