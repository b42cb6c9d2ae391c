/*
 * Shows one post from an outside site. The id extra and the type, taken from the type extra or
 * guessed from the opening link, form the request baseUrl/v2/external/type/id. The parsed
 * ExternalInfoModel goes to ExternalInfoHeadView together with the type. getScheme builds this
 * screen's link from the same type and id.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.view.ExternalInfoHeadView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.ExternalInfoModel;
import com.ralvador.news.util.ApiConfig;

/**
 * 站外内容详情（微博、推特、Instagram）：type为来源，id为内容id，内容由ExternalInfoHeadView显示
 */
public class ExternalInfoActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ID = "id";

    /**
     * Set once in onCreate, then read by the response listener and by getScheme.
     */
    private String mType;
    private String mId;

    public static Intent getIntent(Context context, String type, String id) {
        Intent intent = new Intent(context, ExternalInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_info);
        mId = getIntent().getStringExtra(EXTRA_ID);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        // Guesses only when no type extra was given and the inherited mScheme is not null.
        // Otherwise mType keeps the extra's value, which may be null.
        if (mType == null && mScheme != null) {
            // 路由weibo/:id、twitter/:id、v1/article/weibo/:id等只带id，来源取自链接
            mType = mScheme.contains("weibo") ? "weibo" : mScheme.contains("twitter") ? "twitter" : "instagram";
        }
        final ExternalInfoHeadView headView = findViewById(R.id.external_info_head);
        // A null type or id is joined into the address as the text null.
        GsonRequest<ExternalInfoModel> request = new GsonRequest<>(
                ApiConfig.ApiUrls.baseUrl + "/v2/external/" + mType + "/" + mId, ExternalInfoModel.class, getHeader(),
                new Response.Listener<ExternalInfoModel>() {
                    @Override
                    public void onResponse(ExternalInfoModel model) {
                        // A null model leaves the head view as the layout set it.
                        if (model != null) {
                            headView.setData(model, mType);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        addRequest(request);
    }

    @Override
    public String getScheme() {
        // Passes the resolved type, so a screen opened from a link reports the guessed type.
        return super.getScheme(mType, mId);
    }
}
