package cn.com.meldarix.android.module.cache;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheDirectory {

    private static final String OTHERS = "others";

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * The "others" folder of the cache, created when missing: cached lists and unzipped pages.
     */
    public static File getOthersCacheDirectory(Context context) {
        File others = new File(getCacheDirectory(context), OTHERS);
        if (!others.exists()) {
            others.mkdirs();
        }
        return others;
    }
}
