package cn.com.meldarix.android.presentation.view.activities;

import android.app.Activity;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.widgets.CustomWebView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the find-password or register page whose url the login screen hands over.
 */
@EActivity(R.layout.web_page_layout)
public class FindOrRegWebActivity extends Activity {

    @Extra("url")
    String url;

    @ViewById(R.id.webPageView)
    CustomWebView mWebView;

    @AfterViews
    void loadPage() {
        mWebView.loadUrl(url);
    }
}
