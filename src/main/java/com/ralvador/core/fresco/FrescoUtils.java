/*
 * Wraps Fresco setup and image loading. SimpleDraweeView targets get a URI or a controller and
 * Fresco draws them. Plain ImageView targets go through fetchBitmap, which decodes the image and
 * calls back on the main thread, where the bitmap is copied before display. An empty URL clears
 * the image instead of loading. The displayImage, showImage and loadBitmap methods only forward to
 * their loadImage or fetchBitmap counterparts.
 */
package com.ralvador.core.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralvador.core.AppCore;

/**
 * Fresco 的初始化与常用的图片加载。
 */
public class FrescoUtils {

    /** 没有初始化过时初始化 Fresco，并按调试开关设置日志级别。 */
    public static void init(Context context) {
        // Repeated calls skip initialization but still reset the log level.
        if (!Fresco.hasBeenInitialized()) {
            // The application context is passed so Fresco does not hold the caller's activity.
            Fresco.initialize(context.getApplicationContext());
        }
        FLog.setMinimumLoggingLevel(AppCore.isDebug() ? FLog.DEBUG : FLog.WARN);
    }

    /** 图片背后的浅灰底色。 */
    public static Drawable getBackgroundDrawable(Context context) {
        // A new drawable on each call; the context is not used.
        return new ColorDrawable(Color.parseColor("#f2f2f2"));
    }

    /** 加载失败时显示的浅灰图。 */
    public static Drawable getDefaultDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#e5e5e5"));
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // A null or empty url sets a null URI, which clears what the view showed.
        if (view != null) view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    /** autoPlay 为 1 时动图自动播放。 */
    public static void loadImage(SimpleDraweeView view, String url, int autoPlay) {
        if (view == null) return;
        // setOldController lets Fresco reuse the view's existing controller instead of building a
        // fresh one.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url))
                .setAutoPlayAnimations(autoPlay == 1)
                .setOldController(view.getController())
                .build());
    }

    public static void showImage(SimpleDraweeView view, String url, int autoPlay) {
        loadImage(view, url, autoPlay);
    }

    /** 普通 ImageView：取到位图后显示。 */
    public static void loadImage(final ImageView view, String url) {
        if (view == null) return;
        // A drawee passed as a plain ImageView still goes through its own controller.
        if (view instanceof SimpleDraweeView) {
            loadImage((SimpleDraweeView) view, url);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        fetchBitmap(Uri.parse(url), new FrescoBitmapCallback() {
            @Override
            public void onSuccess(Uri uri, Object result) {
                Bitmap bitmap = (Bitmap) result;
                // The copy is needed because the decoded bitmap is valid only inside the callback;
                // when getConfig returns null the copy falls back to ARGB_8888.
                view.setImageBitmap(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
            }

            // On failure or cancellation the view keeps whatever it showed before.
            @Override
            public void onFailure(Uri uri, Throwable throwable) {
            }

            @Override
            public void onCancel(Uri uri) {
            }
        });
    }

    public static void displayImage(ImageView view, String url) {
        loadImage(view, url);
    }

    /** 解码出位图后在主线程回调。 */
    public static void fetchBitmap(final Uri uri, final FrescoBitmapCallback callback) {
        // A missing uri or callback returns without any callback.
        if (uri == null || callback == null) return;
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
        // BaseBitmapDataSubscriber releases the image reference after onNewResultImpl returns,
        // which is why callers must copy the bitmap to keep it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onSuccess(uri, bitmap);
                } else {
                    // A result that is not a bitmap arrives here as null and is reported as a
                    // failure.
                    callback.onFailure(uri, new IllegalStateException("no bitmap"));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                callback.onFailure(uri, source.getFailureCause());
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                callback.onCancel(uri);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadBitmap(Uri uri, FrescoBitmapCallback callback) {
        fetchBitmap(uri, callback);
    }
}
