/*
 * Gathers share data from the web page and from native callers into one H5ShareModel field and
 * turns it into a share action. Entry points called from the page post to the main looper before
 * touching that field. appShare and setShareData then share at once, while parseShareData only
 * stores the model and shows the title-bar share icon so that release can share it later. share()
 * takes one of three routes: a WebView screenshot for picture models, the social share screen with
 * fallbacks when there is no thumbnail, or ShareUtils with a payload when there is one.
 */
package com.ralvador.news.web.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import android.os.AsyncTask;
import com.ralvador.core.AppCore;
import com.ralvador.core.social.callback.SocialCallbackManager;
import com.ralvador.event.ContentHolder;
import com.ralvador.mall.model.SharePayloadModel;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.web.IWebPage;
import com.ralvador.news.web.WebViewController;
import com.alvoro.core.Lang;
import com.alvoro.kit.ScreenShotUtil;
import com.football.core.R;

import de.greenrobot.event.EventBus;

/**
 * 分享桥接处理器
 */
public class ShareBridge {

    private BaseDqdActivity activity;
    private WebViewController container;
    private H5ShareModel shareModel;
    private IWebPage webPage;

    public ShareBridge(BaseDqdActivity activity, IWebPage webPage, WebViewController container) {
        this.activity = activity;
        this.container = container;
        this.webPage = webPage;
    }

    /**
     * 执行分享操作
     */
    public void share() {
        // A null model shares nothing. A picture model ignores title, content and URL and shares a
        // capture of the WebView.
        if (shareModel != null && shareModel.isIs_picture()) {
            shareBitmap(ScreenShotUtil.captureView(container.getWebView()));
        } else if (shareModel != null) {
            // Without a thumbnail, blanks fall back to the app name for the title, an empty
            // description and the WebView's current URL. The social callback manager is bound to
            // this activity and WebView before the share screen opens.
            if (TextUtils.isEmpty(shareModel.share_thumb_url)) {
                SocialCallbackManager.getInstance().bind(activity, container.getWebView());
                RouterNavigator.shareSocial(activity,
                        TextUtils.isEmpty(shareModel.getTitle()) ? Lang.getString(R.string.app_name) : shareModel.getTitle(),
                        TextUtils.isEmpty(shareModel.getContent()) ? "" : shareModel.getContent(),
                        TextUtils.isEmpty(shareModel.getUrl()) ? container.getCurrentUrl() : shareModel.getUrl(),
                        "article");
            } else {
                // With a thumbnail, the model's fields are copied as they are, with no fallbacks
                // for a blank title, content or URL.
                SharePayloadModel payload = new SharePayloadModel();
                payload.title = shareModel.getTitle();
                payload.description = shareModel.getContent();
                payload.share_thumb_url = shareModel.share_thumb_url;
                payload.url = shareModel.getUrl();
                ShareUtils.share(activity, container.getWebView(), payload);
            }
        }
    }

    /**
     * 分享指定内容；为空时分享当前页面（标题和链接）
     */
    public void share(H5ShareModel model) {
        // A null model is replaced by one built from the WebView's title and current URL, and the
        // model used here becomes the stored one.
        if (model == null) {
            model = new H5ShareModel();
            model.setTitle(container.getWebView().getTitle());
            model.setUrl(container.getCurrentUrl());
        }
        shareModel = model;
        share();
    }

    /**
     * 网页直接发起分享：解析 JSON 后立即分享
     */
    public void appShare(final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    shareModel = JSON.parseObject(json, H5ShareModel.class);
                    share();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享保存的内容（标题栏分享按钮或网页要求立即分享时）；没有保存时分享当前页面
     */
    public void release() {
        // Because share(H5ShareModel) fills in a null model, this shares the stored data or, when
        // nothing was stored, the current page.
        share(shareModel);
    }

    /**
     * 设置分享数据并分享
     */
    public void setShareData(final String url, final String title, final String content, final String extra) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shareModel = new H5ShareModel();
                shareModel.setTitle(title);
                shareModel.setContent(content);
                shareModel.setUrl(url);
                share();
            }
        });
    }

    /**
     * 在主线程中分享
     */
    public void shareScreenshot(final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtils.shareData(activity, container.getWebView(), path);
            }
        });
    }

    /**
     * 解析分享 JSON 数据
     */
    public void parseShareData(final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    shareModel = JSON.parseObject(json, H5ShareModel.class);
                    // Nothing is shared here. A JSONException leaves the previous model and the
                    // icon state as they were.
                    webPage.showTitleBarShareIcon(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置分享模型
     */
    public void setShareModel(H5ShareModel model) {
        this.shareModel = model;
    }

    private void shareBitmap(final Bitmap bitmap) {
        // The bitmap is captured on the caller's thread before the task starts. The task writes it
        // to a file in the background, then posts the saved path in a ContentHolder on EventBus.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return saveScreenshot();
            }

            @Override
            protected void onPostExecute(String s) {
                postImageEvent(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute already runs on the main thread; posting again opens the save-image
                // share screen as a separate main-thread message, apart from the path event sent
                // when saving finishes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RouterNavigator.shareSocialWithSaveImage(activity, Lang.getString(R.string.product_share_title),
                                "", null, null, "article_pic",
                                "0", Lang.getString(R.string.product_share_title), true);
                    }
                });
            }

            protected String saveScreenshot(Void... params) {
                return ScreenShotUtil.saveBitmap(AppCore.getApplication(), bitmap);
            }

            // Called from onPostExecute, so the EventBus post happens on the main thread.
            protected void postImageEvent(String result) {
                super.onPostExecute(result);
                ContentHolder holder = new ContentHolder();
                holder.content = result;
                EventBus.getDefault().post(holder);
            }
        }.execute();
    }
}
