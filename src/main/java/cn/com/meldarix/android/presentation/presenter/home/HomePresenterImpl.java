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
    private RecommendAllDto recommendAllDto = new RecommendAllDto();

    private int mPn;
    private int mPs = 10;
    private int total;

    private HomeListViewAdapter adapter;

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
                    SearchActivity_.intent(((HomeMainFragment) mHomeView).getActivity()).start();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        init();
        onLogin();
        getCartNum();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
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
                mHomeView.onFocusError();
                mHomeView.onNetworkError();
                mHomeView.onCompleteRefresh();
            }
        }, new Response.Listener<HttpBeanResponse<HomeIndexDto>>() {
            @Override
            public void onResponse(HttpBeanResponse<HomeIndexDto> dto) {
                mHomeView.onCompleteFocusView(new FocusImageAdapter(mContext, dto.getDto()));
                mHomeView.onCompleteImageView(dto.getDto());
                mHomeView.onCompleteRefresh();
                zaipei = dto.getDto().h5url.get(0).url;
                qiangxian = dto.getDto().h5url.get(1).url;
                fenlei = dto.getDto().h5url.get(2).url;
                gouwuche = dto.getDto().h5url.get(3).url;
                huiyuanzhongxin = dto.getDto().h5url.get(4).url;
            }
        });
    }

    @Override
    public void onRquestList(int pn, int ps) {
        HttpRequestEngine.getInstance(GshApplication.getApplication()).startRecommendGoodsRequest("" + pn, "" + ps, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPn != 1) {
                    mPn--;
                }
                mHomeView.onCompleteRefresh();
            }
        }, new Response.Listener<HttpBeanResponse<RecommendAllDto>>() {
            @Override
            public void onResponse(HttpBeanResponse<RecommendAllDto> response) {
                total = Integer.parseInt(response.getDto().totalpage);
                //当是第一页的时候，清除原来的数据
                if (mPn == 1) recommendAllDto.recommends.clear();
                recommendAllDto.recommends.addAll(response.getDto().recommends);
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
    public void onListViewItemClicked(int postition) {
        onIntentAction(recommendAllDto.recommends.get(postition).url);
    }

    /**
     * 解析url头
     *
     * @return
     */
    public String parseUrlHeader(String url) {
        String s = "";
        if (url.contains("?")) {
            s = url.substring("um://".length());
            s = s.substring(0, s.indexOf("?"));
        } else {
            s = url.substring(url.lastIndexOf("/") + 1);
        }

        return s;
    }

    /**
     * 解析url内容；
     *
     * @param url
     */
    public static HashMap<String, String> parseUrlContent(String url, HashMap<String, String> map) {
        String[] split = url.substring(url.indexOf("?") + 1).split("&");
        for (String str : split) {
            String[] split2 = str.split("=", -1);
            if (map.containsKey(split2[0])) {
                map.put(split2[0], split2[1]);
            }
        }
        return map;
    }

    @Override
    public void onIntentAction(String id) {
        if (!TextUtils.isEmpty(id)) {
            //含有协议头的链接地址
            if (id.startsWith("um://")) {
                String s = parseUrlHeader(id);
                HashMap<String, String> map = new HashMap<>();
                if (s.equals("article")) {//活动跳转
                    map.put("artid", "");
                    map = parseUrlContent(id, map);
                    SpecialDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(map.get("artid")).which(1).start();
                }
            }
            //普通的h5链接
            else if (id.startsWith("http://") || id.startsWith("https://")) {
                DetailedWebActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(id).start();
            } else {
                SpecialDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(id).which(1).start();
            }
        }

    }

    @Override
    public void onLogin() {
        isMember = PreferencesUtils.getBoolean(mContext, "is_login");
        if (isMember) {
            phone = PreferencesUtils.getString(mContext, "MEMBER_PHONE");
            //如果是会员，则请求是否配送的接口
            HttpRequestEngine.getInstance(GshApplication.getApplication()).startDispatchRequest(phone, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mHomeView.onDispatch(false);
                }
            }, new Response.Listener<HttpBeanResponse<DispatchDto>>() {

                @Override
                public void onResponse(HttpBeanResponse<DispatchDto> object) {
                    String isnow = object.getDto().isnow;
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
        boolean isMember = PreferencesUtils.getBoolean(mContext, "is_login");
        if (isMember) {
            String phone = PreferencesUtils.getString(mContext, "MEMBER_PHONE");
            HttpRequestEngine.getInstance(GshApplication.getApplication()).startCartNumRequest(phone, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, new Response.Listener<HttpBeanResponse<CartNumDto>>() {

                @Override
                public void onResponse(HttpBeanResponse<CartNumDto> object) {
                    if (!TextUtils.isEmpty(object.getDto().totalcount)) {
                        setNum(object.getDto().totalcount);
                    }
                }
            });
        } else {
            setNum("0");
        }
    }

    private void setNum(String num) {
        if (MainActivity.footer != null) {
            MainActivity.footer.setItemNewsCount(3, Integer.valueOf(num));
        }
    }
}
