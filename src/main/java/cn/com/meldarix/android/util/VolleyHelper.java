/*
 * Creates one request queue and one image loader on first use and hands out the same pair
 * afterwards; the loader's bitmaps are kept in a memory cache for as long as the instance lives.
 */
package cn.com.meldarix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue and one image loader, whose bitmaps stay in a memory cache of an
 * eighth of the heap.
 */
public class VolleyHelper {

    private static VolleyHelper sInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private VolleyHelper(Context context) {
        // The application context keeps the singleton from holding on to the activity that first
        // asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The limit and sizeOf both count bytes: with a 256 MB heap limit, the cache holds up to
        // 32 MB of bitmaps before it drops the least recently used ones.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads cannot each create an instance; every call after the first
     * ignores its context.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyHelper(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
