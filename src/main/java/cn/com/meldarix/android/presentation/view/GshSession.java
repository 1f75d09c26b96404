/*
 * Process-wide holder for the latest location fix. getInstence creates it lazily from the first
 * context passed and returns that same instance afterward. Reads and writes of the location lock
 * on the instance, so a value set from the location callback is seen by readers on other threads.
 */
package cn.com.meldarix.android.presentation.view;

import android.content.Context;
import android.util.Log;

import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.model.dto.LbsInfo;

public class GshSession {
    private static final String TAG = Logger.makeTag(GshSession.class);
    private static GshSession sInstance;
    private Context mContext;

    /**
     * Null until the first successful location fix is stored.
     */
    private LbsInfo mLbsInfo = null;

    private GshSession(Context context) {
        mContext = context;
        Log.d(TAG, "初始化GshSession");
    }

    public static GshSession getInstence(Context context) {
        // Later calls ignore the context they pass and reuse the instance built with the first
        // one.
        if (sInstance == null) {
            sInstance = new GshSession(context);
        }
        return sInstance;
    }

    /**
     * Only makes sure the single instance exists; it is a shortcut for getInstence.
     */
    public static void initUmSession(Context context) {
        getInstence(context);
    }

    public LbsInfo getLbsInfo() {
        synchronized (this) {
            return mLbsInfo;
        }
    }

    public void setLbsInfo(LbsInfo lbsInfo) {
        synchronized (this) {
            mLbsInfo = lbsInfo;
        }
    }
}
