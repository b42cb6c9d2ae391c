/*
 * Hosts a Cordova web view under a native title bar and loads the URL from the "url" intent extra,
 * finishing at once when it is missing. onCreate first runs Cordova's init, which creates appView
 * and calls createViews to build the layout and title view. It then swaps in a zoom-tracking
 * WebViewClient and registers five app plugins by service name before loading. The title bar's
 * right button shares through the share plugin, and back walks web history before closing.
 */
package com.ralvador.news.cordova;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galvodor.news.R;
import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.cordova.plugin.DownloadImagePlugin;
import com.ralvador.news.cordova.plugin.HttpBridgePlugin;
import com.ralvador.news.cordova.plugin.SharePlugin;
import com.ralvador.news.cordova.plugin.UserInfoPlugin;
import com.ralvador.news.cordova.plugin.WebViewUiPlugin;

import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 用Cordova打开url（extra或路由参数url），网页通过应用的插件取用户信息、分享、下载图片、
 * 发请求和控制标题栏
 */
public class CordovaActivity extends org.apache.cordova.CordovaActivity {

    /**
     * Set in createViews and handed to the share and UI plugins.
     */
    private WebTitleViewInterface mTitleView;
    private SharePlugin mSharePlugin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // With a null or empty URL the activity finishes before init, so no web view or plugin is
        // ever created.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Must precede everything below: init builds appView and runs createViews, which assigns
        // mTitleView before the plugins receive it.
        init();
        // Assumes the system web view engine, since both casts fail with any other engine. The
        // same client is given to the share plugin.
        CordovaWebviewCient webViewClient = new CordovaWebviewCient((SystemWebViewEngine) appView.getEngine());
        ((SystemWebView) appView.getView()).setWebViewClient(webViewClient);
        // Kept in a field because the title bar's right-button listener calls share on it.
        mSharePlugin = new SharePlugin(mTitleView, webViewClient);
        PluginManager pluginManager = appView.getPluginManager();
        // Page scripts reach each plugin by these service names through Cordova's exec bridge.
        pluginManager.addService(new PluginEntry("Share", mSharePlugin));
        pluginManager.addService(new PluginEntry("UserInfo", new UserInfoPlugin(this)));
        pluginManager.addService(new PluginEntry("DownloadImage", new DownloadImagePlugin(this)));
        pluginManager.addService(new PluginEntry("HttpBridge", new HttpBridgePlugin()));
        pluginManager.addService(new PluginEntry("WebViewUi", new WebViewUiPlugin(mTitleView)));
        // Runs after all services are added, so they exist when the page's scripts start.
        loadUrl(url);
    }

    /**
     * 网页放在标题栏下面
     */
    @Override
    protected void createViews() {
        // Overrides Cordova's default layout: the web view fills a container placed below the
        // title view instead of being the whole content view.
        setContentView(R.layout.activity_cordova);
        ((ViewGroup) findViewById(R.id.cordova_container)).addView(appView.getView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleView = findViewById(R.id.cordova_title);
        // This listener exists before onCreate finishes wiring plugins, so the right button checks
        // for a null share plugin.
        mTitleView.setListener(new WebTitleViewInterface.OnWebTitleListener() {
            @Override
            public void onTitleClicked() {
            }

            @Override
            public void onRightClicked() {
                if (mSharePlugin != null) {
                    mSharePlugin.share();
                }
            }

            @Override
            public void onBackClicked() {
                // Back steps through the page's history first and closes the activity only when
                // there is none left.
                if (appView.canGoBack()) {
                    appView.backHistory();
                } else {
                    finish();
                }
            }

            @Override
            public void onBreakClicked() {
                // The break button always closes, whatever the history holds.
                finish();
            }
        });
        // Gives the web view focus so touch and keyboard input reach the page.
        appView.getView().requestFocusFromTouch();
    }
}
