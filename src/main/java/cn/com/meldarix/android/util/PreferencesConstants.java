/*
 * Preference key names. SEARCH_KEY holds the comma-joined search history that SearchKeyUtil reads
 * and rewrites as one string.
 */
package cn.com.meldarix.android.util;

public interface PreferencesConstants {
	String MEMBER_USERID = "MEMBER_USERID";
	String MEMBER_NICK_NAME = "MEMBER_NICK_NAME";
	String MEMBER_ACCOUNT = "MEMBER_ACCOUNT";
	String MEMBER_PHONE = "MEMBER_PHONE";
	String MEMBER_PWD = "MEMBER_PWD";
	String MEMBER_EMAIL = "MEMBER_EMAIL";
	String MEMBER_ACCOUNT_TYPE = "MEMBER_ACCOUNT_TYPE";
	String IS_LOGIN = "is_login";
	String SEARCH_KEY = "search_key";

}
