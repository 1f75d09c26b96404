/*
 * Shows the shopping cart as a web page inside a CustomWebView that loads a fixed address. It also
 * reports page start and end to analytics as the fragment resumes and pauses.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.widgets.BaseFragment;
import cn.com.meldarix.android.presentation.view.widgets.CustomWebView;

import com.umeng.analytics.MobclickAgent;

/**
 * 购物车
 */
public class CartMainFragment extends BaseFragment {

    private CustomWebView mWebView;

    private String mUrl = "http://m.shop.example/0cart.shtml";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_body_pager_d, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has returned the layout, so getView() is non-null here.
        mWebView = (CustomWebView) getView().findViewById(R.id.cartMainWebView);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, under the same page name, so analytics can time each
        // visit.
        MobclickAgent.onPageStart("CartMainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CartMainFragment");
    }
}
