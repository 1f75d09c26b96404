/*
 * Drives the home screen. It fires network requests for the index data, paged recommended goods,
 * delivery status and cart count, then pushes results into the HomeView callbacks. init resets
 * paging to page 1 and starts the index and list requests together. Pull-down runs init plus the
 * login and cart checks, while pull-up asks for the next page until the last one. Index responses
 * fill static H5 link fields that the image click handlers later pass to onIntentAction. That
 * method picks a target screen from the link's scheme.
 */
package cn.com.meldarix.android.presentation.presenter.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.presentation.model.dto.CartNumDto;
import cn.com.meldarix.android.presentation.model.dto.DispatchDto;
import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.model.dto.RecommendAllDto;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity;
import cn.com.meldarix.android.presentation.view.activities.search.SearchActivity_;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity_;
import cn.com.meldarix.android.presentation.view.adapters.FocusImageAdapter;
import cn.com.meldarix.android.presentation.view.adapters.HomeListViewAdapter;
import cn.com.meldarix.android.presentation.view.fragments.HomeMainFragment;
import cn.com.meldarix.android.presentation.view.fragments.HomeView;
import cn.com.meldarix.android.util.PreferencesUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

public class HomePresenterImpl implements HomePresenter {

    private Context mContext;
    //首页布局接口实现类
    private HomeView mHomeView;
    //首页dto
    private HomeIndexDto mDto;
    /**
     * Holds the recommendations of every page loaded so far. Page 1 clears it, and each later page
     * appends to it. List item positions index into it.
     */
    private RecommendAllDto recommendAllDto = new RecommendAllDto();

    /**
     * Current 1-based page. It is advanced before a pull-up request and rolled back if that
     * request fails.
     */
    private int mPn;
    private int mPs = 10;
    /**
     * Total page count from the last list response. Pull-up stops once mPn equals it.
     */
    private int total;

    private HomeListViewAdapter adapter;

    /**
     * Static, so other code reads the login state and phone number that onLogin last stored.
     */
    public static boolean isMember;
    public static String phone;


    //首页h5
    public static String zaipei;
    public static String qiangxian;
    public static String fenlei;
    public static String gouwuche;
    public static String huiyuanzhongxin;

    public HomePresenterImpl(Context mContext, HomeView mHomeView) {
        this.mContext = mContext;
        this.mHomeView = mHomeView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainHomeSearchEditText:
                if (mHomeView instanceof HomeMainFragment) {
                    // The search screen is started only when the view is a HomeMainFragment, since
                    // its host activity is needed for the intent.
                    SearchActivity_.intent(((HomeMainFragment) mHomeView).getActivity()).start();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A full refresh reloads the focus/list data, re-checks login and delivery status, and
        // refreshes the cart badge.
        init();
        onLogin();
        getCartNum();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // For example, with mPn 2 and total 3, page 3 is requested. On the next pull-up mPn equals
        // total, so the view only ends its refresh animation.
        if (mPn != total) {
            mPn += 1;
            onRquestList(mPn, mPs);
        } else {
            mHomeView.onCompleteRefresh();
        }
    }

    @Override
    public void onRequestIndex() {
        HttpRequestEngine.getInstance(GshApplication.getApplication()).startHomeIndexRequest(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the view is still told the refresh finished, so the pull-to-refresh
                // indicator does not stay spinning.
                mHomeView.onFocusError();
                mHomeView.onNetworkError();
                mHomeView.onCompleteRefresh();
            }
        }, new Response.Listener<HttpBeanResponse<HomeIndexDto>>() {
            @Override
            public void onResponse(HttpBeanResponse<HomeIndexDto> response) {
                mHomeView.onCompleteFocusView(new FocusImageAdapter(mContext, response.getDto()));
                mHomeView.onCompleteImageView(response.getDto());
                mHomeView.onCompleteRefresh();
                // The five H5 links are read by fixed position, so the response's h5url order
                // decides which click opens which page.
                zaipei = response.getDto().h5url.get(0).url;
                qiangxian = response.getDto().h5url.get(1).url;
                fenlei = response.getDto().h5url.get(2).url;
                gouwuche = response.getDto().h5url.get(3).url;
                huiyuanzhongxin = response.getDto().h5url.get(4).url;
            }
        });
    }

    @Override
    public void onRquestList(int pn, int ps) {
        HttpRequestEngine.getInstance(GshApplication.getApplication()).startRecommendGoodsRequest("" + pn, "" + ps, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment from onPullUpToRefresh so the next pull-up retries the same
                // page. For example, a failed request for page 3 sets mPn back to 2. Page 1 is
                // never decremented.
                if (mPn != 1) {
                    mPn--;
                }
                mHomeView.onCompleteRefresh();
            }
        }, new Response.Listener<HttpBeanResponse<RecommendAllDto>>() {
            @Override
            public void onResponse(HttpBeanResponse<RecommendAllDto> response) {
                // totalpage arrives as a string and is parsed here to set the pull-up limit.
                total = Integer.parseInt(response.getDto().totalpage);
                //当是第一页的时候，清除原来的数据
                if (mPn == 1) recommendAllDto.recommends.clear();
                recommendAllDto.recommends.addAll(response.getDto().recommends);
                // Page 1 builds a fresh adapter over the accumulated list. Later pages reuse that
                // adapter and only ask the view to refresh it.
                if (mPn == 1) {
                    adapter = new HomeListViewAdapter(mContext, recommendAllDto.recommends);
                    mHomeView.onCompleteListView(adapter);
                } else {
                    mHomeView.onRefreshListView(adapter);
                }
                mHomeView.onCompleteRefresh();
            }
        });
    }

    @Override
    public void init() {
        // Resetting to page 1 makes the coming list response clear the old items and build a new
        // adapter. The index and list requests run independently, and each one ends the refresh
        // when it returns.
        mPn = 1;
        onRequestIndex();
        onRquestList(mPn, mPs);
    }

    @Override
    public void onDeliveryImageView() {
        onIntentAction(zaipei);
    }

    @Override
    public void onFreshCourierImageView() {
        onIntentAction(qiangxian);
    }

    @Override
    public void onListViewItemClicked(int position) {
        // The position must be within the items loaded so far in recommendAllDto.
        onIntentAction(recommendAllDto.recommends.get(position).url);
    }

    /**
     * 解析url头
     *
     * @return
     */
    public String parseUrlHeader(String url) {
        String header = "";
        if (url.contains("?")) {
            header = url.substring("um://".length());
            header = header.substring(0, header.indexOf("?"));
        } else {
            header = url.substring(url.lastIndexOf("/") + 1);
        }

        return header;
    }

    /**
     * 解析url内容；
     *
     * @param url
     */
    public static HashMap<String, String> parseUrlContent(String url, HashMap<String, String> map) {
        String[] pairs = url.substring(url.indexOf("?") + 1).split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=", -1);
            if (map.containsKey(keyValue[0])) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }

    @Override
    public void onIntentAction(String link) {
        // Null or empty links do nothing.
        if (!TextUtils.isEmpty(link)) {
            //含有协议头的链接地址
            if (link.startsWith("um://")) {
                String header = parseUrlHeader(link);
                HashMap<String, String> map = new HashMap<>();
                if (header.equals("article")) {//活动跳转
                    map.put("artid", "");
                    map = parseUrlContent(link, map);
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity.
                    SpecialDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(map.get("artid")).which(SpecialDetailActivity.SPECIAL_DETAIL).start();
                }
            }
            //普通的h5链接
            else if (link.startsWith("http://") || link.startsWith("https://")) {
                DetailedWebActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(link).start();
            } else {
                // A link with neither scheme is treated as a special-detail id.
                SpecialDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(link).which(SpecialDetailActivity.SPECIAL_DETAIL).start();
            }
        }

    }

    @Override
    public void onLogin() {
        // Updates the static isMember and phone fields that other code reads.
        isMember = PreferencesUtils.getBoolean(mContext, "is_login");
        if (isMember) {
            phone = PreferencesUtils.getString(mContext, "MEMBER_PHONE");
            //如果是会员，则请求是否配送的接口
            HttpRequestEngine.getInstance(GshApplication.getApplication()).startDispatchRequest(phone, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed dispatch check hides the delivery message.
                    mHomeView.onDispatch(false);
                }
            }, new Response.Listener<HttpBeanResponse<DispatchDto>>() {

                @Override
                public void onResponse(HttpBeanResponse<DispatchDto> response) {
                    String isnow = response.getDto().isnow;
                    //是会员，并且能配送的情况下，才显示配送消息
                    if (!TextUtils.isEmpty(isnow) && isnow.equals("1")) {
                        mHomeView.onDispatch(true);
                    } else {
                        mHomeView.onDispatch(false);
                    }
                }
            });
        } else {
            //没有登陆的情况下
            mHomeView.onDispatch(false);
        }
    }

    @Override
    public void getCartNum() {
        // Local variables are used here, so this method does not change the static isMember and
        // phone fields.
        boolean isMember = PreferencesUtils.getBoolean(mContext, "is_login");
        if (isMember) {
            String phone = PreferencesUtils.getString(mContext, "MEMBER_PHONE");
            HttpRequestEngine.getInstance(GshApplication.getApplication()).startCartNumRequest(phone, new Response.ErrorListener() {
                // Errors are ignored, so the badge keeps its previous count.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, new Response.Listener<HttpBeanResponse<CartNumDto>>() {

                @Override
                public void onResponse(HttpBeanResponse<CartNumDto> response) {
                    // An empty totalcount leaves the badge unchanged.
                    if (!TextUtils.isEmpty(response.getDto().totalcount)) {
                        setNum(response.getDto().totalcount);
                    }
                }
            });
        } else {
            setNum("0");
        }
    }

    /**
     * Footer item 3 gets the count. Nothing is shown if the footer does not exist yet.
     */
    private void setNum(String num) {
        if (MainActivity.footer != null) {
            MainActivity.footer.setItemNewsCount(3, Integer.valueOf(num));
        }
    }
}
