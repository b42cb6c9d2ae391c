/*
 * Receives the result of a Weibo share and sends it either to a registered share callback or to
 * toasts plus a feedback report. onCreate builds the share API with the app key held by
 * SocialShareManager and passes it the launching intent. onNewIntent does the same for later
 * intents, so the SDK calls onResponse with each result. Every outcome is also broadcast through
 * ShareResultNotifier, and the activity finishes after handling it.
 */
package com.ralvador.core.social.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvador.core.service.ShareFeedbackService;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.util.SharedPreferenceUtils;
import com.ralvador.news.util.ToastUtils;
import com.football.core.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class BaseWbShareResponseActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Set in onCreate; onNewIntent depends on it already existing when a later intent arrives.
     */
    private IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SocialShareManager.getInstance().weiboAppKey);
        Intent intent = getIntent();
        // handleWeiboResponse reads the share result from the intent and reports it back through
        // onResponse on this activity.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // When a callback is registered, that caller owns the user feedback; it is cleared after
        // use so a later response cannot reach an old listener.
        if(SocialShareManager.getInstance().getShareCallback() != null) {
            // 0 goes to onSuccess, 1 to onCancel, 2 to onFail with the SDK's message, and any
            // other code to onFail with a fixed message.
            switch (baseResponse.errCode) {
                case 0:
                    SocialShareManager.getInstance().getShareCallback().onSuccess();
                    ShareResultNotifier.getInstance().notifySuccess();
                    SocialShareManager.getInstance().setShareCallback(null);
                    break;
                case 1:
                    SocialShareManager.getInstance().getShareCallback().onCancel();
                    ShareResultNotifier.getInstance().notifyCancel();
                    SocialShareManager.getInstance().setShareCallback(null);
                    break;
                case 2:
                    SocialShareManager.getInstance().getShareCallback().onFail(null, baseResponse.errMsg);
                    ShareResultNotifier.getInstance().notifyFail();
                    SocialShareManager.getInstance().setShareCallback(null);
                    break;
                default:
                    SocialShareManager.getInstance().getShareCallback().onFail(null, "未知原因");
                    ShareResultNotifier.getInstance().notifyFail();
                    SocialShareManager.getInstance().setShareCallback(null);
                    break;
            }
            SocialShareManager.getInstance().setShareCallback(null);
            finish();
        } else {
            // With no callback, a feedback record for platform "weibo" is filled from share info
            // saved in shared preferences.
            ShareFeedbackModel feedbackModel = new ShareFeedbackModel();
            feedbackModel.setApi(1);
            feedbackModel.setPlatform("weibo");
            //type id timestamp
            String[] messages = SharedPreferenceUtils.getShareFeedbackInfo(this, feedbackModel.platform);
            // Saved info is used only when it has at least three parts, and it is cleared at once
            // so the next response does not reuse it.
            if(messages != null && messages.length >= 3) {
                SharedPreferenceUtils.clearShareFeedbackInfo(getApplicationContext(), feedbackModel.platform);
                feedbackModel.setType(messages[0]);
                feedbackModel.setId(messages[1]);
                feedbackModel.setTimestamp(messages[2]);
            }
            // Only code 0 records status "succ"; cancel, reject and unknown codes all record
            // "fail", each with its own toast.
            switch (baseResponse.errCode) {
                case 0:
                    ToastUtils.show(this, getString(R.string.share_success));
                    ShareResultNotifier.getInstance().notifySuccess();
                    feedbackModel.setStatus("succ");
                    break;
                case 1:
                    ToastUtils.show(this, getString(R.string.share_cancel));
                    ShareResultNotifier.getInstance().notifyCancel();
                    feedbackModel.setStatus("fail");
                    break;
                case 2:
                    ToastUtils.show(this, getString(R.string.share_reject));
                    ShareResultNotifier.getInstance().notifyFail();
                    feedbackModel.setStatus("fail");
                    break;
                default:
                    ToastUtils.show(this, getString(R.string.share_exception));
                    ShareResultNotifier.getInstance().notifyFail();
                    feedbackModel.setStatus("fail");
                    break;
            }
            // A report is sent only when saved share info was found, so untracked shares produce a
            // toast but no report.
            if(messages != null && messages.length >= 2) {
                ShareFeedbackService.report(getApplicationContext(), feedbackModel);
            }
            finish();
        }
    }
}
