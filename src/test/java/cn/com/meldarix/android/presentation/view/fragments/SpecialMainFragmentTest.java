/*
 * Robolectric tests of SpecialMainFragment, hosted on its own in a plain FragmentActivity and
 * loading its list from StandInServer. showSpecialTab adds the fragment and finds its list and
 * failure layout before each test. rows counts only data rows. pull moves to one end of the list
 * and sends a real drag past it, so the pull-to-refresh view starts the refresh itself. The tests
 * cover paging 10 rows at a time up to 21, the pull mode once the last page is in, retrying a
 * failed or unsuccessful page, and rows opening the detail screen.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.R;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity_;
import cn.com.meldarix.android.util.VolleyHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialMainFragmentTest {

    private FragmentActivity activity;
    private SpecialMainFragment fragment;
    private PullToRefreshListView pullToRefresh;
    private ListView list;
    private View noNetworkLayout;

    @Before
    public void showSpecialTab() {
        StandInServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment = SpecialMainFragment_.builder().build()).commit();
        // Without running the transaction at once, findViewById below would not find the
        // fragment's views.
        activity.getSupportFragmentManager().executePendingTransactions();
        pullToRefresh = (PullToRefreshListView) activity.findViewById(R.id.specialListView);
        list = pullToRefresh.getRefreshableView();
        noNetworkLayout = activity.findViewById(R.id.noNetworkLayout);
    }

    @Test
    public void pullsUpPageByPageRetriesAFailedPageAndPullsDownToReload() throws IOException {
        // The first page holds 10 specials.
        Idle.until(() -> rows() == 10);
        // Pulls in both directions stay allowed while more pages may follow.
        assertEquals(Mode.BOTH, pullToRefresh.getMode());
        assertEquals("专题1 时令鲜果", ((TextView) list.getChildAt(1).findViewById(R.id.specialListTitle)).getText());

        // page 2 fails on the way (the network is down), the list gives way to noNetworkLayout
        StandInServer.whileNetworkDown(() -> {
            // A pull up during the outage asks for page 2, and that request fails.
            pull(true);
            Idle.until(() -> noNetworkLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, pullToRefresh.getVisibility());
        });
        // the retry asks for page 2 again and appends it
        activity.findViewById(R.id.retry_request_button).performClick();
        // The retry asks for page 2 again, bringing the list to 20 rows.
        Idle.until(() -> rows() == 20);
        assertEquals(View.GONE, noNetworkLayout.getVisibility());
        assertEquals(View.VISIBLE, pullToRefresh.getVisibility());
        // The mode is still BOTH after page 2, since page 3 hasn't arrived yet.
        assertEquals(Mode.BOTH, pullToRefresh.getMode());

        pull(true);
        Idle.until(() -> rows() == 21);
        // the third page is the last one, so only a pull down is left
        assertEquals(Mode.PULL_FROM_START, pullToRefresh.getMode());

        // A pull down reloads page 1 and turns pulling up back on.
        pull(false);
        Idle.until(() -> rows() == 10);
        assertEquals(Mode.BOTH, pullToRefresh.getMode());
    }

    @Test
    public void anUnsuccessfulPageEndsThePullAndTheNextPullAsksForThatPageAgain() {
        Idle.until(() -> rows() == 10);
        // the pull's own request gets no answer: only the unsuccessful reply below
        VolleyHelper.getInstance(activity).getRequestQueue().stop();
        pull(true);
        // No reply has arrived, so the pull is still refreshing.
        assertTrue(pullToRefresh.isRefreshing());
        // The reply's success flag is never set; only a message is given.
        HttpListResponse<SpecialListDto> refused = new HttpListResponse<>();
        refused.setMessage("busy");
        fragment.onRequestListSuccess(refused);
        assertFalse(pullToRefresh.isRefreshing());

        // Started again so that the next pull gets an answer.
        StandInServer.start();
        pull(true);
        Idle.until(() -> rows() > 10);
        // Exactly 20 rows shows that page 2 was asked for again; page 3 holds one row, so asking
        // for it would have given 11.
        assertEquals(20, rows());
    }

    @Test
    public void aRowOpensItsSpecialDetail() {
        Idle.until(() -> rows() == 10);
        // Passes position 2 with id 0; position 2 is the row of special 2, as the extras checked
        // below show.
        list.performItemClick(list.getChildAt(2), 2, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        // Rows of this list pass which 1.
        assertEquals(1, detail.getIntExtra("which", 0));
        assertEquals("专题2 有机蔬菜", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("imageUrl").endsWith("/images/special.png"));
    }

    private int rows() {
        // The adapter's count includes header and footer views, so these are subtracted to leave
        // data rows only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last (or first) row and drags the list past its end, as a finger would. */
    private void pull(boolean up) {
        // Going up selects the last data row at headers plus rows minus 1; with one header and 10
        // rows, that is position 10.
        list.setSelection(up ? list.getHeaderViewsCount() + rows() - 1 : 0);
        // Gives the selection a second to settle so the list really sits at that end before the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = pullToRefresh.getWidth() / 2f;
        // The drag starts 10 pixels inside the edge it pulls from and moves 60 pixels per step
        // away from that edge.
        float y = up ? pullToRefresh.getHeight() - 10 : 10;
        int step = up ? -60 : 60;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            // Step 0 is the DOWN, steps 1 to 10 are moves and step 11 is the UP, so the finger
            // ends 660 pixels from where it started.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + i * step, 0);
            pullToRefresh.dispatchTouchEvent(event);
            event.recycle();
        }
        // the header or footer springs into place before the refresh listener hears of the pull
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
