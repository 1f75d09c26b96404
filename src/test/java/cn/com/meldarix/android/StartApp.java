/*
 * Drives the app through Robolectric from the welcome screen to the home screen against the server
 * that StandInServer starts. It then prints the footer tab labels, the focus banner, the article,
 * dynamic and recommended rows, and the five h5 values held by HomePresenterImpl. Each stage runs
 * the main looper with Idle.until, because the screens fill from replies that arrive
 * asynchronously.
 */
package cn.com.meldarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.view.activities.WelcomeActivity_;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity_;
import cn.com.meldarix.android.presentation.view.adapters.FocusImageAdapter;
import cn.com.meldarix.android.presentation.view.widgets.ViewFlow;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (see README), not part of the test suite: starts the stand-in server,
 * then WelcomeActivity, follows the splash to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer.start();
        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // The welcome activity starts the next screen asynchronously, so the looper runs until
        // Robolectric has recorded a started activity.
        Idle.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("splash finished: " + welcome.isFinishing() + ", opening " + next.getComponent().getShortClassName());

        // The main screen is built from the very intent the welcome screen sent, extras included.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        ViewGroup recommended = main.findViewById(R.id.mainRecommendedListView);
        ViewFlow banner = main.findViewById(R.id.viewflow);
        // The home data arrive over the network, so printing waits until the recommended list has
        // children and the banner has an adapter.
        Idle.until(() -> recommended.getChildCount() > 0 && banner.getAdapter() != null);

        ViewGroup footer = main.findViewById(R.id.main_footer);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < footer.getChildCount(); i++) {
            // Each footer child is read as a Button, and only the first label has no " | " in
            // front, giving for example "A | B | C".
            tabs.append(i == 0 ? "" : " | ").append(((Button) footer.getChildAt(i)).getText());
        }
        System.out.println("tabs: " + tabs);
        System.out.println("focus banner: " + ((FocusImageAdapter) banner.getAdapter()).getNumber()
                + " items, showing " + imageUrl(banner.getSelectedView()));
        print("article", main.findViewById(R.id.mainSpecialLinearLayout));
        print("dynamic row", main.findViewById(R.id.mainReservedLinearLayout));
        print("recommended", recommended);
        System.out.println("h5 pages: " + HomePresenterImpl.zaipei + " " + HomePresenterImpl.qiangxian + " "
                + HomePresenterImpl.fenlei + " " + HomePresenterImpl.gouwuche + " " + HomePresenterImpl.huiyuanzhongxin);
    }

    private static void print(String what, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Rows are numbered from 1, and a row without an image prints "null".
            System.out.println(what + " " + (i + 1) + ": " + imageUrl(group.getChildAt(i)));
        }
    }

    /**
     * Walks the tree depth first and gives the first non-null URL of a NetworkImageView, or null
     * when none has one.
     */
    private static String imageUrl(View view) {
        if (view instanceof NetworkImageView) {
            return ((NetworkImageView) view).getImageURL();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = imageUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }
}
