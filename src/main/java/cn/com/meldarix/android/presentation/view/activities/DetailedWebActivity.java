package cn.com.meldarix.android.presentation.view.activities;

import android.app.Activity;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.widgets.CustomWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the page at the url extra, e.g. a link from a special detail, a focus item or a search.
 */
@EActivity(R.layout.web_page_layout)
public class DetailedWebActivity extends Activity {

    @Extra("url")
    String url;

    @ViewById(R.id.webPageView)
    CustomWebView mWebView;

    @AfterViews
    void loadPage() {
        mWebView.loadUrl(url);
    }
}
