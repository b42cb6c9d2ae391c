/*
 * Shows a download confirmation dialog for a DownloadModel passed as a Parcelable extra, and
 * finishes at once with a failure toast when the extra is missing. onCreate chooses a layout from
 * the intro picture and upgrade flags, fills in texts and button labels, and narrows the window.
 * On confirm with a URL, the link is either opened in a browser or handed to DownloadUtil,
 * followed by an analytics event and an ads feedback report. Every click that reaches onClick with
 * a model finishes the dialog. ApiConfig.downloadDialogShowing is true from onResume until
 * onDestroy.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.ToastUtils;
import com.football.core.R;
import com.umeng.analytics.MobclickAgent;

public class DownloadActivity extends Activity implements View.OnClickListener {
    private DownloadModel mModel;
    private boolean isApk;
    /**
     * Boolean extra; when true, confirm opens the URL with ACTION_VIEW instead of downloading it.
     */
    public static final String ACTION_OPEN_BROWSER = "action_open_browser";

    /**
     * An extra value equal to DOWN_TYPE_APK makes isApk true for DownloadUtil.
     */
    public static final String EXTRA_DOWN_TYPE = "download_type";
    public static final String DOWN_TYPE_APK = "apk";

    public static final String PARAMS_DOWNLORD_MODEL = "download_model";
    private boolean openBrowser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the model nothing can be shown, so the activity toasts and finishes before any
        // layout is set.
        if (!intent.hasExtra(PARAMS_DOWNLORD_MODEL)) {
            ToastUtils.show(this, getResources().getString(R.string.download_fail) + "！");
            finish();
        } else {
            mModel = (DownloadModel) intent.getParcelableExtra(PARAMS_DOWNLORD_MODEL);
            isApk = DOWN_TYPE_APK.equals(intent.getStringExtra(EXTRA_DOWN_TYPE));
            // Non-upgrade models without a pageId get a fixed default, so only an is_upgrade_apk
            // model can reach onClick without one.
            if (!mModel.is_upgrade_apk && TextUtils.isEmpty(mModel.pageId)) mModel.pageId = "1.3.1";
            if (TextUtils.isEmpty(mModel.introduce_picture)) {
                setContentView(R.layout.dialog_download);
            } else {
                //有升级封面使用
                setContentView(mModel.upgrade ? R.layout.activity_download : R.layout.dialog_download_pop);
                ImageView iv_bg = findViewById(R.id.iv_bg);
                ImageView ads_logo = findViewById(R.id.ads_logo);
                findViewById(R.id.ll_confirm).setOnClickListener(this);
                findViewById(R.id.ll_all).setOnClickListener(this);
                iv_bg.setImageURI(AppUtils.parseUri(mModel.getIntroduce_picture()));
                if (!TextUtils.isEmpty(mModel.getIcon_picture())) {
                    ads_logo.setImageURI(AppUtils.parseUri(mModel.getIcon_picture()));
                }
            }
            TextView title = findViewById(R.id.download_title);
            TextView content = findViewById(R.id.download_content);
            Button confirm = findViewById(R.id.confirm);
            Button cancel = findViewById(R.id.cancel);
            title.setText(mModel.title);
            content.setText(mModel.desc);

            if (!TextUtils.isEmpty(mModel.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(mModel.title);
            } else {
                title.setVisibility(View.GONE);
            }
            // The description is made visible only when an intro picture exists; setContent below
            // may still overwrite this text.
            if (!TextUtils.isEmpty(mModel.getIntroduce_picture()) && !TextUtils.isEmpty(mModel.desc)) {
                content.setVisibility(View.VISIBLE);
                content.setText(mModel.desc);
            }
            setContent(content);
            if (!TextUtils.isEmpty(mModel.confirm)) {
                confirm.setText(mModel.confirm);
            }
            if (!TextUtils.isEmpty(mModel.cancel)) {
                cancel.setText(mModel.cancel);
            }
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            openBrowser = intent.getBooleanExtra(ACTION_OPEN_BROWSER, false);

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For example, a 1080 px wide screen gives a 840 px wide dialog.
            params.width = metrics.widthPixels * 7 / 9;// dialog 宽度为屏幕宽度的 7/9
            this.getWindow().setAttributes(params);
        }

    }

    /**
     * File size "12MB" and downloads "3000" give "12MB,   3000下载" with 3000 in red. The separator
     * is added only when both are present, and if both are empty the view keeps its current text
     * and visibility.
     */
    private void setContent(TextView content) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mModel.getFile_size())) {
            stringBuilder.append(mModel.getFile_size());
            if (!TextUtils.isEmpty(mModel.getDownloads())) {
                stringBuilder.append(",   ");
            }
        }
        if (!TextUtils.isEmpty(mModel.getDownloads())) {
            stringBuilder.append(Html.fromHtml("<font color='#ff0000'>" + mModel.downloads + "</font>下载"));
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            content.setVisibility(View.VISIBLE);
            content.setText(stringBuilder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiConfig.downloadDialogShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (mModel != null) {
            // Only a confirm target with a non-empty URL acts. Cancel, ll_all and a confirm
            // without a URL just close the dialog.
            if (v.getId() == R.id.confirm || v.getId() == R.id.ll_confirm) {
                if (!TextUtils.isEmpty(mModel.url)) {

                    if (openBrowser) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(AppUtils.parseUri(mModel.url));
                        startActivity(i);
                    } else {
                        DownloadUtil.download(
                                this,
                                mModel.url,
                                mModel.notificationTitle,
                                mModel.notificationDesc,
                                mModel.filename,
                                isApk,
                                mModel.ct,
                                mModel.pageId);
                    }
                    ToastUtils.show(getResources().getString(R.string.download_now));
                    MobclickAgent.onEvent(this, "game_download_" + mModel.getId());
                    // The feedback report needs a pageId; as set in onCreate, only an
                    // is_upgrade_apk model can lack one here.
                    if (!TextUtils.isEmpty(mModel.url) && !TextUtils.isEmpty(mModel.pageId)) {
                        AdsFeedbackModel adsFeedbackModel = new AdsFeedbackModel(mModel.pageId, mModel.ct, 100013);
                        DQDAds.reportFeedback(adsFeedbackModel);
                    }
                }
            }
            finish();
            // Closes without any transition animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy rather than on pause, so the flag stays true while the dialog is only
        // covered by another screen.
        ApiConfig.downloadDialogShowing = false;
    }
}
