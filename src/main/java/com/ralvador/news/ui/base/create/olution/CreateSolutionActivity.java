/*
 * Comment page for an answer. It reuses CreateCommentActivity's editing and upload, and changes
 * only the hint, the URL, which carries the answer id in its path, and the request parameters.
 */
package com.ralvador.news.ui.base.create.olution;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;

import java.util.Map;

/**
 * 评论回答：id为回答id，questionId为所属问题，回复某条评论时另带quoteId和refUserName；
 * 编辑和上传同CreateCommentActivity
 */
public class CreateSolutionActivity extends CreateCommentActivity {

    /**
     * type is stored as an int here, while the parent's getIntent stores a String;
     * getRequestParams reads this one with getIntExtra.
     */
    public static Intent getIntent(Context context, String answerId, int type, String questionId) {
        Intent intent = new Intent(context, CreateSolutionActivity.class);
        intent.putExtra("id", answerId);
        intent.putExtra("type", type);
        intent.putExtra("questionId", questionId);
        return intent;
    }

    @Override
    public void setupView() {
        super.setupView();
        // Runs after the parent's setupView, so when refUserName is present this hint, which has
        // no discuss suffix, replaces the one set there.
        String refUserName = getIntent().getStringExtra("refUserName");
        if (!TextUtils.isEmpty(refUserName)) {
            getEnterEditTextView().setHint(getString(com.galvodor.news.R.string.reply) + refUserName);
        }
    }

    @Override
    public String getUrl() {
        return ApiConfig.urls.v2BaseUrl + "/v2/ask/comment/" + getIntent().getStringExtra("id");
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Starts from the parent's map. type is always overwritten with the int extra, which is 0
        // when missing. quote_id and question_id are replaced only when their extras are non-null.
        Map<String, String> params = super.getRequestParams();
        params.put("type", String.valueOf(getIntent().getIntExtra("type", 0)));
        // The extras are read as Object, so a long or a String id both become text.
        Object quoteId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("quoteId");
        if (quoteId != null) {
            params.put("quote_id", String.valueOf(quoteId));
        }
        Object questionId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("questionId");
        if (questionId != null) {
            params.put("question_id", String.valueOf(questionId));
        }
        return params;
    }
}
