package cn.com.meldarix.android.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import cn.com.meldarix.android.StandInServer;

import java.util.List;
import java.util.stream.Collectors;

import junit.framework.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

/**
 * ProtocolTest's checks wait on the test thread while the main thread delivers the replies, which
 * Robolectric's INSTRUMENTATION_TEST looper mode allows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ProtocolTestRunTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void itsThreeChecksRunAgainstTheStandInServer() throws Exception {
        // androidx.test's monitor is on the test run's class path only, not the compile one
        Instrumentation instrumentation = (Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null);
        for (String name : new String[]{"testSpecialList", "testRegisterDevice", "testSpecialDetailRequest"}) {
            ProtocolTest test = new ProtocolTest();
            test.setName(name);
            test.injectInstrumentation(instrumentation);
            TestResult result = test.run();
            assertTrue(name, result.wasSuccessful());
        }

        // each got its reply: the first page of specials, the registration, the detail's start page
        List<String> replies = logged("--------");
        assertEquals(10, replies.stream().filter(msg -> msg.startsWith("SpecialListDto{")).count());
        assertTrue(replies.contains("SpecialListDto{id=1, title='专题1 时令鲜果', img_url='"
                + System.getProperty("gsh.server.url").replace("/service/receive", "/images/special.png") + "'}"));
        assertTrue(replies.contains("Success"));
        List<String> ends = logged("----");
        assertTrue(ends.stream().anyMatch(msg -> msg.matches("file://.*/others/[0-9a-f]{32}/index\\.html")));
        assertEquals(3, ends.stream().filter("完成"::equals).count());
    }
}
