/*
 * Writes app log messages to logcat and to a daily file in the cache directory, but only while
 * DEVELOPMENT_MODE is true. The public v/d/i/w/e methods pass a level to one of two trace
 * overloads. These log to logcat under the single TAG, with the caller's tag put in front by
 * formatMsg, and then hand the raw message to writeLog. writeLog stamps the line with the time,
 * the level and the calling class and method, and picks a file name from the DD pattern. recordLog
 * then makes the directory and file and starts the append in write.
 */
package cn.com.meldarix.android.module.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.com.meldarix.android.BuildConfig;
import cn.com.meldarix.android.module.cache.CacheDirectory;
import cn.com.meldarix.android.presentation.view.GshApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 帮助类：得到调用日志类的上一级类 用于本类中打印出上级方法名称
 */
public final class Logger {

	/**
	 * Public and mutable, so callers can turn file and logcat output on at runtime. It starts from
	 * the build's debug flag, which is false here, so nothing is logged until it is set.
	 */
	public static boolean DEVELOPMENT_MODE = BuildConfig.DEBUG;

	/**
	 * Only the overloads taking a Throwable check this threshold before writing to file. With the
	 * default ERROR, only e(tag, msg, tr) reaches the file among those, while the plain overloads
	 * write every level.
	 */
	public static int LEVEL = Log.ERROR;

	private final static String TAG = "GSH-LOGGER";

	protected static final String LOG_PREFIX = "";

	private static final String LOG_ROOT_PATH = "logs";

	private static final String LOG_FILE_PREFIX = "log";

	private static final String LOG_FILE_SUFFIX = ".log";

	public static void v(String tag, String msg) {
		trace(Log.VERBOSE, tag, msg);
	}

	public static void v(String tag, String msg, Throwable tr) {
		trace(Log.VERBOSE, tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		trace(Log.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		trace(Log.DEBUG, tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		trace(Log.INFO, tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		trace(Log.INFO, tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		trace(Log.WARN, tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		trace(Log.WARN, tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		trace(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		trace(Log.ERROR, tag, msg, tr);
	}

	/**
	 * Unlike the Throwable overload, every call made in development mode also goes to file,
	 * whatever LEVEL is.
	 */
	private static void trace(int type, String tag, String msg) {
		if (DEVELOPMENT_MODE) {
			switch (type) {
			case Log.VERBOSE:
				Log.v(TAG, formatMsg(tag, msg));
				break;
			case Log.DEBUG:
				Log.d(TAG, formatMsg(tag, msg));
				break;
			case Log.INFO:
				Log.i(TAG, formatMsg(tag, msg));
				break;
			case Log.WARN:
				Log.w(TAG, formatMsg(tag, msg));
				break;
			case Log.ERROR:
				Log.e(TAG, formatMsg(tag, msg));
				break;
			}
			writeLog(type, msg + "\n");
		}
	}

	private static void trace(int type, String tag, String msg, Throwable tr) {
		if (DEVELOPMENT_MODE) {
			switch (type) {
			case Log.VERBOSE:
				Log.v(TAG, formatMsg(tag, msg));
				break;
			case Log.DEBUG:
				Log.d(TAG, formatMsg(tag, msg));
				break;
			case Log.INFO:
				Log.i(TAG, formatMsg(tag, msg));
				break;
			case Log.WARN:
				Log.w(TAG, formatMsg(tag, msg));
				break;
			case Log.ERROR:
				Log.e(TAG, formatMsg(tag, msg));
				break;
			}
			// The stack trace text follows the message after a newline, so the file keeps the
			// exception while logcat gets only the message.
			if (type >= LEVEL) {
				writeLog(type, msg + "\n" + Log.getStackTraceString(tr));
			}
		}
	}

	/**
	 * Returns the simple class name, for example "Logger" for Logger.class, or an empty string for
	 * null.
	 */
	public static String makeTag(Class<?> clazz) {
		return clazz != null ? clazz.getSimpleName() : "";
	}

	private static void writeLog(int type, String msg) {
		// Nothing is written to file unless external storage reports MEDIA_MOUNTED, and the state
		// is checked on every call.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The level labels are rebuilt on each call. Frame 3 of the fresh stack trace
				// skips writeLog, trace and the public level method, so when Foo.bar calls
				// Logger.i, the line names Foo and bar.
				SparseArray<String> logMap = new SparseArray<String>();
				logMap.put(Log.VERBOSE, " VERBOSE ");
				logMap.put(Log.DEBUG, " DEBUG ");
				logMap.put(Log.INFO, " INFO ");
				logMap.put(Log.WARN, " WARN ");
				logMap.put(Log.ERROR, " ERROR ");
				// caller of the public logging method
				StackTraceElement element = new Throwable().fillInStackTrace()
						.getStackTrace()[3];
				// The line holds the timestamp (SS pattern), the padded level label, then the
				// class, method and message joined by " - ".
				StringBuilder sb = new StringBuilder();
				sb.append(getDateFormat(DateFormater.SS.getValue())).append(logMap.get(type))
						.append(element.getClassName()).append(" - ")
						.append(element.getMethodName()).append(" - ").append(msg);

				// There is one file per calendar day, named from the DD pattern, so all entries of
				// a day append to the same file.
				String fileName = LOG_FILE_PREFIX + "-"
						+ getDateFormat(DateFormater.DD.getValue())
						+ LOG_FILE_SUFFIX;

				// Files go under a logs folder inside the app cache directory returned by
				// CacheDirectory.
				File logDir = CacheDirectory.getCacheDirectory(GshApplication
						.getApplication());

				recordLog(new File(logDir, LOG_ROOT_PATH), fileName,
						sb.toString(), true);
			} catch (Exception e) {
				// Failures here are reported only to logcat, so they do not reach the caller as
				// exceptions.
				Log.e(TAG, "Logger: " + e.getMessage());
			}
		}

	}

	private static void recordLog(File logDir, String pFileName, String msg,
			boolean pAppend) {

		// A null directory or an empty message ends the call without touching the disk.
		if (logDir == null || TextUtils.isEmpty(msg)) {
			return;
		}

		try {

			if (logDir != null && !logDir.exists()) {
				logDir.mkdirs();
			}
			File saveFile = new File(logDir + "/" + pFileName);

			// The branches cover append or overwrite against an existing or missing file.
			// Overwrite deletes and recreates an existing file, missing files are created first,
			// and every branch ends in write with the same flag. writeLog always passes true.
			if (!pAppend && saveFile.exists()) {
				saveFile.delete();
				saveFile.createNewFile();
				write(saveFile, msg, pAppend);
			} else if (pAppend && saveFile.exists()) {
				write(saveFile, msg, pAppend);
			} else if (pAppend && !saveFile.exists()) {
				saveFile.createNewFile();
				write(saveFile, msg, pAppend);
			} else if (!pAppend && !saveFile.exists()) {
				saveFile.createNewFile();
				write(saveFile, msg, pAppend);
			}
		} catch (IOException e) {
			Log.e(TAG, "create fail!!!", e);
		}
	}

	/**
	 * Builds a new SimpleDateFormat on each call, using the default locale, and formats the
	 * current time.
	 */
	private static String getDateFormat(String format) {
		DateFormat mDateFormat = new SimpleDateFormat(format, Locale
				.getDefault());
		return mDateFormat.format(new Date());
	}

	private static void write(final File file, final String msg,
			final boolean append) {
		// The stream is opened and written inside SafeAsyncTask.call, started by execute, so write
		// errors show up only in logcat and not to recordLog.
		new SafeAsyncTask<Void>() {

			@Override
			public Void call() throws Exception {

				try {
					FileOutputStream fos = new FileOutputStream(file, append);

					try {
						// getBytes uses the platform default charset. With append true, the bytes
						// go to the end of the existing file.
						fos.write(msg.getBytes());
					} catch (IOException e) {
						Log.e(TAG, "write fail!!!", e);
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								// Close failures go through this class's own d method, so they are
								// logged only in development mode.
								d(TAG, "Exception closing stream: ", e);
							}
						}
					}
				} catch (FileNotFoundException e) {
					Log.e(TAG, "write fail!!!", e);
				}

				return null;
			}
		}.execute();

	}

	/**
	 * Produces logcat text such as "Home - loaded" for tag Home and message loaded; the file line
	 * gets only the message.
	 */
	private static String formatMsg(String tag, String msg) {
		return tag + " - " + msg;
	}

}
