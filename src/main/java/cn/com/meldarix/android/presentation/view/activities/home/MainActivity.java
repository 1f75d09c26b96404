/*
 * Home screen with five tabs in a JazzyViewPager, driven by a CustomRadioGroup footer. onCreate
 * starts push messaging, asks for a network location and sends the device token to the server;
 * each good location fix is stored in GshSession. After the views are bound, the footer items and
 * the five fragments are built. A footer change to tab 1, 3 or 4 opens a web page when the
 * matching HomePresenterImpl address is set. Tabs 0 and 2 switch the pager. Back from tab 2 goes
 * to tab 0, and analytics events are sent on page lifecycle and tab taps.
 */
package cn.com.meldarix.android.presentation.view.activities.home;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.presentation.model.dto.LbsInfo;
import cn.com.meldarix.android.presentation.model.dto.RegisterDeviceDto;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.GshSession;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.adapters.FragmentViewPagerAdapter;
import cn.com.meldarix.android.presentation.view.fragments.CartMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.ClassifyMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.HomeMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.HomeMainFragment_;
import cn.com.meldarix.android.presentation.view.fragments.MemberMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.MemberMainFragment_;
import cn.com.meldarix.android.presentation.view.fragments.SpecialMainFragment_;
import cn.com.meldarix.android.presentation.view.widgets.CustomRadioGroup;
import cn.com.meldarix.android.presentation.view.widgets.JazzyViewPager;
import cn.com.meldarix.android.presentation.view.widgets.MainBodyPageChangeListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements AMapLocationListener {
    @ViewById(R.id.main_body)
    JazzyViewPager body;
    @ViewById(R.id.main_footer)
    public static CustomRadioGroup footer;

    /**
     * Runs when push registration finishes. It reads the token again from mPushAgent and sends it
     * to the server, because the token read in onCreate may still have been empty.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            String token = getDeviceToken();
            Logger.e("main", "token = " + token);

            executePushService(token);
        }
    };

    private PushAgent mPushAgent;

    /**
     * Last tab shown through the footer's pager branch; tabs that open web pages leave it
     * unchanged, and onBackPressed reads it.
     */
    private int index;

    private LocationManagerProxy mLocationManagerProxy;

    /**
     * Images, pressed images and labels are parallel arrays: index i of each describes footer item
     * i, so all three need the same length as the fragment list.
     */
    private int[] itemImage = {
            R.drawable.home_main_default,
            R.drawable.home_classify_default,
            R.drawable.home_special_default,
            R.drawable.home_cart_default,
            R.drawable.home_member_default};
    private int[] itemCheckedImage = {
            R.drawable.home_main_press,
            R.drawable.home_classify_press,
            R.drawable.home_special_press,
            R.drawable.home_cart_press,
            R.drawable.home_member_press};
    private String[] itemText = {
            "首页",
            "分类",
            "专题",
            "购物车",
            "会员"};

    /**
     * Fragment order must match footer order, because footer indexes are passed straight to the
     * pager.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置友盟在线参数
        MobclickAgent.updateOnlineConfig(this);
        // Automatic activity duration tracking is turned off; pages are reported by hand with
        // onPageStart and onPageEnd in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);

        mPushAgent = PushAgent.getInstance(this);
        //开启推送
        mPushAgent.onAppStart();
        // Registration runs in the background; mRegisterCallback fires when it completes.
        mPushAgent.enable(mRegisterCallback);

        // The id read here can still be empty if registration has not finished yet.
        String device_token = UmengRegistrar.getRegistrationId(this);
        Logger.d("main", "token = " + device_token);

        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Asks for updates from the network-based provider with a 15 metre minimum distance, with
        // this activity as listener; GPS is then turned off for the proxy.
        mLocationManagerProxy.requestLocationData("lbs", -1L, 15.0F, this);
        mLocationManagerProxy.setGpsEnable(false);

        // Sends whatever token is known now, even an empty one; the registration callback sends it
        // again once it is ready.
        executePushService(device_token);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity"); // 统计页面 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
        // The location proxy is released and nulled on every pause. Location is requested only in
        // onCreate, so updates stop after the first pause.
        stopLocation();
    }

    private void stopLocation() {
        // The null check lets stopLocation run more than once without error.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

    public String getDeviceToken() {
        String deviceToken;
        // Below Honeycomb (API 11) no token is read; on newer systems a null or empty registration
        // id is turned into an empty string, so the method never returns null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            deviceToken = "";
        } else {
            deviceToken = mPushAgent.getRegistrationId();

            if (TextUtils.isEmpty(deviceToken)) {
                deviceToken = "";
            }
        }
        return deviceToken;
    }

    /**
     * Registers the token with the server through the shared request engine. A network error is
     * only logged; a successful reply logs the group from the returned RegisterDeviceDto, and a
     * refused one logs the server's message.
     */
    public void executePushService(String token) {
        HttpRequestEngine.getInstance(GshApplication.getApplication())
                .startRegisterDeviceRequest(token,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.d("----", volleyError.toString());
                            }
                        },
                        new Response.Listener<HttpBeanResponse<RegisterDeviceDto>>() {
                            @Override
                            public void onResponse(HttpBeanResponse<RegisterDeviceDto> response) {
                                if (response.isSuccess()) {

                                    if (response != null) {
                                        RegisterDeviceDto dto = response.getDto();
                                        // A successful reply with no dto is accepted quietly.
                                        if (dto != null) {
                                            Logger.e("--------", "group = " + dto.getGroup());

                                        }
                                    }

                                } else {
                                    Log.d("----", "注册失败原因" + response.getMessage());
                                }
                            }
                        });
    }

    @AfterViews
    void initPageView() {
        // Adds one footer item per entry of the parallel arrays, five in all.
        for (int i = 0; i < itemImage.length; i++) {
            footer.addItem(itemImage[i], itemCheckedImage[i], itemText[i]);
        }
        // Annotated fragments are created through their underscore classes so their injected views
        // are bound; ClassifyMainFragment and CartMainFragment are created directly.
        HomeMainFragment tab01 = new HomeMainFragment_();
        ClassifyMainFragment tab02 =  new ClassifyMainFragment();
        SpecialMainFragment_ tab03 = new SpecialMainFragment_();
        CartMainFragment tab04 = new CartMainFragment();
        MemberMainFragment tab05 = new MemberMainFragment_();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
        mFragments.add(tab05);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return obj != null && ((Fragment) obj).getView() == view;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object obj = super.instantiateItem(container, position);
                body.setObjectForPosition(obj, position);
                return obj;
            }
        };
        initJazzyPager(body);
    }

    private void initJazzyPager(JazzyViewPager jazzyPager) {
        jazzyPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        // The pager's content comes from FragmentViewPagerAdapter over mFragments, so pager page i
        // is mFragments.get(i).
        jazzyPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), jazzyPager,
                mFragments));
        jazzyPager.setFadeEnabled(true);
        // Swiping the pager updates the footer through this listener.
        jazzyPager.setOnPageChangeListener(new MainBodyPageChangeListener(footer));
        // Makes the footer start on the pager's current page, which is 0 on first setup.
        footer.setCheckedIndex(jazzyPager.getCurrentItem());
        footer.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // Example: choosing tab 1 while fenlei holds an address logs the classify event
                // and opens that address in a web page. The pager stays where it was and index
                // does not change. If the address is empty, nothing happens.
                if (footer.getCheckedIndex() == 1) {
                    if (!TextUtils.isEmpty(HomePresenterImpl.fenlei)) {
                        //分类
                        MobclickAgent.onEvent(MainActivity.this, "tab_classify_click");

                        final String url = HomePresenterImpl.fenlei;
                        DetailedWebActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(url).start();
                    }
                } else if (footer.getCheckedIndex() == 3) {
                    //购物车
                    if(!TextUtils.isEmpty(HomePresenterImpl.gouwuche)) {

                        MobclickAgent.onEvent(MainActivity.this, "tab_cart_click");

                        final String url = HomePresenterImpl.gouwuche;
                        DetailedWebActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(url).start();
                    }
                } else if (footer.getCheckedIndex() == 4) {
                    //会员
                    if(!TextUtils.isEmpty(HomePresenterImpl.huiyuanzhongxin)) {

                        MobclickAgent.onEvent(MainActivity.this, "tab_member_click");

                        final String url = HomePresenterImpl.huiyuanzhongxin;
                        DetailedWebActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(url).start();
                    }
                } else {
                    // Only tabs 0 and 2, or any index outside 1, 3 and 4, reach this branch, which
                    // logs the matching event and moves the pager.
                    if (footer.getCheckedIndex() == 2){
                        MobclickAgent.onEvent(MainActivity.this, "tab_special_click");
                    } else {
                        MobclickAgent.onEvent(MainActivity.this, "tab_home_click");
                    }
                    // index is stored before the switch so back-press handling knows which tab the
                    // pager shows; passing false jumps without the scroll animation.
                    index = footer.getCheckedIndex();
                    body.setCurrentItem(footer.getCheckedIndex(), false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From tab 2, back returns to the home tab and resets index, so a second back leaves the
        // activity; from any other recorded tab, back behaves normally.
        if (index == 2) {
            index = 0;
            body.setCurrentItem(0,false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * These four platform location-listener callbacks are left empty; fixes are handled in the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only when it is not null and its error code is 0; anything else is
        // dropped, and the last stored LbsInfo stays.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // 定位成功回调信息，设置相关消息
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();


            Logger.d("lbs", "定位 = " + geoLat + ">>>" + geoLng);

            // Each good fix makes a new LbsInfo that replaces the one in GshSession, so readers
            // always get the latest latitude and longitude pair.
            LbsInfo dto = new LbsInfo();
            dto.lat = geoLat;
            dto.lon = geoLng;
            GshSession.getInstence(MainActivity.this).setLbsInfo(dto);
        }
    }
}
