/*
 * Builds a share-result request on the stats host and hands it to AppService to be fetched in the
 * background.
 */
package com.ralvador.core.service;

import android.content.Context;
import android.net.Uri;

import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.util.AppGlobals;

/**
 * 分享完成后向统计服务器上报分享结果（后台服务发请求）。
 */
public class ShareFeedbackService {

    public static void sendFeedback(Context context, ShareFeedbackModel model) {
        // A missing context or model drops the report without any error.
        if (context == null || model == null) return;
        // The URL is statHost followed by "share", with type, id, platform and timestamp from the
        // model added as query parameters.
        String url = Uri.parse(AppGlobals.ApiUrls.statHost + "share").buildUpon()
                .appendQueryParameter("type", model.type)
                .appendQueryParameter("id", model.id)
                .appendQueryParameter("platform", model.platform)
                .appendQueryParameter("timestamp", model.timestamp)
                .build().toString();
        AppService.startRequestUrl(context, url);
    }

    /**
     * Same as sendFeedback.
     */
    public static void report(Context context, ShareFeedbackModel model) {
        sendFeedback(context, model);
    }
}
