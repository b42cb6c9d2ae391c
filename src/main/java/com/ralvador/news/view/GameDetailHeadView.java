/*
 * Header view for a game detail screen. It fills the icon, name, comment and banner from a
 * GameInfoModel, and shows the download row only when a download URL exists. onFinishInflate binds
 * the children and registers this view as the click handler for the download and circle rows. The
 * gift row's listener comes from the caller through setupBaseInfo. onClick reads mModel, so
 * setupBaseInfo must receive a non-null model before these rows are clicked.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.GameInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class GameDetailHeadView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private SimpleDraweeView mIcon;
    private TextView mInfoView;
    private TextView mNameView;
    private SimpleDraweeView mBanner;

    private GameInfoModel mModel;

    private RelativeLayout mDownloadLayout;
    private RelativeLayout mGiftLayout;

    public GameDetailHeadView(Context context) {
        this(context, null);
    }

    public GameDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon           = findViewById(R.id.icon);
        mInfoView       = findViewById(R.id.tv_info);
        mNameView       = findViewById(R.id.tv_name);
        mBanner         = findViewById(R.id.banner);

        mDownloadLayout = findViewById(R.id.download_layout);
        mDownloadLayout.setOnClickListener(this);

        mGiftLayout = findViewById(R.id.easy_layout);

        View circleLayout = findViewById(R.id.circle_layout);
        circleLayout.setOnClickListener(this);

    }

    public void setupBaseInfo(GameInfoModel model, View.OnClickListener listener){
        // A null model is ignored. The previous content and mModel stay in place.
        if(model != null) {
            mModel = model;
            // A null listener keeps any gift-row listener set earlier.
            if(listener != null) mGiftLayout.setOnClickListener(listener);
            // The analytics event id is title + "game_zq_" + id. For example, title "Ball" and id
            // 7 give "Ballgame_zq_7". A null title becomes the text "null" through string
            // concatenation.
            MobclickAgent.onEvent(AppCore.getApplication(), mModel.getTitle() + "game_zq_" + mModel.getId());
            mInfoView.setText(TextUtils.isEmpty(mModel.getComment()) ? "" : mModel.getComment());
            mNameView.setText(TextUtils.isEmpty(mModel.getTitle()) ? "" : mModel.getTitle());
            if (!TextUtils.isEmpty(mModel.getIcon())) {
                mIcon.setImageURI(AppUtils.parseUri(mModel.getIcon()));
            }

            // Hiding the row when there is no URL means a download click normally comes with a
            // URL, but onClick checks again anyway.
            mDownloadLayout.setVisibility(TextUtils.isEmpty(mModel.getDownload_url()) ? View.GONE : View.VISIBLE);

            // Without an image URL, a fixed banner drawable is used as the background instead.
            if (!TextUtils.isEmpty(mModel.getImage())) {
                mBanner.setImageURI(AppUtils.parseUri(mModel.getImage()));
            } else {
                mBanner.setBackgroundResource(R.drawable.pk_banner);
            }
        }

    }

    /**
     * Lets the caller turn off taps on the gift row without removing its listener.
     */
    public void setGiftBtnClickable(boolean able){
        mGiftLayout.setClickable(able);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.download_layout) {
            if (TextUtils.isEmpty(mModel.getDownload_url())) {
                // Every early return calls NBSActionInstrumentation.onClickEventExit() before leaving, matching the call at the end.
                // Keep that pairing when adding exits.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            DownloadUtil.startDownload(mContext, mModel.getDownload_url(), mModel.getId());
        } else if (v.getId() == R.id.circle_layout) {
            // A wifi status of 2 is treated as offline: the code shows the no-network prompt and
            // does not navigate.
            if(NetworkUtils.getWifiStatus(mContext) == 2) {
                PromptUtils.showPrompt(mContext, getResources().getString(R.string.not_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(mModel.getScheme())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The router turns the model's scheme string into an Intent. A null result means no
            // screen matched, and the click does nothing.
            Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, mModel.getScheme());
            if (intent == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            mContext.startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
