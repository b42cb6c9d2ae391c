/*
 * Shows one question with its answers. onCreate reads the question id from the intent, sets up the
 * title bar, a RecyclerView with a MoreSolutionAdapter and the fold link, then calls request.
 * request loads the question from the v2 ask/question endpoint and on success fills the title,
 * content and answer rows; the error callback does nothing. The activity doubles as the adapter's
 * click listener, mapping a tapped row back to its QuestionItemEntity to open the answer detail.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.adapter.MoreSolutionAdapter;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情：显示问题的回答，回答列表由MoreSolutionAdapter显示，点击打开回答详情
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_QUESTION_ID = "question_id";

    private String mQuestionId;
    private RecyclerView mRecyclerView;
    private MoreSolutionAdapter mAdapter;

    /**
     * Builds the intent carrying questionId under EXTRA_QUESTION_ID; onCreate reads it back with
     * getStringExtra.
     */
    public static Intent getIntent(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        return intent;
    }

    public static void start(Context context, String questionId, String scheme) {
        // Launches the intent through AppSchemeRouter.startWithRefer, passing along the caller's
        // scheme.
        AppSchemeRouter.startWithRefer(context, getIntent(context, questionId), scheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // 路由v1/article/ask/:question_id也以question_id传入
        mQuestionId = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        DeprecatedTitleView titleView = findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.question_dqd));
        titleView.setLeftButton(R.drawable.return_btn_style);
        titleView.setTitleViewListener(new DeprecatedTitleView.SimpleTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.question_answer_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list that request fills later; passing this as the
        // listener sends row clicks to onClick.
        mAdapter = new MoreSolutionAdapter(this, new ArrayList<QuestionItemEntity>(), this);
        mRecyclerView.setAdapter(mAdapter);
        // 被折叠的回答：MoreSolutionActivity 按问题 id 列出
        findViewById(R.id.question_fold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getScheme is evaluated at click time, so it uses mQuestionId as it stands then.
                MoreSolutionActivity.start(QuestionActivity.this, mQuestionId, getScheme());
            }
        });
        request();
    }

    private void request() {
        // Without an id no URL can be built, so nothing is requested and the list stays empty.
        if (TextUtils.isEmpty(mQuestionId)) {
            return;
        }
        // Gson parses the response into QuestionEntity, with the app's headers attached to the
        // request.
        addRequest(new GsonRequest<>(ApiConfig.urls.v2BaseUrl + "/v2/ask/question/" + mQuestionId, QuestionEntity.class,
                AppUtils.getHeaders(getApplication()), new Response.Listener<QuestionEntity>() {
            @Override
            public void onResponse(QuestionEntity question) {
                if (question == null) {
                    return;
                }
                ((TextView) findViewById(R.id.question_title)).setText(question.getTitle());
                ((TextView) findViewById(R.id.question_content)).setText(question.getContent());
                // The answer rows are rebuilt on each response: the adapter is cleared and each
                // answer is appended to the list obtained from getEntities.
                List<QuestionItemEntity> entities = mAdapter.getEntities();
                mAdapter.clearData();
                if (question.getAnswer_list() != null) {
                    for (QuestionItemEntity entity : question.getAnswer_list()) {
                        entity.setViewType(2);
                        entities.add(entity);
                    }
                }
                // The load-more state and the redraw run even when the answer list is null, so the
                // list is refreshed after every non-null response.
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition maps the clicked row view back to its adapter position; the null
        // check skips rows for which getItem yields no entity.
        QuestionItemEntity entity = mAdapter.getItem(mRecyclerView.getChildAdapterPosition(view));
        if (entity != null) {
            startActivity(SolutionDetailActivity.getIntent(this, entity.getId()));
        }
    }

    @Override
    public String getScheme() {
        // Builds this screen's scheme from the ask type and the question id; mQuestionId is null
        // until onCreate reads it.
        return super.getScheme("ask", mQuestionId);
    }
}
