/*
 * Shows a chat image through an image pipeline, with a GIF mark and a play button. Animation never
 * starts on its own. When the final image arrives for a GIF, the play button is shown, and on
 * Wi-Fi the code invokes the play click itself. A click on the layout or on the play button starts
 * the animation while the button is visible, and otherwise reports an image click to the listener.
 * mUrl, mWidth and mHeight remember the last request so repeated setupView calls can skip
 * reloading.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvador.core.AppCore;
import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.view.chat.IChatGraphicViewListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class GifSimpleDraweeLayout extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mSimpleDraweeView;

    /**
     * 播放GIF的按钮
     */
    private ImageView mPlayImageView;

    /**
     * GIF的标记
     */
    private ImageView mGifMarkImageView;

    private IChatGraphicViewListener mListener;

    private String mUrl;
    private int mWidth;
    private int mHeight;

    public GifSimpleDraweeLayout(Context context) {
        super(context);
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSimpleDraweeView = findViewById(R.id.image);
        mPlayImageView = findViewById(R.id.play);
        mGifMarkImageView = findViewById(R.id.mark);
        mPlayImageView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * 显示图片
     * @param url       图片url地址
     * @param width     图片宽
     * @param height    图片高
     * @param isGif     是否为gif
     */
    public void setupView(String url, int width, int height, final boolean isGif){
        // Skips reloading only for the same URL and the same non-zero size. For example,
        // setupView("a", 200, 100, …) twice returns early the second time, while a width of 0
        // always reloads. isGif is not part of this check.
        if (TextUtils.equals(mUrl, url) && mWidth != 0 && mHeight != 0 && mWidth == width && mHeight == height) return;

        mUrl = url;
        mWidth = width;
        mHeight = height;

        // FrameLayout.LayoutParams fixes the drawee at exactly width by height pixels.
        LayoutParams layoutParams = new LayoutParams(width, height);
        mSimpleDraweeView.setLayoutParams(layoutParams);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(url))
                .setProgressiveRenderingEnabled(false);
        // Resizing only happens when both sizes are positive, so the decode is limited to about
        // the displayed size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }

        // Passing the old controller lets the pipeline reuse it instead of building a new one for
        // each load. Auto-play is off, so GIFs start only through onClick.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mSimpleDraweeView.getController())
                .setImageRequest(builder.build())
                .setAutoPlayAnimations(false)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (isGif) {
                            // 显示gif的播放按钮
                            mPlayImageView.setVisibility(View.VISIBLE);
                            // 根据网络状态自动播放gif
                            if (NetworkUtils.isWifi(AppCore.getApplication())) {
                                // The play button was just made visible, so this direct call takes
                                // the start branch in onClick: it starts the animation and hides
                                // the button.
                                onClick(mPlayImageView);
                            }
                        }
                        super.onFinalImageSet(id, info, animatable);
                    }
                })
                .build();

        mSimpleDraweeView.setController(controller);

        // The hierarchy is rebuilt on each reload: background, placeholder, fit-center scaling and
        // a default failure drawable.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mSimpleDraweeView.getResources())
                .setBackground(getResources().getDrawable(R.drawable.chat_graphic_image_bg))
                .setPlaceholderImage(getResources().getDrawable(R.drawable.message_pic_bg))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(FrescoUtils.getDefaultDrawable(getContext().getApplicationContext()))
                .build();

        mSimpleDraweeView.setHierarchy(hierarchy);

        if(isGif) {
            mGifMarkImageView.setVisibility(View.VISIBLE);
        }else{
            mGifMarkImageView.setVisibility(View.GONE);
        }
        // The play button stays hidden until the final-image callback. For a still image it stays
        // hidden, so clicks go to the listener.
        mPlayImageView.setVisibility(View.GONE);

    }




    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The layout and the play button share this handler. The instanceof check matches clicks
        // on the layout itself.
        if (v instanceof GifSimpleDraweeLayout || v.getId() == R.id.play) {
            // A visible play button means the animation is not running, so the first tap plays it
            // and later taps open the image through the listener.
            if (mPlayImageView.getVisibility() == VISIBLE) {
                // getAnimatable is null for still images or before loading. The play button is
                // hidden either way.
                if (mSimpleDraweeView.getController().getAnimatable() != null) {
                    mSimpleDraweeView.getController().getAnimatable().start();
                }
                mPlayImageView.setVisibility(GONE);
            } else {
                if (mListener != null) {
                    mListener.onImageClicked(mSimpleDraweeView, mUrl);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 停止gif
     */
    public void stopGifAnimation() {

        // Needs a controller set by setupView. Showing the play button again means the next tap
        // restarts the animation instead of opening the image.
        if (mSimpleDraweeView.getController().getAnimatable() != null) {
            mSimpleDraweeView.getController().getAnimatable().stop();
            mPlayImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setIChatGraphicViewListener(IChatGraphicViewListener listener) {
        this.mListener = listener;
    }
}
