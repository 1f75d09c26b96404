package cn.com.meldarix.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
