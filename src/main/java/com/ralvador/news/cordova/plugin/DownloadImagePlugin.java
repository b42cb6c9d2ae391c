/*
 * Hands an image URL from the web page to the Fresco image pipeline and replies with the local
 * path of the cached image file rather than with image data. execute parses the first argument
 * into a model and starts downloadImage. The decode subscriber runs on the shared TaskExecutor,
 * and every reply to the page is posted back through mainHandler. Each reply is gated by
 * isActivityAlive, so nothing is sent once the host activity is gone or finishing. If the cache
 * file is not found right after decoding, the fetch is tried a second time after 100 ms.
 */
package com.ralvador.news.cordova.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.task.TaskExecutor;
import com.ralvador.news.model.H5ImageModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Logger2;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DownloadImagePlugin extends CordovaPlugin {

    /**
     * Held weakly so that in-flight downloads do not keep a finished activity alive;
     * isActivityAlive reads it before each reply.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Bound to the activity's main looper so that callbacks raised on the pipeline's executor
     * thread reach the page from the UI thread.
     */
    private Handler mainHandler;

    /**
     * The activity must be non-null, since its looper is read right away.
     */
    public DownloadImagePlugin(Activity activity) {
        activityRef = new WeakReference<>(activity);
        mainHandler = new Handler(activity.getMainLooper());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The action name is ignored; only the first argument object is used, and a missing or
        // non-object argument throws JSONException back to Cordova.
        JSONObject object = args.getJSONObject(0);
        H5ImageModel model = null;
        try {
            // A malformed payload is only logged here, which leaves model null so the branch below
            // reports it.
            model = JSON.parseObject(object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString(), H5ImageModel.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
        if(model == null) {
            callbackContext.error("image is null");
        }else {
            downloadImage(model.getSrc(), callbackContext, true);
        }
        // Returns true in every case that gets this far, since the outcome is reported through
        // callbackContext.
        return true;
    }

    /**
     * retry is true only for the first attempt from execute, so a single page call leads to at
     * most two fetches of the same src.
     */
    private void downloadImage(final String src, final CallbackContext callbackContext, final boolean retry) {
        // An empty or null src fails at once, without touching the pipeline.
        if (TextUtils.isEmpty(src)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(isActivityAlive()) {
                        callbackContext.error("");
                    }
                }
            });
            return;
        }
        Logger2.log("DQDPluginDownloadImg", "downloadImage src:" + src);
        // Auto-rotate is requested so that the decoded bitmap follows the image's orientation
        // metadata.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(AppUtils.parseUri(src)).setAutoRotateEnabled(true).build();
        // The plugin is passed as the caller context, and the subscriber's callbacks run on
        // TaskExecutor's executor, not on the UI thread.
        com.facebook.drawee.backends.pipeline.Fresco
                .getImagePipeline()
                .fetchDecodedImage(imageRequest, this)
                .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // The decoded bitmap is not read; only its presence on disk matters, and
                        // the reply is the path of the file that AppUtils finds for the same
                        // parsed URI.
                        final File file = AppUtils.getCachedImageFile(AppUtils.parseUri(src));
                        if (file == null) {
                            // the cached file may not be written yet, so try once more shortly after
                            if (retry) {
                                // The second attempt passes retry false, so a second miss falls
                                // into the error branch instead of looping.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isActivityAlive()) {
                                            downloadImage(src, callbackContext, false);
                                        }
                                    }
                                }, 100);
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isActivityAlive()) {
                                            callbackContext.error("");
                                        }
                                    }
                                });
                            }
                            return;
                        }
                        // Liveness is checked both before posting and inside the runnable, because
                        // the activity may finish while the post is queued.
                        if (isActivityAlive()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActivityAlive()) {
                                        callbackContext.success("file://" + file.getAbsolutePath());
                                    }
                                }
                            });
                        }
                    }

                    // A pipeline failure replies with an empty error message, the same as an empty
                    // src or a missing cache file.
                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        Logger2.log("DQDPluginDownloadImg", "downloadImage fail:" + src);
                        if(isActivityAlive()) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActivityAlive()) {
                                        callbackContext.error("");
                                    }
                                }
                            });
                        }
                    }

                    // These four overrides only add logging; each calls super first so that the
                    // base subscriber still dispatches to the Impl methods above and releases the
                    // data source.
                    @Override
                    public void onCancellation(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        super.onCancellation(dataSource);
                        Logger2.log("DQDPluginDownloadImg", "downloadImage onCancellation:" + src);
                    }

                    @Override
                    public void onFailure(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        super.onFailure(dataSource);
                        Logger2.log("DQDPluginDownloadImg", "downloadImage onFailure:" + src);

                    }

                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        super.onNewResultImpl(dataSource);
                        Logger2.log("DQDPluginDownloadImg", "downloadImage onNewResultImpl:" + src);

                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        super.onProgressUpdate(dataSource);
                        Logger2.log("DQDPluginDownloadImg", "downloadImage onProgressUpdate:" + src + "    " + dataSource.getProgress());

                    }

                }, TaskExecutor.getInstance().getExecutor());
    }

    /**
     * Returns false when the reference was never set, has been cleared, or the activity is
     * finishing.
     */
    private boolean isActivityAlive() {
        if( activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() ) {
            return false;
        }else {
            return true;
        }
    }


}
