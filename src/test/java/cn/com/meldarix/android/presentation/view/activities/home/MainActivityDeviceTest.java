/*
 * Starts MainActivity_ against StandInServer and checks two of its side effects. The first is
 * device registration: the group that MainActivity logs has to match the one the server returns
 * for the push id. The second is location updates: fixes must reach GshSession and then the common
 * parameters of a later request, and stop once the activity is paused. Logged output is read back
 * through ShadowLog, and request bytes are decoded with RequestFrame.
 */
package cn.com.meldarix.android.presentation.view.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.request.HttpRequestDataWrapper;
import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.request.RequestFrame;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.presentation.model.dto.LbsInfo;
import cn.com.meldarix.android.presentation.model.dto.RegisterDeviceDto;
import cn.com.meldarix.android.presentation.view.GshSession;

import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What MainActivity's start sets going besides the screen: the device registration and the
 * location fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeviceTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // DEVELOPMENT_MODE is static, so it is reset here to keep one test's setting from reaching
        // the next.
        Logger.DEVELOPMENT_MODE = false;
        StandInServer.cancelRequests();
    }

    /**
     * Returns what follows the prefix in the first message logged under the tag, or null if there
     * is none. For example, "-------- - group = g1" with that prefix gives "g1".
     */
    private static String logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return item.msg.substring(start.length());
            }
        }
        return null;
    }

    @Test
    public void startRegistersThePushIdAndLogsItsGroup() {
        // This is set before setup so the activity's start runs with it enabled.
        Logger.DEVELOPMENT_MODE = true;
        Robolectric.buildActivity(MainActivity_.class).setup();

        // The group is logged only after the registration round trip, so the test waits for it
        // rather than asserting straight away.
        Idle.until(() -> logged("GSH-LOGGER", "-------- - group = ") != null);
        // the request sent before the push registration had no id, which the server refuses
        assertEquals("设备号为空", logged("----", "注册失败原因"));
        String pushId = UmengRegistrar.getRegistrationId(app);
        assertFalse(pushId.isEmpty());

        // the server keeps the tokens it saw: the push id's group is the one MainActivity logged
        List<HttpBeanResponse<RegisterDeviceDto>> replies = new ArrayList<>();
        // A second registration with the now-known push id gets a reply whose group can be
        // compared; the method reference adds each reply to the list.
        HttpRequestEngine.getInstance(app).startRegisterDeviceRequest(pushId, null, replies::add);
        Idle.until(() -> !replies.isEmpty());
        assertEquals(replies.get(0).getDto().getGroup(), logged("GSH-LOGGER", "-------- - group = "));
    }

    @Test
    public void networkFixesReachTheSessionAndTheCommonParametersOfTheNextRequest() throws Exception {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // The network provider is off while GPS is on; the activity's listener choice is checked
        // right after setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity_> main = Robolectric.buildActivity(MainActivity_.class).setup();
        // "lbs" with GPS off asks the network provider alone, even while it is off
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Two fixes are sent in turn; the session must hold the later one.
        shadowOf(locationManager).simulateLocation(fix(31.2304, 121.4737));
        shadowOf(locationManager).simulateLocation(fix(30.5928, 114.3055));
        // Idling the main looper delivers the simulated fixes to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        LbsInfo session = GshSession.getInstence(app).getLbsInfo();
        // The 1e-9 tolerance means the session keeps the doubles as given.
        assertEquals(30.5928, session.lat, 1e-9);
        assertEquals(114.3055, session.lon, 1e-9);
        // A fresh request for interface 7001 is built and decoded, so the location is read the way
        // the server would receive it.
        JSONObject common = new JSONObject(RequestFrame.read(new HttpRequestDataWrapper(7001).generateRequestData()).common);
        // Both sides are compared as floats with zero tolerance, so common parameters kept at
        // float precision still match.
        assertEquals(30.5928f, (float) common.getDouble("CP_LAT"), 0f);
        assertEquals(114.3055f, (float) common.getDouble("CP_LON"), 0f);

        // once paused, MainActivity has stopped asking for fixes
        main.pause();
        // With the activity paused this fix must be ignored, so the latitude stays at the earlier
        // value.
        shadowOf(locationManager).simulateLocation(fix(22.5431, 114.0579));
        shadowOf(Looper.getMainLooper()).idle();
        common = new JSONObject(RequestFrame.read(new HttpRequestDataWrapper(7001).generateRequestData()).common);
        assertEquals(30.5928f, (float) common.getDouble("CP_LAT"), 0f);
    }

    /**
     * Every fix is labelled as network-provider data and stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
