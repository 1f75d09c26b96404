/*
 * Shows the product categories as a web page in a CustomWebView loaded from a fixed address. It
 * also reports page start and end to analytics as the fragment resumes and pauses.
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
 * 商品分类
 */
public class ClassifyMainFragment extends BaseFragment {

    private CustomWebView mWebView;

    private String mUrl = "http://m.shop.example/category/list.action";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.main_body_page_b, container, false);
        mWebView = (CustomWebView) rootView.findViewById(R.id.classifyMainWebView);
        // Loading here means the page reloads whenever the fragment's view is created again.
        mWebView.loadUrl(mUrl);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Must match the name passed to onPageEnd so analytics pairs the start and end of each
        // visit.
        MobclickAgent.onPageStart("ClassifyMainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassifyMainFragment");
    }
}
