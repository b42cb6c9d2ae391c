/*
 * Decides what happens to a URL the WebView is about to open and returns true when it handled the
 * URL itself. The checks run in order. App schemes resolved by AppSchemeRouter start an activity,
 * and http(s) links to apk files are downloaded. tel: links start an ACTION_VIEW intent, and URLs
 * that AppUtils accepts are reloaded in the same WebView with extra headers. Other non-web schemes
 * go to openInExternalApp. A scheme whitelist, fetched when the handler is built, decides which
 * external schemes need a confirm dialog. The user's first answer is kept in allowed for the life
 * of this handler.
 */
package com.ralvador.news.web.handler;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.AdsWhiteListEntity;
import com.ralvador.news.util.AppGlobals.ApiUrls;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.web.UrlUtils;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlLoadHandler {
    /**
     * Filled asynchronously by loadWhiteList. Until the response arrives it is empty, so every
     * resolvable external scheme opens without a prompt.
     */
    private List<AdsWhiteListEntity> whiteList = new ArrayList<>();

    /**
     * Null until the user answers the confirm dialog. After that, true or false decides every
     * later whitelisted external link without asking again.
     */
    private Boolean allowed;

    private BaseDqdActivity activity;

    public UrlLoadHandler(BaseDqdActivity activity) {
        this.activity = activity;
        loadWhiteList();
    }

    public boolean handleUrl(WebView view, String url) {
        // Handlers for different schemes
        boolean res = false;
        Intent i = AppSchemeRouter.getInstance().resolveIntent(AppCore.getApplication(), url);
        if (i != null) {
            String scheme = AppSchemeRouter.getSchemeName(url);
            // Only news and video scheme intents get the news_kill_wehn_exit extra, set to false.
            if (scheme != null && (scheme.equals("news") || scheme.equals("video"))) {
                i.putExtra("news_kill_wehn_exit", false);
            }
            // Intents aimed at the getBaseCommentClass activity log article_get_more_comment, and
            // ones aimed at the getLoginClass activity log nothing. All others, including intents
            // with no explicit component, log article_label_click.
            if (i.getComponent() != null && i.getComponent().compareTo(new ComponentName(activity, RouterNavigator.getBaseCommentClass())) == 0) {
                MobclickAgent.onEvent(AppCore.getApplication(), "article_get_more_comment");
            } else if (i.getComponent() == null || !(i.getComponent().compareTo(new ComponentName(activity, RouterNavigator.getLoginClass())) == 0)) {
                MobclickAgent.onEvent(AppCore.getApplication(), "article_label_click");
            }
            activity.startActivity(i);
            res = true;
        } else {
            if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                String urlExt = UrlUtils.getExtension(url);
                // An apk link is handed to DownloadUtil instead of being loaded, and no further
                // checks run.
                if (urlExt.equals("apk")) {
                    DownloadUtil.download(activity, url);
                    return true;
                }
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.parseUri(url));
                activity.startActivity(intent);
                return true;
            }

            if (AppUtils.shouldLoadInWebView(url)) {
                Map<String, String> extraHeaders = AppUtils.getWebHeaders(AppCore.getApplication());
                // Origin is put after getWebHeaders, so it replaces any Origin already in that
                // map. The lang header carries the localized lang string resource.
                extraHeaders.put("Origin", ApiUrls.bkbApiHost);
                //增加中英文切换的逻辑
                extraHeaders.put("lang", Lang.getString(R.string.lang));
                // 在当前 WebView 中带请求头加载
                view.loadUrl(url, extraHeaders);
                VdsAgent.loadUrl(view, url, extraHeaders);
                res = true;
            } else {
                // http, https and yy URLs that AppUtils rejects skip this branch and end with a
                // false result.
                if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("yy://"))) {
                    // block/ignore loading from blacklist hosts
                    for (String blacklisted : AppSharePreferences.getUrlBlackList(activity)) {
                        // The blacklist is matched against the URL of the page currently shown,
                        // not the target URL. If that URL contains any listed string, the link is
                        // swallowed and true is returned.
                        if (view.getUrl() != null && view.getUrl().contains(blacklisted)) {
                            return true;
                        }
                    }
                    return openInExternalApp(url);
                }
            }
        }
        return res;
    }

    NewConfirmDialog confirmDialog;
    private boolean openInExternalApp(String url) {
        final Uri uri = Uri.parse(url);
        final Intent externalAction = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = externalAction.resolveActivity(activity.getPackageManager());
        // When no activity can handle the URI, nothing is started, but the method still returns
        // true.
        if (componentName != null) {
            String title = "";
            for (AdsWhiteListEntity entity: whiteList) {
                if (TextUtils.equals(uri.getScheme(), entity.getScheme())) {
                    title = entity.getTitle();
                    break;
                }
            }
            // 非白名单scheme不做任何处理
            if (TextUtils.isEmpty(title)) {
                activity.startActivity(externalAction);
                return true;
            }
            // 同一个页面同意或拒绝过另一个外链跳转后，不再弹框询问,同意跳转
            if (allowed != null) {
                if (allowed) {
                    activity.startActivity(externalAction);
                }
                return true;
            }
            // 首次跳转前弹框询问
            confirmDialog = new NewConfirmDialog(activity, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View view) {
                    activity.startActivity(externalAction);
                    allowed = true;
                    confirmDialog = null;
                }

                @Override
                public void onCancel(View view) {
                    allowed = false;
                    confirmDialog = null;
                }
            });
            confirmDialog.show();
            // The title of the matching whitelist entry is formatted into the prompt, and the
            // content is set after show().
            confirmDialog.setContent(Lang.formatString(R.string.go_out_ralvador_tip, new Object[]{title})).setConfirm(Lang.getString(R.string.sure));
        }
        return true;
    }

    private void loadWhiteList() {
        StringRequest subscriptionListRequest = new StringRequest(0, ApiUrls.vocHost + "setting/scheme-whitelist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseWhiteList(response);
                    }

                    private void parseWhiteList(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<AdsWhiteListEntity>>() {
                        }.getType();
                        List<AdsWhiteListEntity> list = (List<AdsWhiteListEntity>) (!(gson instanceof Gson) ? gson.fromJson(response, type)
                                : com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation.fromJson((Gson) gson, response, type));
                        // A null or empty parsed list keeps the previous whitelist. The error
                        // listener ignores failures, so a failed fetch also leaves the whitelist
                        // unchanged.
                        if (null != list && list.size() > 0) {
                            whiteList.clear();
                            whiteList.addAll(list);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request is only queued through the activity, so the whitelist fills in some time
        // after construction.
        activity.addRequest(subscriptionListRequest);
    }
}
