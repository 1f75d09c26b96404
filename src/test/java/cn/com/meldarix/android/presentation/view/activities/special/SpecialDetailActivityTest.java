/*
 * Robolectric tests of SpecialDetailActivity_, which is built from an intent carrying id, which
 * and title, and reads from StandInServer. The main test follows the path of a working id: the
 * WebView loads an unpacked start page, the share text and target URL come from the reply, touches
 * hide and show the buttons, the share board posts, and page links open DetailedWebActivity_. The
 * second test uses an id with no content and checks the failure layout, its refresh and its back
 * button. The third stops the request queue so that a hand-made empty success is the only reply
 * the activity gets.
 */
package cn.com.meldarix.android.presentation.view.activities.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.R;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.util.VolleyHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialDetailActivityTest {

    @Before
    public void startServer() {
        // Started before every test so that the activity's request always has a server to answer
        // it.
        StandInServer.start();
    }

    /**
     * Builds the intent through the generated builder; the title "专题"+id is what later shows up in
     * the fallback share text, for example "专题404，快来看看吧". setup() runs create, start and resume,
     * so the views exist when the activity is returned.
     */
    private SpecialDetailActivity_ open(String id, int which) {
        Intent intent = SpecialDetailActivity_.intent(RuntimeEnvironment.getApplication())
                .id(id).which(which).title("专题" + id).get();
        return Robolectric.buildActivity(SpecialDetailActivity_.class, intent).setup().get();
    }

    @Test
    public void showsTheUnpackedStartPageSharesItsShareDataAndOpensLinksInDetailedWeb() {
        SpecialDetailActivity_ detail = open("1", SpecialDetailActivity.SPECIAL_DETAIL);
        WebView webView = (WebView) detail.findViewById(R.id.specialWebView);
        // Loading is asynchronous, so the test waits until the WebView has been handed some URL
        // before it reads that URL.
        Idle.until(() -> shadowOf(webView).getLastLoadedUrl() != null);

        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith(File.separator + "index.html"));
        assertTrue(new File(new File(page.substring("file://".length())).getParentFile(), "resource.json").isFile());
        // Read straight from the activity's fields, which are filled from the detail reply for id
        // 1.
        assertEquals("专题1 的好物推荐", detail.content);
        assertEquals("http://pages.example/apph5/special-1.html", detail.targetUrl);
        assertEquals(View.GONE, detail.findViewById(R.id.noNetworkLayout).getVisibility());

        // lifting a finger hides the back and share buttons 3 s later, a drag shows them again
        View back = detail.findViewById(R.id.backImageView);
        // A DOWN followed by an UP at the same y is a tap with no drag, which starts the delayed
        // hide.
        touch(webView, MotionEvent.ACTION_DOWN, 100);
        touch(webView, MotionEvent.ACTION_UP, 100);
        // The hide runs after a delay, so a plain assertion here would fail; Idle.until waits for
        // it.
        Idle.until(() -> back.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.shareImageView).getVisibility());
        touch(webView, MotionEvent.ACTION_DOWN, 100);
        // Moving from y 100 to y 300 is a 200-pixel drag, and the buttons come back at once, so
        // the next two checks need no wait.
        touch(webView, MotionEvent.ACTION_MOVE, 300);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shareImageView).getVisibility());

        // share: the board shows, a platform tap posts through the share SDK and toasts the result
        detail.findViewById(R.id.shareImageView).performClick();
        // The newest popup that the application shadow knows of is the share board that the click
        // just opened.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.shareQzone).performClick();
        assertEquals("QQ空间平台分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(board.isShowing());

        // a link in the page opens in DetailedWebActivity, whose WebView loads it
        String link = "http://pages.example/apph5/special-1.html";
        // A true result means the activity handled the link itself instead of letting the WebView
        // navigate.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailedWebActivity_.class.getName(), next.getComponent().getClassName());
        // Builds the activity from the captured intent, to show that the link reaches its WebView.
        DetailedWebActivity_ web = Robolectric.buildActivity(DetailedWebActivity_.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webPageView)).getLastLoadedUrl());
    }

    @Test
    public void anUnknownIdShowsTheFailureLayoutWhoseRefreshAsksAgain() {
        // The server has no content under id 404, and FOCUS_DETAIL checks the failure path for the
        // other detail kind.
        SpecialDetailActivity_ detail = open("404", SpecialDetailActivity.FOCUS_DETAIL);
        View noNetwork = detail.findViewById(R.id.noNetworkLayout);
        Idle.until(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.webviewLayout).getVisibility());
        assertEquals("内容不存在：404", ShadowToast.getTextOfLatestToast());
        // the share text stays the one made from the title
        assertEquals("专题404，快来看看吧", detail.content);

        detail.findViewById(R.id.failedRefresh).performClick();
        // Refresh sends the request again, and its failure toast brings the count to 2.
        Idle.until(() -> ShadowToast.shownToastCount() == 2);
        detail.findViewById(R.id.backFailedImage).performClick();
        // The back button on the failure layout finishes the activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aSuccessWithoutDetailEndsTheDialogOnTheFailureLayout() {
        // the request itself gets no answer: only the empty success below
        VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        SpecialDetailActivity_ detail = open("1", SpecialDetailActivity.SPECIAL_DETAIL);
        // Because the queue is stopped, the loading dialog opened by the request stays up until
        // the test supplies a reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Marked as a success but with no detail set, which sends the activity to the failure
        // layout.
        HttpHtmlResponse<DetailDto> empty = new HttpHtmlResponse<>();
        empty.setSuccess(true);
        detail.onRequestListSuccess(empty);
        // Runs the work posted to the main looper, so the dialog dismissal and the layout change
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noNetworkLayout).getVisibility());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both 0, x is fixed at 100 and metaState is 0; recycle
        // returns the event to the pool after it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
