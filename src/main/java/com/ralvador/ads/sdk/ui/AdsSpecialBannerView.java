/*
 * Binds one ad record to a banner with an image and a single title line, and handles taps on it.
 * Subclasses supply the image and title views, which onFinishInflate caches, so both must exist
 * before setupView or onClearView run. setupView stamps the model with request keys and loads the
 * first image through Fresco, sending a feedback report whenever no image can be shown. A
 * non-empty label is folded into the title text instead of getting its own view. onTouch keeps the
 * last touch point, which onClick passes to the click report and click intent after trying the
 * deeplink and then the web link; the AdsItemDttachListener callback sends a show report unless
 * is_gone is set.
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

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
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
public abstract class AdsSpecialBannerView extends AdsFrameLayout implements  View.OnClickListener, View.OnTouchListener,AdsItemDttachListener{

    private SimpleDraweeView mIcon;
    private TextView mTitle;
    /**
     * Any listener other than this view passed to setOnClickListener; onClick calls it before the
     * ad handling.
     */
    private View.OnClickListener mListItemOnClickListener;
    private AdsModel mAdsModel;
    /**
     * Last touch position in view-local pixels, updated in place by onTouch and read on each
     * click; 0,0 until the first touch.
     */
    private Point mPoint = new Point();


    public AdsSpecialBannerView(Context context) {
        this(context, null);
    }

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsSpecialBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract SimpleDraweeView getSimpleDraweeView();
    public abstract TextView getTitleTextView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = getSimpleDraweeView();
        mTitle = getTitleTextView();
        // Passing this reaches the real View listener through the override below; the touch
        // listener captures the point the click then uses.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        //jump activity
        if(mListItemOnClickListener != null){
            mListItemOnClickListener.onClick(v);
        }
        // Deeplink first; an empty deeplink goes straight to the web link.
        if(mAdsModel != null && mAdsModel.ad_source != null){
            if(!TextUtils.isEmpty(mAdsModel.ad_source.android_deeplink)){
                // A false result from openLink falls back to the web link.
                boolean isOpen = DQDAds.openLink(getContext(),mAdsModel.ad_source.android_deeplink,mAdsModel.ad_source.app_name, new NewConfirmDialog.ConfirmDialogListener() {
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
                        // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK,
                        // honoured only with NEW_TASK, clears the target's existing task first.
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
        // Click report and read marking run on every click, whichever branch ran and even when
        // nothing opened.
        DQDAds.reportClick(mAdsModel, mPoint);
        DQDAds.setAdsRead(mAdsModel);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void jumpWebActivity(){
        // Reached only after onClick checked ad_source; an empty android_link starts nothing.
        if(!TextUtils.isEmpty(mAdsModel.ad_source.android_link)){
            // The intent carries the recorded touch point; a null intent starts nothing.
            Intent intent = DQDAds.getClickIntent(getContext(),mAdsModel,mPoint);
            if(intent != null){
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 设置View
     *
     * @param adsModel adsModel
     * @param adsRequestModel 请求参数
     */
    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, boolean isPadding) {
        setupView(adsModel,adsRequestModel);
        // Binds, then zeroes top and bottom padding and keeps left and right; with isPadding false
        // the padding stays as it was.
        if (isPadding) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
    }

    public void setupView(AdsModel adsModel, final AdsRequestModel adsRequestModel) {
        // Base-class calls made on every bind, before the null check, so they also run when the
        // view is cleared.
        setUpCountDown();
        addAdsItemDttachListener(this);
        mAdsModel = adsModel;
        if(mAdsModel != null && mAdsModel.ad_source != null){
            // The request's keys are stored on the model itself before any report reads it.
            mAdsModel.setCt(DQDAds.getTypeKey(adsRequestModel));
            mAdsModel.setPageid(DQDAds.getAdsKey(adsRequestModel));
            AdsModel.AdSourceModel adSourceModel = mAdsModel.ad_source;
            if(adSourceModel.image != null && !adSourceModel.image.isEmpty()){
                // Only the first image entry is used.
                AdsModel.AdSourceModel.ImageModel imageModel = adSourceModel.image.get(0);
                if(imageModel != null && !TextUtils.isEmpty(imageModel.pic)){
                    // setOldController lets Fresco reuse the existing controller on rebinding.
                    final DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(mIcon.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                    super.onFinalImageSet(id, imageInfo, animatable);
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    super.onFailure(id, throwable);
                                    // A failed load sends the same feedback code as a missing
                                    // image, with the request keys and the model's request_id and
                                    // position.
                                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                                            DQDAds.getTypeKey(adsRequestModel),
                                            mAdsModel.request_id,
                                            mAdsModel.position,
                                            100005));

                                }
                            })
                            .setUri(imageModel.pic)
                            .build();
                    mIcon.setController(controller);
                    float aspectRatio = 2.6666666667f;
                    // Falls back to 2.6666666667 when w or h is 0; otherwise the float ratio, e.g.
                    // w=600, h=300 gives 2.0.
                    if(imageModel.w != 0 && imageModel.h != 0){
                        aspectRatio = (imageModel.w * 1.00f) / (imageModel.h * 1.00f);
                    }
                    mIcon.setAspectRatio(aspectRatio);
                } else {
                    // First image missing or without a pic: clears the image and reports feedback.
                    mIcon.setImageURI("");
                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                            DQDAds.getTypeKey(adsRequestModel),
                            mAdsModel.request_id,
                            mAdsModel.position,
                            100005));
                }
            } else {
                // Null or empty image list: same clearing and feedback.
                mIcon.setImageURI("");
                DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(adsRequestModel),
                        DQDAds.getTypeKey(adsRequestModel),
                        mAdsModel.request_id,
                        mAdsModel.position,
                        100005));
            }
            mTitle.setText(adSourceModel.title);
            // A label is prefixed with a full-width colon, so label "Hot" and title "Cup" show
            // "Hot：Cup"; a null title gives "Hot：".
            if(!TextUtils.isEmpty(adSourceModel.label)){
                mTitle.setText(adSourceModel.label + "："+mTitle.getText());
            }
        } else {
            // Null model or null ad_source empties the image and title.
            onClearView();
        }
    }

    public void onClearView(){
        mIcon.setImageURI("");
        mTitle.setText("");
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only this view itself becomes the platform listener; any other value, null included,
        // just replaces the stored external listener.
        if(l == this){
            super.setOnClickListener(l);
        } else {
            mListItemOnClickListener =  l;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event != null){
            // Truncated to int; returning false lets the click still be dispatched to onClick.
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void onItemAttachOverOneMinute() {
        Log.d("AdsSpecialBannerView", "onItemAttachOverOneMinute "+(mAdsModel != null ? mAdsModel.is_gone : null));
        // Nothing is reported without a bound model or when is_gone is set.
        if(mAdsModel != null && !mAdsModel.is_gone){
            DQDAds.reportShow(mAdsModel);
        }
    }
}
