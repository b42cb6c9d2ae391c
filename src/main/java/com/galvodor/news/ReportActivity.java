/*
 * Reports a comment. onCreate reads the comment id and shows a ReportDialog, which calls back
 * onReport with the chosen reason. onReport sends the report request. The activity finishes on
 * success, on failure or when the dialog is cancelled, so the page exists only to host the dialog.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.CommentReturnEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.ReportDialog;

/**
 * 举报评论：id为评论id，用ReportDialog选择举报原因后提交
 */
public class ReportActivity extends BaseActivity implements ReportDialog.ReportListener {

    private static final String EXTRA_ID = "id";

    /**
     * The comment id is read from the intent in onCreate, before the dialog can call onReport.
     */
    private String mId;

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mId = getIntent().getStringExtra(EXTRA_ID);
        ReportDialog dialog = new ReportDialog(this, this);
        // Cancelling the dialog, for example with the back key, closes this otherwise empty
        // activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onReport(int type) {
        // 例如id为42、原因为2时请求 baseUrl + "/comments/report/42?reason=2"
        String url = ApiConfig.ApiUrls.baseUrl + "/comments/report/" + mId + (type == 0 ? "" : "?reason=" + type);
        // A reason of 0 adds no query string, so id 42 requests only the path. The response body
        // is never read: any successful response shows the success toast and closes the page.
        addRequest(new GsonRequest<>(url, CommentReturnEntity.class, getHeader(), new Response.Listener<CommentReturnEntity>() {
            @Override
            public void onResponse(CommentReturnEntity response) {
                ToastUtils.show(getApplicationContext(), getString(R.string.report_success));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
                finish();
            }
        }));
    }
}
