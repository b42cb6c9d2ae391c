/*
 * Thread post page. Editing, parameters and upload are inherited from CreateCommentActivity, and
 * only the request URL differs; getPublishAddress follows it because it calls getUrl.
 */
package com.ralvador.news.ui.base.create.thread;

import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 把分享的商品发到圈子：groupsEntity为目标圈子，goodsDetailModel为商品；编辑和上传同CreateCommentActivity
 */
public class CreateThreadActivity extends CreateCommentActivity {

    @Override
    public String getUrl() {
        return ApiConfig.ApiUrls.baseUrl + "/group/app/thread/create";
    }
}
