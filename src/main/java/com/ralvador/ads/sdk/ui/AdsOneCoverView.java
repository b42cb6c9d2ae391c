/*
 * Binds one ad record to a cover card with an image, a title and an optional label, and handles
 * taps on that card. Subclasses supply the three child views through the abstract getters, and
 * onFinishInflate caches what they return. setupView stores the AdsModel and stamps it with keys
 * from the request. It then loads the first image through Fresco and sends a feedback report
 * whenever no image can be shown. onTouch records the last touch point, which onClick then passes
 * to the click report and the click intent after trying the deeplink and then the web link. When
 * the AdsItemDttachListener callback registered in setupView fires, a show report is sent unless
 * the model's is_gone flag is set.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public abstract class AdsOneCoverView extends AdsLinearLayout implements View.OnClickListener, View.OnTouchListener,AdsItemDttachListener {

    private TextView mTitleTextView;
    private SimpleDraweeView mSimpleDraweeView;
    private TextView mLabelTextView;
    /**
     * Holds any listener other than this view that is passed to setOnClickListener; onClick calls
     * it before its own ad handling.
     */
    private View.OnClickListener mListItemOnClickListener;
    private AdsModel mAdsModel;
    /**
     * Written by onTouch with the last touch position in view-local pixels and reused in place for
     * every click report and click intent, so it reads 0,0 until the first touch.
     */
    private Point mPoint = new Point();



    public AdsOneCoverView(Context context) {
        this(context, null);
    }

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsOneCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once from onFinishInflate and cached; setupView and clearView use the cached views
     * without null checks, so the layout must contain them.
     */
    public abstract SimpleDraweeView getSimpleDraweeView();

    public abstract TextView getTitleTextView();

    public abstract TextView getLabelTextView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = getSimpleDraweeView();
        mTitleTextView = getTitleTextView();
        mLabelTextView = getLabelTextView();
        // Passing this goes through the override below to the real View listener; the touch
        // listener records the point that the following click uses.
        setOnClickListener(this);
        setOnTouchListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The external listener runs first, before any activity is started for the ad.
        if(mListItemOnClickListener != null){
            mListItemOnClickListener.onClick(v);
        }
        if(mAdsModel != null && mAdsModel.ad_source != null){
            if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)){
                // openLink receives the deeplink, the app name and a dialog listener; when it
                // returns false, the web link is tried instead.
                boolean isOpen = DQDAds.openLink(getContext(), mAdsModel.ad_source.android_deeplink, mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        // The app name is recorded as confirmed before the deeplink activity is
                        // started.
                        DQDAds.addConfirmedApp(mAdsModel.ad_source.app_name);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mAdsModel.ad_source.android_deeplink));
                        // NEW_TASK lets startActivity work from a context that is not an Activity,
                        // and CLEAR_TASK, which Android only honours together with NEW_TASK,
                        // clears the target's existing task first.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getContext().startActivity(intent);
                    }
                });
                if (!isOpen){
                    jumpWebActivity();
                }
            } else {
                jumpWebActivity();
            }
        }

        // Runs on every click whichever branch was taken, including when nothing was opened; the
        // title is marked read right after.
        DQDAds.reportClick(mAdsModel, mPoint);
        DQDAds.setAdsRead(mAdsModel);
        // Matches the selected state that setupView derives from isAdsRead, so the title shows as
        // read right after the click.
        mTitleTextView.setSelected(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void jumpWebActivity(){
        // Only reached after onClick checked that ad_source is non-null; an empty android_link
        // means nothing is started.
        if(!TextUtils.isEmpty(mAdsModel.ad_source.android_link)){
            // The click intent is built with the recorded touch point; a null intent also means
            // nothing is started.
            Intent intent = DQDAds.getClickIntent(getContext(),mAdsModel,mPoint);
            if(intent != null){
                getContext().startActivity(intent);
            }
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event != null){
            // Coordinates are truncated to int; returning false leaves the event unconsumed, so
            // the click is still dispatched to onClick.
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only this view itself becomes the platform listener; any other value, null included,
        // just replaces the stored external listener, so the ad click handling stays in place.
        if(l == this){
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener =  l;
        }
    }

    /**
     * 设置View
     *
     * @param adsModel adsModel
     * @param adsRequestModel 请求参数
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isPadding) {
        // Binds as usual, then zeroes top and bottom padding while keeping left and right; with
        // isPadding false the current padding is left unchanged.
        setupView(adsModel, adsRequestModel);
        if (isPadding) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(AdsModel adsModel, final AdsRequestModel adsRequestModel) {
        // These base-class calls run on every bind before the null check, so they happen even when
        // the view ends up cleared.
        setUpCountDown();
        addAdsItemDttachListener(this);
        mAdsModel = adsModel;
        if(mAdsModel !=null && mAdsModel.ad_source != null){
            // The request's type and ads keys are written onto the model itself before any report
            // reads it.
            mAdsModel.setCt(DQDAds.getTypeKey(adsRequestModel));
            mAdsModel.setPageid(DQDAds.getAdsKey(adsRequestModel));
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            // Only the first entry of the image list is used.
            if(adSourceModel.image !=null && !adSourceModel.image.isEmpty()){
                AdsModel.AdSourceModel.ImageModel imageModel = adSourceModel.image.get(0);
                if(imageModel != null && !TextUtils.isEmpty(imageModel.pic)){
                    // setOldController lets Fresco reuse the existing controller when the view is
                    // bound again.
                    final DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(mSimpleDraweeView.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    // A failed load sends the same feedback code as a missing
                                    // image, built from the request keys and the model's
                                    // request_id and position.
                                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                                            DQDAds.getTypeKey(adsRequestModel),
                                            mAdsModel.request_id,
                                            mAdsModel.position,
                                            100005));

                                }
                            })
                            .setUri(imageModel.pic)
                            .build();
                    mSimpleDraweeView.setController(controller);
                    float aspectRatio = 3.51f;
                    // The ratio is 3.51 when either dimension is 0; otherwise width over height in
                    // float, so w=1080, h=540 gives 2.0 instead of an integer quotient.
                    if(imageModel.w != 0 && imageModel.h != 0){
                        aspectRatio = (imageModel.w * 1.00f) / (imageModel.h * 1.00f);
                    }
                    mSimpleDraweeView.setAspectRatio(aspectRatio);
                }else {
                    // First image missing or without a pic: the image is cleared and the feedback
                    // report is sent.
                    mSimpleDraweeView.setImageURI("");
                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                            DQDAds.getTypeKey(adsRequestModel),
                            mAdsModel.request_id,
                            mAdsModel.position,
                            100005));
                }
            } else {
                // Null or empty image list: same clearing and feedback as above.
                mSimpleDraweeView.setImageURI("");
                DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                        DQDAds.getTypeKey(adsRequestModel),
                        mAdsModel.request_id,
                        mAdsModel.position,
                        100005));
            }
            mTitleTextView.setText(adSourceModel.title);
            mTitleTextView.setSelected(DQDAds.isAdsRead(adsModel));
            // An empty label hides the label view and clears its text; otherwise it is shown and
            // colored from label_color.
            if(TextUtils.isEmpty(adSourceModel.label)){
                mLabelTextView.setText("");
                mLabelTextView.setVisibility(View.GONE);
            } else {
                mLabelTextView.setText(adSourceModel.label);
                mLabelTextView.setVisibility(View.VISIBLE);
                AdParamProvider.setLabelColor(getContext(), mLabelTextView, adSourceModel.label_color, false);
            }
        } else {
            // Null model or null ad_source resets all three child views through clearView.
            clearView();
        }
    }

    @Override
    public void onItemAttachOverOneMinute() {
        Log.d("AdsOneCoverView", "onItemAttachOverOneMinute "+(mAdsModel != null ? mAdsModel.is_gone : null));
        // Nothing is reported when no model is bound or when is_gone is set.
        if(mAdsModel !=null && !mAdsModel.is_gone){
            DQDAds.reportShow(mAdsModel);
        }
    }

    /**
     * Resets image, title and label and hides the label; used by setupView when there is nothing
     * to bind.
     */
    public void clearView(){
        mSimpleDraweeView.setImageURI("");
        mTitleTextView.setText("");
        mLabelTextView.setText("");
        mLabelTextView.setVisibility(View.GONE);
    }
}
