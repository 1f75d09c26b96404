/*
 * Checks the screens that have no test of their own under Robolectric: web fragments load their
 * URLs, member activities show their layouts, the product list pages and refreshes, and the
 * order-confirm rows hide their check box. Layouts are compared through title, which takes the
 * first TextView text of a view tree. The expected value is that same text read from a freshly
 * inflated copy of the layout. host and drag give fragments a live activity and give
 * pull-to-refresh a scripted touch gesture. The product-list test moves the main looper clock by
 * hand so that its delays can be measured.
 */
package cn.com.meldarix.android.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.member.MemberAboutActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberChangePasswordActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberEatingHabitsActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberFamilyListActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberGetPasswordActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberLoginAcitivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberSafeActivity_;
import cn.com.meldarix.android.presentation.view.activities.member.MemberSignAcitivity_;
import cn.com.meldarix.android.presentation.view.activities.other.ProductListActivity;
import cn.com.meldarix.android.presentation.view.adapters.OrderConfirmProductAdapter;
import cn.com.meldarix.android.presentation.view.adapters.ProductListAdapter;
import cn.com.meldarix.android.presentation.view.fragments.CartMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.ClassifyMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.MemberMainFragment_;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * commit only schedules the transaction; executePendingTransactions runs it now so getView
     * returns the created view instead of null.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    /** The text of the first TextView in the tree, which names the screen's layout. */
    private static String title(View view) {
        // Searches depth-first in child order, so the first TextView reached wins; subclasses such
        // as Button or EditText also count.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The instanceof check sits in the loop condition, so a leaf that is not a TextView ends
        // the loop at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = title(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Inflating with a null parent gives a detached copy of the layout, untouched by any code the
     * screen runs on its own views.
     */
    private static String layoutTitle(Activity context, int layout) {
        return title(LayoutInflater.from(context).inflate(layout, null));
    }

    @Test
    public void classifyAndCartPagesLoadTheirUrlsAndMemberPageShowsItsLayout() {
        WebView classify = (WebView) host(new ClassifyMainFragment()).findViewById(R.id.classifyMainWebView);
        // The shadow records the URL that the fragment passed to loadUrl while creating its view.
        assertEquals("http://m.shop.example/category/list.action", shadowOf(classify).getLastLoadedUrl());
        WebView cart = (WebView) host(new CartMainFragment()).findViewById(R.id.cartMainWebView);
        assertEquals("http://m.shop.example/0cart.shtml", shadowOf(cart).getLastLoadedUrl());

        View member = host(new MemberMainFragment_());
        // The member fragment's context is the FragmentActivity that host built, so the cast
        // holds.
        assertEquals(layoutTitle((Activity) member.getContext(), R.layout.member_main_layout), title(member));
    }

    @Test
    public void eachMemberScreenOpensWithItsLayout() {
        // Each row pairs an activity class with the layout it is expected to show.
        Object[][] screens = {
                {MemberAboutActivity_.class, R.layout.member_about_layout},
                {MemberChangePasswordActivity_.class, R.layout.member_change_password_layout},
                {MemberEatingHabitsActivity_.class, R.layout.member_eating_habits_layout},
                {MemberFamilyListActivity_.class, R.layout.member_family_list_layout},
                {MemberGetPasswordActivity_.class, R.layout.member_get_passwrod_layout},
                {MemberLoginAcitivity_.class, R.layout.member_login_layout},
                {MemberSafeActivity_.class, R.layout.member_safe_layout},
                {MemberSignAcitivity_.class, R.layout.member_sign_layout}};
        for (Object[] screen : screens) {
            // The table holds plain Objects, so the class has to be cast to Class<Activity> for
            // buildActivity.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
            // The class name is the failure message, so a mismatch names the screen that failed.
            assertEquals(screen[0].toString(), layoutTitle(activity, (Integer) screen[1]),
                    title(activity.findViewById(android.R.id.content)));
        }
    }

    /**
     * Sends one gesture at x = 100: a down, then 20 moves 10 ms apart, then an up at 300 ms. Each
     * move is an equal step, so going from 400 to 20 puts move 10 at y = 210.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            float y = fromY + (toY - fromY) * i / 20;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** PullToRefresh's smooth scroll runs on System time, which instrumenting puts on the test clock. */
    @Test
    @Config(instrumentedPackages = "com.handmark.pulltorefresh")
    public void productListShowsTwelveRowsAndPullsRefreshAfterTheirDelay() {
        Activity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        // Runs the work the activity posted during setup before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.productListview);
        ListView list = pull.getRefreshableView();
        // The cast relies on the ListView having wrapped the adapter, which ListView does once
        // header or footer views are added.
        ProductListAdapter adapter = (ProductListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(12, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertTrue(row.findViewById(R.id.productImageView) instanceof NetworkImageView);
        Paint price = ((TextView) row.findViewById(R.id.originalPriceTextView)).getPaint();
        // The original price is drawn struck through, which is set as a flag on the TextView's
        // paint.
        assertTrue((price.getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Pull up on a full list: after its 3 s nothing is added and only pull down stays on.
        list.setSelection(list.getCount() - 2);
        // A short idle lets the selection take effect before the gesture, so the list counts as
        // scrolled to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(pull, 400, 20);
        assertTrue(pull.isRefreshing());
        // 3100 ms passes the 3 s refresh delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
        assertEquals(12, adapter.getCount());

        // Pull down: the twelve rows come back, not twice, and pull up is on again.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(pull, 20, 400);
        // The refresh is still running at 2900 ms and over by 3000 ms, which brackets when it
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(pull.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(pull.isRefreshing());
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        assertEquals(12, adapter.getCount());
        // Item 0 being "Android" shows the reload starts the list from the beginning again.
        assertEquals("Android", adapter.getItem(0));
    }

    @Test
    public void orderConfirmRowsHideTheCheckBox() {
        // A bare Activity is enough here, since the adapter only needs a context to inflate its
        // rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmProductAdapter adapter = new OrderConfirmProductAdapter(activity,
                new ArrayList<String>(Arrays.asList("milk", "bread")));
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        assertNotNull(row.findViewById(R.id.productImageView));
        assertEquals(View.GONE, row.findViewById(R.id.cartChildCheckBox).getVisibility());
        // The box is made visible by hand so that the reuse below shows getView hiding it again,
        // rather than the inflated default doing it.
        row.findViewById(R.id.cartChildCheckBox).setVisibility(View.VISIBLE);
        // Passing the row back as convertView must return the same view, so the row is recycled,
        // not inflated again.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(View.GONE, row.findViewById(R.id.cartChildCheckBox).getVisibility());
    }
}

