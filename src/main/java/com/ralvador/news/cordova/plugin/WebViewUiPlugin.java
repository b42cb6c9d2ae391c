/*
 * Runs page-driven UI commands on the host screen: closing it, going back in web history, showing
 * or hiding the title bar and its close control, setting the title, and showing or hiding a
 * loading dialog. Each action is posted to mainHandler, so it runs on the UI thread after execute
 * has already returned. No action sends a result back to the page, and every action name returns
 * true.
 */
package com.ralvador.news.cordova.plugin;

import android.os.Handler;
import android.view.View;

import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.view.ProgressDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewUiPlugin extends CordovaPlugin {

    private WebTitleViewInterface titleView;
    private Handler mainHandler;
    private ProgressDialog loadingDialog;

    public WebViewUiPlugin(WebTitleViewInterface titleView) {
        this.titleView = titleView;
        // The title view must also be a View, since its context is used for the dialog and for the
        // main-thread handler.
        loadingDialog = new ProgressDialog(((View) this.titleView).getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        mainHandler = new Handler(((View) this.titleView).getContext().getMainLooper());
    }

    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "closeIMSocket":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cordova.getActivity().finish();
                    }
                });
                break;
            case "back":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Going back happens only when the web view has history, so a back call on
                        // the first page does nothing.
                        if (webView.canGoBack()) {
                            webView.getEngine().goBack();
                        }
                    }
                });
                break;
            case "showHeader": {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing argument defaults to showing the header; hiding uses GONE, so
                        // the title bar takes no layout space.
                        boolean isShow = args.optBoolean(0, true);
                        ((View)titleView).setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });
                break;
            }
            case "showClose": {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike showHeader, a missing argument here defaults to false and hides
                        // the close control.
                        boolean show = args.optBoolean(0);
                        titleView.showBreakView(show);
                    }
                });
                break;
            }
            case "setWebTitle":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String s = args.optString(0);
                        titleView.setText(s);
                    }
                });
                break;
            case "showLoading":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After showing, the dialog is also passed to VdsAgent.showDialog.
                        loadingDialog.show();
                        VdsAgent.showDialog(loadingDialog);
                    }
                });
                break;
            case "hideLoading":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                break;

        }
        // Unknown actions also return true and are ignored without any reply.
        return true;
    }


}
