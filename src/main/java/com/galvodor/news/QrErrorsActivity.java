/*
 * Shows the result of a QR scan passed in the result extra. An http or https link to the app's own
 * host is handed to WebActivity, and this screen closes. Any other web link loads in an embedded
 * WebView, whose clients cancel on SSL errors and can swap in a full-screen custom view. Anything
 * else is shown as plain text.
 */
package com.galvodor.news;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.NetworkUtils;
import com.alvoro.core.Logger;

import java.util.Locale;

public class QrErrorsActivity extends BaseActivity {

	private WebView mWebContent;
	private static final String tag = "video";
	private WebChromeClient.CustomViewCallback customViewCallback;
	private FrameLayout customViewContainer;
	private View mCustomView;
	private QrWebViewClient mWebViewClient;
	private QrWebChromeClient mWebChromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_errors);
		mWebContent = findViewById(R.id.news_detail_content);
		customViewContainer = findViewById(R.id.customViewContainer);
		mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
		mTitleView.setTitle(getString(R.string.title_qr_result));
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		// The entry animation is applied at creation; exits use slide_right_out from onStop and
		// onDestroy.
		overridePendingTransition(R.anim.activity_up, 0);
		mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListener() {
			@Override
			public void onLeftClicked() {
				finish();
			}

			@Override
			public void onRightClicked() {

			}
		});

		// On KitKat and later the title bar is padded down by the status-bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mTitleView.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
		}

		String result = getIntent().getStringExtra("result");
		// An empty or missing result leaves both content areas as the layout defines them, with
		// only the title set.
		if (!TextUtils.isEmpty(result)) {
			Uri uri = Uri.parse(result);
			String scheme = uri.getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				if (isAppHost(uri.getHost())) {
					// 跳转浏览
					startActivity(WebActivity.getIntent(context, result, getString(R.string.title_qr_result)));
					finish();
				} else { // 如果是一般连接，展示连接
					mWebContent.setVisibility(View.VISIBLE);
					initWebView(result);
					findViewById(R.id.lay_content).setVisibility(View.GONE);
				}
			} else { // 不是链接则展示扫描结果
				mWebContent.setVisibility(View.GONE);
				findViewById(R.id.lay_content).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_tv)).setText(result);
			}
		}
	}

	private static boolean isAppHost(String host) {
		if (host == null) {
			return false;
		}
		String lower = host.toLowerCase(Locale.ROOT);
		return lower.equals("newsapp.example") || lower.endsWith(".newsapp.example");
	}

	/**
	 * init webview
	 * @param url
	 */
	private void initWebView(String url) {
		mWebViewClient = new QrWebViewClient();
		mWebContent.setWebViewClient(mWebViewClient);

		mWebChromeClient = new QrWebChromeClient();
		mWebContent.setWebChromeClient(mWebChromeClient);

		WebSettings settings = mWebContent.getSettings();
		// JavaScript and DOM storage are on and file access is off. The app cache is stored under
		// FileUtils' cache path.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setAppCachePath(FileUtils.getCachePath(this));
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDefaultTextEncodingName("UTF-8");

		Logger.log(tag, "getUserAgentString:"+settings.getUserAgentString());
		// Keeps the default user agent and appends NewsApp/<version> NetType/<network type>.
		settings.setUserAgentString(settings.getUserAgentString() + " NewsApp/" + ApiConfig.AppConfig.VERSION_NAME + " NetType/" + NetworkUtils.getNetworkType(this));
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebContent.loadUrl(url);
	}

	class QrWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	class QrWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is shown at a time: a second request is refused at once by
			// telling its callback it was hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			} else {
				mCustomView = view;
				mWebContent.setVisibility(View.GONE);
				customViewContainer.setVisibility(View.VISIBLE);
				customViewContainer.addView(view);
				customViewCallback = callback;
			}
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Restores the WebView, detaches the custom view, then notifies the stored callback.
			// mCustomView is cleared last so that a later custom view can be shown.
			if (mCustomView != null) {
				mWebContent.setVisibility(View.VISIBLE);
				customViewContainer.setVisibility(View.GONE);
				mCustomView.setVisibility(View.GONE);
				customViewContainer.removeView(mCustomView);
				customViewCallback.onCustomViewHidden();
				mCustomView = null;
			}
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before super.onDestroy runs.
		if (mWebContent != null) {
			mWebContent.stopLoading();
			mWebContent.destroy();
		}
		super.onDestroy();
		overridePendingTransition(0, R.anim.slide_right_out);
	}
}
