/*
 * Tests Logger in development mode. Lines reach logcat under the tag GSH-LOGGER as "tag -
 * message", and they reach the day's log-yyyyMMdd.log in the cache folder's logs directory only
 * while external storage is mounted. A log file that cannot be written must cost one logcat line
 * and no exception.
 */
package cn.com.meldarix.android.module.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.com.meldarix.android.Idle;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void tearDown() {
        // DEVELOPMENT_MODE is static, so it is reset after each test to keep the next test from
        // starting in development mode.
        Logger.DEVELOPMENT_MODE = false;
    }

    private static String read(File file) {
        try {
            // A missing file reads as empty text, so a wait on it keeps polling instead of
            // failing.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void developmentModeLinesGoToLogcatAndTodaysLogFile() {
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "logs/log-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        // This line is logged while DEVELOPMENT_MODE is still off, so it must reach neither logcat
        // under GSH-LOGGER nor the file.
        Logger.i("LoggerTest", "line while off");
        Logger.DEVELOPMENT_MODE = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, this line goes to logcat only, as the last two assertions check.
        Logger.w("LoggerTest", "line while unmounted");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Logger.i("LoggerTest", "stock arrived");
        Logger.w("LoggerTest", "stock low");

        // Lines reach the file asynchronously, so the main looper runs until the last expected
        // line shows up.
        Idle.until(() -> read(log).contains("stock low"));
        // a line an entry, naming level, calling class and method; the earlier lines never got there
        String[] lines = read(log).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].endsWith(" INFO " + LoggerTest.class.getName()
                + " - developmentModeLinesGoToLogcatAndTodaysLogFile - stock arrived"));
        assertTrue(lines[1].endsWith(" WARN " + LoggerTest.class.getName()
                + " - developmentModeLinesGoToLogcatAndTodaysLogFile - stock low"));
        assertFalse(read(log).contains("while unmounted") || read(log).contains("while off"));
        assertTrue(ShadowLog.getLogsForTag("GSH-LOGGER").stream().anyMatch(item -> item.msg.equals("LoggerTest - line while unmounted")));
        assertFalse(ShadowLog.getLogsForTag("GSH-LOGGER").stream().anyMatch(item -> item.msg.equals("LoggerTest - line while off")));
    }

    @Test
    public void aLogFileThatCannotBeWrittenCostsOneLogcatLineAndNoCrash() throws Exception {
        Logger.DEVELOPMENT_MODE = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File logs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        // a file where the log folder belongs: the log file cannot be made
        assertTrue(logs.createNewFile());
        // The message still reaches logcat in "tag - message" form when the log file cannot be
        // created.
        Logger.i("LoggerTest", "no folder");
        assertTrue(ShadowLog.getLogsForTag("GSH-LOGGER").stream().anyMatch(item -> item.msg.equals("LoggerTest - no folder")));

        // a folder where the day's log file belongs: the write fails once, and says so once
        assertTrue(logs.delete());
        assertTrue(new File(logs, "log-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").mkdirs());
        Logger.w("LoggerTest", "file is a folder");
        Idle.until(() -> writeFailures() > 0);
        // The pause gives a repeated failure report time to appear, so the count of exactly one
        // also rules out a repeat.
        Thread.sleep(300);
        assertEquals(1, writeFailures());
    }

    private static long writeFailures() {
        // Counts GSH-LOGGER entries whose text mentions a write failure.
        return ShadowLog.getLogsForTag("GSH-LOGGER").stream().filter(item -> item.msg.contains("write fail")).count();
    }
}
