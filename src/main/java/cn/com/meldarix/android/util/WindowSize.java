/*
 * Reads screen size and density from the default display. Width, height and density are cached in
 * static fields after their first read, while widthPixels and heightPixels query DisplayMetrics on
 * every call.
 */
package cn.com.meldarix.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 窗口的分辨率
 */
public class WindowSize {
	private static int w_width;
	private static int w_height;
	private static int w_size;
	private static float density = 0f;

	public static int initWindowSize(Context context) {
		// Runs only while a dimension is still zero, so later display changes such as rotation do
		// not refresh the cached values.
		if (w_width == 0 || w_height == 0) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			w_width = display.getWidth();
			w_height = display.getHeight();
			// Joins the decimal digits of width and height. For example, 720 and 1280 give
			// 7201280. If the joined digits exceed int range, parseInt throws
			// NumberFormatException.
			w_size = Integer.parseInt(String.valueOf(w_width)
					+ String.valueOf(w_height));
		}
		return w_size;
	}

	/**
	 * 返回分辨率数值其中0壹代表屏幕宽度，其中1位屏幕的高度
	 */
	public static int[] getWindowSize(Context context) {
		// Fills the cache first, so the array holds width at index 0 and height at index 1.
		initWindowSize(context);
		return new int[] { w_width, w_height };
	}

	public static int widthPixels(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels; // 屏幕宽度（像素）
	}

	public static int heightPixels(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels; // 屏幕高度（像素）
	}

	public static float getWindowdensity(Activity context) {
		// A density of 0 means it has not been read yet.
		if (density > 0) {
			return density;
		}
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		return density;
	}
}
