/*
 * Shows a focus-image or special detail page, chosen by the "which" extra, in a WebView after the
 * presenter requests it by id. Once extras are in, the presenter and the default share text are
 * built; once views exist, the request starts and the progress dialog shows. The presenter answers
 * through SpecialDetailView. On success the share fields are filled, the local HTML start page is
 * loaded and MESSAGE_SUCCESS goes to mHandler, which switches the layouts; a failure posts
 * MESSAGE_FAILED. The back and share buttons appear on scroll, and a background ThreadShow hides
 * them after Time ms through handler.
 */
package cn.com.meldarix.android.presentation.view.activities.special;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.model.dto.ShareDto;
import cn.com.meldarix.android.presentation.presenter.special.SpecialDetailImpl;
import cn.com.meldarix.android.presentation.presenter.special.SpecialDetailPresenter;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.widgets.CustomWebView;
import cn.com.meldarix.android.presentation.view.widgets.ScrollDetector;
import cn.com.meldarix.android.util.UmengShareUtils;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.special_detail_layout)
public class SpecialDetailActivity extends Activity implements
		SpecialDetailView {
	private static final String TAG = "SpecialDetailActivity";

	private ProgressDialog dialog = null;
	private UmengShareUtils shareUtils = null;
	private SpecialDetailPresenter mPresenter;

	public static final int SPECIAL_DETAIL = 1;

	public static final int FOCUS_DETAIL = 0;

	@Extra("id")
	String id;
	@Extra("title")
	String title;
	@Extra("imageUrl")
	String imageUrl;
	String targetUrl;
	String content;
	@Extra("which")
	int which = FOCUS_DETAIL; // 0 焦点图详情，1 专题详情

	/**
	 * The number of milliseconds ThreadShow waits before hiding the buttons, 3000.
	 */
	public static final int Time = 3000;
	public static final int MESSAGE_SUCCESS = 1;
	public static final int MESSAGE_FAILED = 2;

	@ViewById(R.id.specialWebView)
	CustomWebView mWebView;
	@ViewById(R.id.shareImageView)
	ImageView shareImageView;
	@ViewById(R.id.backImageView)
	ImageView backImageView;
	@ViewById(R.id.noNetworkLayout)
	RelativeLayout noNetworkLayout;
	@ViewById(R.id.webviewLayout)
	FrameLayout webviewLayout;

	private String htmlPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView calls dialog.show(), so the dialog must exist before the views are injected.
		initProgressDialog();
	}

	public void initProgressDialog() {
		dialog = new ProgressDialog(SpecialDetailActivity.this);
		dialog.setMessage("正在请求中...");
		dialog.setCancelable(false);
	}

	@AfterExtras
	public void initPresenter() {
		mPresenter = new SpecialDetailImpl(this, SpecialDetailActivity.this,
				which);
		// This is the default share text built from the title extra; onRequestListSuccess replaces
		// it with the server's content.
		content = getResources().getString(R.string.share_content, title);
	}

	@AfterViews
	public void initView() {
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The result arrives through the view callbacks, which load the page into mWebView later.
		mPresenter.onRequestDetail(id);
		dialog.show();

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, final String url) {

				// Each page finish starts a new thread that hides the buttons after Time ms.
				new Thread(new ThreadShow()).start();

				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in a separate activity, and returning true keeps this WebView
				// on the detail page.
				DetailedWebActivity_.intent(SpecialDetailActivity.this)
						.url(url).start();
				return true;
			}

		});
		// Scrolling shows both buttons, and lifting the finger schedules them to hide again.
		mWebView.setOnTouchListener(new ScrollDetector(this) {

			@Override
			public void onScroll() {
				backImageView.setVisibility(View.VISIBLE);
				shareImageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onMotionEventUp() {
				new Thread(new ThreadShow()).start();
			}

		});

	}

	/**
	 * This handler is created with the activity, so it handles messages on the main thread, where
	 * ThreadShow can't touch views itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// ThreadShow sends what = 1; no other message reaches this handler.
			if (msg.what == 1) {
				backImageView.setVisibility(View.GONE);
				shareImageView.setVisibility(View.GONE);
			}
		}

	};

	@Click(R.id.backImageView)
	public void backClick() {
		finish();
	}

	@Click(R.id.backFailedImage)
	public void backFailedClick() {
		finish();
	}

	@Click(R.id.failedRefresh)
	public void refreshClick() {
		mPresenter.onRequestDetail(id);
	}

	@Click(R.id.shareImageView)
	public void shareClick() {
		// The share uses the current fields: the extras and the default text before a successful
		// response, and the server's share values after it.
		shareUtils = new UmengShareUtils(SpecialDetailActivity.this, content,
				imageUrl, title, targetUrl);
		shareUtils.showShareBoard();
	}

	/** 分享 SSO 授权回调 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the share SSO handler registered for this request code; codes with no
		// handler are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		UMSocialService controller = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 延迟后通知隐藏返回和分享按钮 **/
	class ThreadShow implements Runnable {

		@Override
		public void run() {
			try {
				// The thread sleeps on a background thread so the UI keeps running; if the sleep
				// throws, the catch skips sending and the buttons stay visible.
				Thread.sleep(Time);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes come back through this handler, which calls showSuccess or showFailed
			// to swap the no-network and web layouts.
			switch (msg.what) {
			case MESSAGE_SUCCESS:
				showSuccess();
				break;
			case MESSAGE_FAILED:
				showFailed();
				break;
			}
		}

	};

	@Override
	public void onRequestListError(VolleyError error) {
		mHandler.sendEmptyMessage(MESSAGE_FAILED);
		Toast.makeText(SpecialDetailActivity.this, "稍后重试", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onRequestListSuccess(HttpHtmlResponse<DetailDto> response) {
		// There are three outcomes: success with a dto loads the page; success with a null dto is
		// logged and fails without a toast; an unsuccessful response fails and toasts the server
		// message.
		if (response.isSuccess()) {
			DetailDto dto = response.getDto();
			if (dto == null) {
				Logger.e(TAG, "失败");
				mHandler.sendEmptyMessage(MESSAGE_FAILED);
			} else {

				// These overwrite the extras and the default text, so a later shareClick uses the
				// server's values.
				ShareDto shareDto = dto.share;
				title = shareDto.title;
				imageUrl = shareDto.image;
				targetUrl = shareDto.share_url;
				content = shareDto.content;

				// A root of "/data/x" and a startpage of "index.html" give "/data/x/index.html".
				htmlPath = response.getHtmlRootPath() + File.separator
						+ dto.data.startpage;
				mWebView.loadUrl(htmlPath);
				mHandler.sendEmptyMessage(MESSAGE_SUCCESS);

			}
		} else {
			mHandler.sendEmptyMessage(MESSAGE_FAILED);
			Toast.makeText(SpecialDetailActivity.this, response.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void showSuccess() {
		// refreshClick does not show the dialog again, so a later result may find it already
		// dismissed; the check handles that.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		noNetworkLayout.setVisibility(View.GONE);
		webviewLayout.setVisibility(View.VISIBLE);
	}

	public void showFailed() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		noNetworkLayout.setVisibility(View.VISIBLE);
		webviewLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SpecialDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SpecialDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// shareUtils exists only after the share button has been tapped.
		if (shareUtils != null) {
			shareUtils.dismissShareBoard();
		}
		super.onDestroy();
	}
}
