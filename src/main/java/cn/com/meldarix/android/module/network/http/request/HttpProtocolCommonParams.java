/*
 * Holds the common protocol parameters sent with every request, gathered from the device, the
 * screen and saved preferences when the single shared instance is first built.
 * HttpRequestDataWrapper fetches it through getInstance, overwrites latitude and longitude before
 * each request, and sends the JSON from toString. In that JSON, Gson uses each instance field name
 * as a key. Every other value, the timestamp included, keeps its construction-time value unless a
 * setter changes it.
 */
package cn.com.meldarix.android.module.network.http.request;

import android.app.Application;

import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.util.Device;
import cn.com.meldarix.android.util.PreferencesUtils;
import cn.com.meldarix.android.util.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 公共参数.
 */
public class HttpProtocolCommonParams {

    private String CP_PRT;
    private String CP_TPL;
    private String CP_RATIO;
    private String CP_IMEI;
    private float CP_LAT = 0;
    private float CP_LON = 0;
    private String CP_UID;
    private String CP_RESPATH = "file:///android_asset/html/public";
    private String CP_PWD;
    private String CP_PHONENUM;
    private String CP_ACCOUNT;
    private long CP_TIMESTAMP;
    private static volatile HttpProtocolCommonParams mInstance = null;

    public HttpProtocolCommonParams() {
        Application app = GshApplication.getApplication();
        //业务编号
        CP_PRT = "GSB002A01200";
        //设备IMEI
        CP_IMEI = Device.getIMEI(app);
        //时间戳
        CP_TIMESTAMP = System.currentTimeMillis();
        //屏幕长宽
        CP_RATIO = ScreenUtils.getScreenWidth(app) + "*" + ScreenUtils.getScreenHeight(app);
        //member_ID
        CP_UID = PreferencesUtils.getString(app, "MEMBER_USERID", "");
        // Password and phone are read from preferences only while the login flag is true;
        // otherwise both are sent as empty strings rather than null.
        if(PreferencesUtils.getBoolean(app,"is_login",false)){
            CP_PWD = PreferencesUtils.getString(app, "MEMBER_PWD", "");
            CP_PHONENUM = PreferencesUtils.getString(app, "MEMBER_PHONE", "");
        }else{
            CP_PWD ="";
            CP_PHONENUM ="";
        }
        //MEMEBER_ACCOUNT
        CP_ACCOUNT = PreferencesUtils.getString(app, "MEMBER_ACCOUNT", "");

        CP_TPL = "1";
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built object, and the second check inside the lock stops two threads from both constructing
     * one.
     */
    public static HttpProtocolCommonParams getInstance() {
        if (mInstance == null) {
            synchronized (HttpProtocolCommonParams.class) {
                if (mInstance == null) {
                    mInstance = new HttpProtocolCommonParams();
                }
            }
        }
        return mInstance;
    }

    public void setCP_LON(float CP_LON) {
        this.CP_LON = CP_LON;
    }

    public void setCP_LAT(float CP_LAT) {
        this.CP_LAT = CP_LAT;
    }

    public String getCP_PWD() {
        return CP_PWD;
    }

    public void setCP_PWD(String CP_PWD) {
        this.CP_PWD = CP_PWD;
    }

    public String getCP_PHONENUM() {
        return CP_PHONENUM;
    }

    public void setCP_PHONENUM(String CP_PHONENUM) {
        this.CP_PHONENUM = CP_PHONENUM;
    }

    @Override
    public String toString() {
        // serializeNulls keeps a key such as CP_PWD in the output with a null value if a setter
        // clears it; Gson skips the static mInstance field.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }
}
