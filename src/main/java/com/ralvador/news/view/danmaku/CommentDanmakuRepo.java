/*
 * Fetches an article's comments over HTTP and hands them to the IDanmakuHelper as danmaku.
 * startRequestDanmaku builds a StringRequest with the optional headers and queues it under a
 * per-article tag. A successful response goes through parse, and a non-empty list is passed to
 * addDanmukuList. stopRequestDanmaku cancels whatever is still queued under the same tag.
 */
package com.ralvador.news.view.danmaku;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频评论弹幕：拉取文章（视频）的评论，作为弹幕交给 IDanmakuHelper 显示
 */
public class CommentDanmakuRepo {

    private final IDanmakuHelper mDanmakuHelper;
    private final long mArticleId;
    private final Map<String, String> mHeader;
    private final String mRequestTag;

    public CommentDanmakuRepo(IDanmakuHelper danmakuHelper, long articleId, Map<String, String> header) {
        mDanmakuHelper = danmakuHelper;
        mArticleId = articleId;
        mHeader = header;
        // The tag contains the article id, so stopping one repo cancels only that article's
        // request, e.g. article 42 uses "CommentDanmakuRepo42".
        mRequestTag = "CommentDanmakuRepo" + articleId;
    }

    /**
     * 请求评论并加入弹幕
     */
    public void startRequestDanmaku() {
        String url = AppGlobals.ApiUrls.bkbApiHost + "/v2/article/" + mArticleId + "/comment?sort=down";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<CommentDanmakuListModel.DanmakuModel> models = parse(response);
                // An empty result, from no comments or from a parse failure, adds nothing to the
                // helper.
                if (!models.isEmpty()) {
                    mDanmakuHelper.addDanmukuList(models);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; there is no retry and the helper is not told.
                error.printStackTrace();
            }
        });
        if (mHeader != null) {
            request.addHeaders(mHeader);
        }
        HttpTools.getInstance().addRequest(request, mRequestTag);
    }

    /**
     * 取消未返回的评论请求
     */
    public void stopRequestDanmaku() {
        HttpTools.getInstance().cancelAll(mRequestTag);
    }

    /** data.comment_list 中每条评论的内容和用户名 */
    static List<CommentDanmakuListModel.DanmakuModel> parse(String response) {
        List<CommentDanmakuListModel.DanmakuModel> models = new ArrayList<>();
        try {
            JSONObject data = JSON.parseObject(response).getJSONObject("data");
            JSONArray list = data == null ? null : data.getJSONArray("comment_list");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject comment = list.getJSONObject(i);
                CommentDanmakuListModel.DanmakuModel model = new CommentDanmakuListModel.DanmakuModel();
                model.content = comment.getString("content");
                JSONObject user = comment.getJSONObject("user");
                // A comment without a user object keeps a null user name instead of failing the
                // whole list; a missing content key likewise leaves content null.
                model.user_name = user == null ? null : user.getString("username");
                models.add(model);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return models;
    }
}
