package cn.com.meldarix.android.presentation.view;

import android.app.Application;

/**
 * The app's Application: reachable from anywhere through getApplication(), and it starts the
 * session that holds the location.
 */
public class GshApplication extends Application {

    private static GshApplication sApplication;

    public static GshApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        GshSession.initUmSession(this);
    }
}
