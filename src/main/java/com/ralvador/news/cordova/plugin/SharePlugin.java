/*
 * Lets the web page start a share of the current article, either as a link or as a screenshot of
 * the whole web view. execute stores the parsed share options in shareParams and either calls
 * share at once or shows the title bar's share view, leaving the later share call to whatever
 * reads that view. The screenshot path draws the web view's full content into a bitmap on the UI
 * thread, saves it on the TaskExecutor, and posts the saved path on EventBus as a ContentHolder.
 */
package com.ralvador.news.cordova.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.ralvador.core.task.TaskExecutor;
import com.ralvador.event.ContentHolder;
import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.cordova.CordovaWebviewCient;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.kit.ScreenShotUtil;
import com.football.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SharePlugin extends CordovaPlugin {


    private WebTitleViewInterface titleView;
    private CordovaWebviewCient webClient;
    /**
     * Kept between calls so that share(), which is public, can run after execute returns using the
     * options from the last page call.
     */
    private ShareParams shareParams;

    public SharePlugin(WebTitleViewInterface titleView, CordovaWebviewCient webClient) {
        this.titleView = titleView;
        this.webClient = webClient;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            JSONObject object = args.getJSONObject(0);

            // SupportNonPublicField lets fastjson fill ShareParams' private fields, which have
            // getters but no setters.
            shareParams = JSON.parseObject(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString(), ShareParams.class, Feature.SupportNonPublicField);
            // A direct share runs share() on the calling thread; otherwise only the share view is
            // shown on the UI thread.
            if (shareParams.isDirectShare()) {
                share();
            } else {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.showShareView(true);
                    }
                });
            }
            // Success is reported as soon as the options are parsed, before any share has run or
            // finished.
            callbackContext.success();
        } catch (com.alibaba.fastjson.JSONException e) {
            callbackContext.error("share failed");
        }
        return true;
    }

    public void share() {
        if (shareParams.isScreenshot()) {
            shareScreenshot();
        } else {
            // An empty title falls back to the app name and an empty description to "", while the
            // link is passed on as given.
            RouterNavigator.shareSocialWithReport(cordova.getActivity(), TextUtils.isEmpty(shareParams.getTitle()) ? cordova.getActivity().getString(com.football.core.R.string.app_name) : shareParams.getTitle(), TextUtils.isEmpty(shareParams.getDescription()) ? "" : shareParams.getDescription(), shareParams.getLink(), "article");
        }
    }

    private void shareScreenshot() {
        // The share screen is opened first with a fixed title and no image; the image path arrives
        // later through the EventBus post below.
        RouterNavigator.shareSocialWithSaveImage(cordova.getActivity(), cordova.getActivity().getString(R.string.product_share_title), "", null, null, "article_pic", "0", cordova.getActivity().getString(R.string.product_share_title), true);
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Content height is scaled by the client's scale factor to get the bitmap height;
                // for example scale 2.0 and content height 1500.3 give 3000.6, rounded by the +
                // 0.5 to 3001.
                float webviewHeight = webClient.getScale() * ((SystemWebView) webView.getView()).getContentHeight();
                SystemWebView systemWebView = (SystemWebView) webView.getView();
                final Bitmap newBitmap = Bitmap.createBitmap(systemWebView.getWidth(),
                        (int)(webviewHeight + 0.5), Bitmap.Config.ARGB_8888);
                Canvas webViewCanvas = new Canvas(newBitmap);
                systemWebView.draw(webViewCanvas);
                // Saving the bitmap runs off the UI thread; the resulting path is wrapped in a
                // ContentHolder and posted on the default EventBus.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String localPath = ScreenShotUtil.saveBitmap(cordova.getActivity(), newBitmap);
                        ContentHolder holder = new ContentHolder();
                        holder.content = localPath;
                        EventBus.getDefault().post(holder);
                    }
                });
            }
        });

    }


    /**
     * Filled from the page's JSON; boolean fields left out of the JSON stay false, so a bare
     * payload does a link share through the share view.
     */
    public static class ShareParams {
        private boolean screenshot;
        private boolean directShare;
        private String title;
        private String description;
        private String link;

        public boolean isScreenshot() {
            return screenshot;
        }

        public boolean isDirectShare() {
            return directShare;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }



}
