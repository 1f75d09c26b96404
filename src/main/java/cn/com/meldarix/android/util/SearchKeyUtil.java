/*
 * Keeps a search history, newest first, as one comma-joined string under SEARCH_KEY in the
 * application's preferences. Each read splits that string into an array. addSearchKey reads the
 * array, reorders it in memory and writes the whole string back. Every other method either reads
 * the same stored string or removes it.
 */
package cn.com.meldarix.android.util;

import android.text.TextUtils;

import cn.com.meldarix.android.presentation.view.GshApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchKeyUtil {
	public static final int MAX_LENGTH = 10;

	/**
	 * Returns a new mutable list. An empty list stands in for a missing or empty stored value, so
	 * callers never get null here.
	 */
	public static ArrayList<String> getSearchKeyList() {
		ArrayList<String> arrayList = new ArrayList<String>();
		String[] strings = getSearchKeyArray();
		if (strings == null || strings.length == 0) {
			return arrayList;
		}
		arrayList.addAll(Arrays.asList(strings));
		return arrayList;
	}

	/**
	 * Returns null, not an empty array, when nothing is stored.
	 */
	public static String[] getSearchKeyArray() {
		String[] strings=null;
		String key = PreferencesUtils.getString(
				GshApplication.getApplication(),
				PreferencesConstants.SEARCH_KEY);
		if (!TextUtils.isEmpty(key)) {
			strings = key.split(",");
		}
		return strings;
	}

	public static void putSearchKey(String key) {
		PreferencesUtils.putString(GshApplication.getApplication(),
				PreferencesConstants.SEARCH_KEY, key);
	}

	/**
	 * With fewer than MAX_LENGTH entries, the key is put first and any earlier copy is dropped.
	 * With exactly MAX_LENGTH entries and a new key, the oldest entry falls off. Example: for a
	 * through j, adding k stores "k,a,b,c,d,e,f,g,h,i".
	 */
	public static void addSearchKey(String key) {
		String newString = null;
		String[] strings = getSearchKeyArray();
		if (strings == null || strings.length == 0) {
			putSearchKey(key);
			return;
		}
		boolean isContains = Arrays.asList(strings).contains(key);
		if (strings.length == MAX_LENGTH) {
			if (isContains) {
				newString = appendArrays(key, strings, true);
			} else {
				replaceOldData(key, strings);
				newString = appendArrays(null, strings, false);
			}
		} else {
			newString = appendArrays(key, strings, isContains);
		}
		putSearchKey(newString);
	}

	/**
	 * Joins the key first, when it is not null, then the array. When had is true, entries equal to
	 * the key are skipped. The trailing comma is removed. Example: key c with [a,c,b] and had true
	 * gives "c,a,b".
	 */
	public static String appendArrays(String key, String[] strings, boolean had) {
		StringBuilder builder = new StringBuilder();
		if(key!=null){
			builder.append(key).append(",");
		}
		if (had) {
			for (String string : strings) {
				if (!string.equals(key)) {
					builder.append(string).append(",");
				}
			}
		} else {
			for (String string : strings) {
				builder.append(string).append(",");
			}
		}
		if (builder.toString().endsWith(",")) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	/**
	 * Shifts the array in place and drops its last slot. The loop walks from the end so that each
	 * element is copied before it is overwritten.
	 */
	public static void replaceOldData(String newString, String[] strings) {
		int length = strings.length;
		for (int i = length - 1; i >= 1; i--) {
			strings[i] = strings[i - 1];
		}
		strings[0] = newString;
	}

	public static void clearAllSearchKey() {
		PreferencesUtils.remove(GshApplication.getApplication(),
				PreferencesConstants.SEARCH_KEY);
	}

	/**
	 * The key must not be null, because key.equals is called on it.
	 */
	public static boolean isExisthInCache(String key) {
		boolean isExisth = false;
		String[] strings = getSearchKeyArray();
		if(strings==null||strings.length==0){
			return false;
		}
		for (String string:strings) {
			if(key.equals(string)){
				isExisth = true;
				break;
			}
		}
		return isExisth;
	}
}
