/*
 * Robolectric tests of HomeMainFragment, the first fragment of MainActivity_, with its data served
 * by StandInServer. Each test calls startHome and usually waits with loaded until the banner, the
 * recommendation rows and the refresh have settled. It then pulls, taps or drags, and reads the
 * started intents in order through assertStarted. Helpers reach fields by reflection: mFragments
 * of the activity, mOnRefreshListener2 of the pull view and num of the cart footer item. After
 * each test, cancelRequests drops pending requests so their replies don't arrive in the next test.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.R;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity_;
import cn.com.meldarix.android.presentation.view.activities.search.SearchActivity_;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity_;
import cn.com.meldarix.android.presentation.view.widgets.imageview.HexagonImageView;
import cn.com.meldarix.android.util.PreferencesUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

    /**
     * Base URL of the page links in the server's replies; the tests add the page name to it.
     */
    private static final String PAGES = "http://pages.example/apph5/";

    private Application app;
    /**
     * Kept so that tests can find activity views and run pause and resume.
     */
    private ActivityController<MainActivity_> controller;
    private HomeMainFragment home;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void startHome() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        // Reads the activity's fragment list by reflection; index 0 is the home fragment.
        List<Fragment> fragments = ReflectionHelpers.getField(controller.get(), "mFragments");
        home = (HomeMainFragment) fragments.get(0);
    }

    private void loaded(int rows) {
        // All three must hold at the same time: the banner adapter is set, the list has exactly
        // the given number of rows, and no refresh is still running, because each reply arrives
        // asynchronously.
        Idle.until(() -> home.viewFlow.getAdapter() != null && home.mainRecommendedListView.getChildCount() == rows
                && !home.mPullRefreshScrollView.isRefreshing());
    }

    /** Pulls as the user does: the view refreshes and its listener hands the pull to the presenter. */
    private void pull(boolean up) {
        PullToRefreshBase.OnRefreshListener2<ScrollView> listener =
                ReflectionHelpers.getField(home.mPullRefreshScrollView, "mOnRefreshListener2");
        // Puts the view into its refreshing state the way a real pull would, so later isRefreshing
        // checks can see the refresh end.
        home.mPullRefreshScrollView.setRefreshing(false);
        // A pull up asks for the next page of recommendations; a pull down reloads the first page.
        if (up) {
            listener.onPullUpToRefresh(home.mPullRefreshScrollView);
        } else {
            listener.onPullDownToRefresh(home.mPullRefreshScrollView);
        }
    }

    private void assertStarted(Class<?> screen, String key, Object value) {
        // Each call takes the next started intent, so the calls must follow the order of the taps.
        // A null key skips the extra check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, intent.getExtras().get(key));
        }
    }

    @After
    public void cancelRequests() {
        // Runs after each test so that replies still in flight can't change the next test's views.
        StandInServer.cancelRequests();
    }

    @Test
    public void indexFillsTheHomePageAndPullsLoadTheRecommendationPages() {
        startHome();
        // The first page holds 10 recommendations.
        loaded(10);
        assertEquals(View.VISIBLE, home.indic.getVisibility());
        assertTrue(home.viewFlow.getSelectedView() != null);
        // four articles give three hexagons; one dynamic1 and two dynamic2 rows
        assertEquals(3, home.mainSpecialLinearLayout.getChildCount());
        // The last of the three children is a hexagon image.
        assertTrue(home.mainSpecialLinearLayout.getChildAt(2) instanceof HexagonImageView);
        assertEquals(3, home.mainReservedLinearLayout.getChildCount());

        // 21 recommendations in pages of 10
        pull(true);
        // Pages hold up to 10 recommendations, so the second page brings 20 rows and the third
        // brings 21.
        loaded(20);
        pull(true);
        loaded(21);
        // A fourth pull finds nothing more: the refresh ends and the count stays at 21.
        pull(true);
        assertFalse(home.mPullRefreshScrollView.isRefreshing());
        assertEquals(21, home.mainRecommendedListView.getChildCount());
        // A pull down reloads from the first page, so only 10 rows remain.
        pull(false);
        Idle.until(() -> home.mainRecommendedListView.getChildCount() == 10);
    }

    @Test
    public void homeTapsStartTheScreensTheirLinksName() {
        startHome();
        loaded(10);
        // the banner starts at 1000, the second focus entry (type 2, a link)
        home.viewFlow.getSelectedView().performClick();
        // A link-type entry starts DetailedWebActivity_ with the page URL as its url extra.
        assertStarted(DetailedWebActivity_.class, "url", PAGES + "p2-6.html");
        // the auto flow moves on to the third entry (type 1, artid 2) after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.viewFlow.getSelectedView().performClick();
        Intent focus = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialDetailActivity_.class.getName(), focus.getComponent().getClassName());
        assertEquals("2", focus.getStringExtra("id"));
        // Focus entries pass which 0; a plain-id recommendation passes which 1, as checked below.
        assertEquals(0, focus.getIntExtra("which", -1));
        assertTrue(focus.getStringExtra("imageUrl").endsWith("/images/focus.png"));

        home.mainSpecialLinearLayout.getChildAt(0).performClick();
        assertStarted(SpecialDetailActivity_.class, "id", "1");
        home.mainReservedLinearLayout.getChildAt(0).performClick(); // um://article?artid=2
        assertStarted(SpecialDetailActivity_.class, "id", "2");
        // A presenter built directly with an artid that has no value still starts the detail
        // screen, with an empty id.
        new HomePresenterImpl(app, home).onIntentAction("um://article?artid=");
        assertStarted(SpecialDetailActivity_.class, "id", "");
        home.mainReservedLinearLayout.getChildAt(1).performClick();
        assertStarted(DetailedWebActivity_.class, "url", PAGES + "p9.html");
        home.mainRecommendedListView.getChildAt(0).performClick();
        assertStarted(DetailedWebActivity_.class, "url", PAGES + "goods-1.html");
        home.mainRecommendedListView.getChildAt(1).performClick(); // a plain id
        assertStarted(SpecialDetailActivity_.class, "which", 1);
        home.mainHomeDeliveryTextView.performClick();
        assertStarted(DetailedWebActivity_.class, "url", "http://portal.example/g1.shtml");
        home.mainFreshCourierTextView.performClick();
        assertStarted(DetailedWebActivity_.class, "url", PAGES + "p2-6.html");
        home.mainHomeSearchEditText.performClick();
        // The search screen gets no extra worth checking, so key and value are null.
        assertStarted(SearchActivity_.class, null, null);
    }

    @Test
    public void aDragOnTheBannerMovesTheBannerAndADragElsewhereTurnsThePager() {
        startHome();
        loaded(10);
        // The ViewPager that holds the main tabs; item 0 is home.
        ViewPager body = controller.get().findViewById(R.id.main_body);
        // sideways on the banner: its next entry (the third, artid 2), and the pager stays home
        dragLeft(home.viewFlow);
        // The banner takes the sideways drag, so the pager stays on home.
        assertEquals(0, body.getCurrentItem());
        home.viewFlow.getSelectedView().performClick();
        assertStarted(SpecialDetailActivity_.class, "id", "2");
        // upwards on the banner: the page scrolls, and the banner stays
        drag(home.viewFlow, 0, -15);
        assertTrue(home.mPullRefreshScrollView.getRefreshableView().getScrollY() > 0);
        home.viewFlow.getSelectedView().performClick();
        assertStarted(SpecialDetailActivity_.class, "id", "2");
        // sideways elsewhere on the page, once it has stopped and is back at its top: the pager turns to 分类
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.mPullRefreshScrollView.getRefreshableView().scrollTo(0, 0);
        dragLeft(home.mainHomeSearchEditText);
        // Item 1 is 分类.
        assertEquals(1, body.getCurrentItem());
    }

    /** Drags a finger across the window through 8 moves of (dx, dy), from the view's middle at the right edge. */
    private void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        // The view's position in window coordinates sets the starting y at its vertical middle.
        view.getLocationInWindow(at);
        View window = home.getActivity().getWindow().getDecorView();
        // Starting 10 pixels inside the window's right edge leaves room for a leftward drag across
        // the width.
        float x = window.getWidth() - 10f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sent to the decor view so that the whole hierarchy, pager included, sees the gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            x += dx;
            y += dy;
            // The moves are 20 ms apart, so the eighth lands at 160 ms and the UP comes at 200 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work posted in response to the gesture before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dragLeft(View view) {
        // Each move is a tenth of the window width, so eight moves cover 80% of it. With a width
        // of 480 that is -48 per move and -384 in all.
        drag(view, -home.getActivity().getWindow().getDecorView().getWidth() / 10f, 0);
    }

    @Test
    public void aLoggedInMemberSeesTheDispatchBadgeAndCartCountUntilLoggedOut() {
        // The login state is written before startHome so that the fragment reads it when it is
        // created.
        PreferencesUtils.putBoolean(app, "is_login", true);
        PreferencesUtils.putString(app, "MEMBER_PHONE", "13800000001");
        startHome();
        // The badge is the second child of the parent of the delivery text.
        View badge = ((ViewGroup) home.mainHomeDeliveryTextView.getParent()).getChildAt(1);
        // MainActivity.footer is static; its fourth child is the cart, and its count is read from
        // num by reflection.
        View cart = MainActivity.footer.getChildAt(3);
        // The member replies are asynchronous, so the test waits for both the badge and the count.
        Idle.until(() -> badge.getVisibility() == View.VISIBLE
                && (int) ReflectionHelpers.getField(cart, "num") == 3);

        PreferencesUtils.putBoolean(app, "is_login", false);
        // Pausing and resuming makes the screen read the login state again, which now hides the
        // badge and clears the count.
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, (int) ReflectionHelpers.getField(cart, "num"));
    }

    @Test
    public void aFailedIndexShowsTheToastAndEndsTheRefresh() throws IOException {
        StandInServer.whileNetworkDown(() -> {
            startHome();
            Idle.until(() -> "网络出错请重试".equals(ShadowToast.getTextOfLatestToast()));
            // An invisible indicator and no adapter mean the banner was never filled.
            assertEquals(View.INVISIBLE, home.indic.getVisibility());
            assertNull(home.viewFlow.getAdapter());

            pull(false);
            Idle.until(() -> !home.mPullRefreshScrollView.isRefreshing());
            // The pull down fails as well, which adds a second toast.
            assertEquals(2, ShadowToast.shownToastCount());
        });
    }
}
