/*
 * Builds a share image in the background and then opens the share screen. The constructor shows a
 * cancelable progress dialog. doInBackground takes the image from the cache or downloads it,
 * blocking until the download ends. If no image is available it uses a bundled background instead.
 * It adds the text as a watermark, saves a JPEG to external cache and returns the path, or "" on
 * failure. onPostExecute dismisses the dialog, requests the share screen and, 500 ms later, posts
 * the path in a ContentHolder through EventBus. The activity and dialog are held weakly, so get()
 * may return null.
 */
package com.ralvador.news.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralvador.event.ContentHolder;
import com.ralvador.news.util.AdUtils;
import com.ralvador.news.util.BitmapWatermarkUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.alvoro.kit.BitmapUtils;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public class ShareInviteCodeTask extends AsyncTask<Void, Void, String> {

    private WeakReference<ProgressDialog> dialogRef;
    private WeakReference<Activity> activityRef;
    private String text;
    private String imageUrl;
    private File downloadedFile;
    /**
     * A new latch is made for each download; the download callback counts it down and the
     * background thread waits on it.
     */
    private CountDownLatch downloadLatch;

    public ShareInviteCodeTask(String text, Activity activity){
        this.text = text;
        activityRef = new WeakReference<>(activity);
        // Creates and shows a dialog, so the task must be constructed on the UI thread.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) interrupts the worker, so a pending latch wait in downloadImage
                // returns null; onCancelled then runs instead of onPostExecute, and no share
                // screen opens.
                ShareInviteCodeTask.this.cancel(true);
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialogRef = new WeakReference<>(dialog);

    }
    public ShareInviteCodeTask(String text,String imageUrl, Activity activity){
        this(text, activity);
        this.imageUrl = imageUrl;
    }
    
    @Override
    protected String doInBackground(Void... params) {
        Logger2.log("ShareInviteCodeTask", "doInBackground");
        Context context = activityRef.get();
        if (context == null) {
            // With the activity gone there is no context for resources or storage, so an empty
            // path is returned.
            return "";
        }
        Bitmap src = null;
        if(!TextUtils.isEmpty(imageUrl)){
            // The cache path comes from the URL, so an image already saved there is reused without
            // going to the network.
            final String target = getImagePath(context, imageUrl);
            File imageFile = new File(target);
            if(!imageFile.exists()){
                imageFile = downloadImage(target);
            }
            if(imageFile != null && imageFile.exists()){
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inPreferredConfig = Bitmap.Config.RGB_565;
                // RGB_565 uses 2 bytes per pixel and keeps no alpha; inMutable returns a bitmap
                // that can be drawn on afterwards.
                options1.inMutable = true;
                src = NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getPath(), options1);
                Logger2.log("ShareInviteCodeTask", "bitmap is " + src+", file is " + imageFile.getPath());
            }
        }
        Context applicationContext = context.getApplicationContext();
        // Reached when there is no URL, the download fails, or decoding returns null; the bundled
        // share background is used then.
        if(src == null){
            Logger2.log("ShareInviteCodeTask", "bitmap is null");
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inPreferredConfig = Bitmap.Config.RGB_565;
            options1.inMutable = true;
            src = NBSBitmapFactoryInstrumentation.decodeResource(applicationContext.getResources(), R.mipmap.img_share_bg, options1);
        }
        if (!Lang.isEmpty(text)){
            // A watermark is added only when text is non-empty.
            src = BitmapWatermarkUtils.addWatermark(context, src, text);
        }
        Logger2.log("ShareInviteCodeTask", "bitmap2 is " + src);
        try {
            // If external cache is unavailable, getExternalCacheDir returns null, the exception is
            // caught below, and "" is returned.
            final String externalCacheDir = applicationContext.getExternalCacheDir().getAbsolutePath();
            // A millisecond timestamp names the file, which is saved as JPEG at quality 85.
            String saveFileName = System.currentTimeMillis()+".jpg";
            BitmapUtils.saveBitmap(src, externalCacheDir, saveFileName, 85);
            Logger2.log("ShareInviteCodeTask", "bitmap3 is " + externalCacheDir + saveFileName);
            return externalCacheDir+"/"+saveFileName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @NonNull
    public static String getImagePath(Context context, String imageUrl) {
        // Uses the name AdUtils derives from the URL, placed under the app's cache directory.
        String prefix = AdUtils.getFileName(imageUrl);
        return StorageUtils.getCachePath(context) + File.separator + prefix;
    }

    // 同步下载图片，下载结束前阻塞当前线程
    private File downloadImage(String target) {
        downloadedFile = null;
        // A count of one suffices because exactly one of onSuccess and onError counts it down.
        downloadLatch = new CountDownLatch(1);
            // The name keeps the last slash, so a target ending in "/cache/abc" gives "/abc.jpg".
            String name = target.substring(target.lastIndexOf("/"))+".jpg";
            OkGo.<File>get(imageUrl)
                    .tag(this)
                    .execute(new FileCallback(name) {
                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            Logger2.log("ShareInviteCodeTask", "正在下载中");
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            downloadedFile = response.body();
                            Logger2.log("ShareInviteCodeTask", "下载完成 " +downloadedFile);
                            downloadLatch.countDown();
                        }

                        @Override
                        public void onError(Response<File> response) {
                            Logger2.log("ShareInviteCodeTask", "下载出错");
                            downloadLatch.countDown();
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                        }
                    });
        try {
            // Blocks the calling thread until a callback counts down, so this must run off the
            // main thread.
            downloadLatch.await();
            Logger2.log("ShareInviteCodeTask", "下载完成2 " +downloadedFile);
            return downloadedFile;
        } catch (InterruptedException e) {
            // If interrupted (for example by cancel(true)), null is returned and the caller falls
            // back to the bundled image.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger2.log("ShareInviteCodeTask", "onCancelled");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger2.log("ShareInviteCodeTask", "onPreExecute");
    }

    @Override
    protected void onPostExecute(String path) {
        showShareDialog(path);
    }

    protected void showShareDialog(final String path){
        Logger2.log("ShareInviteCodeTask", "onPostExecute path "+path);
        ProgressDialog progressDialog = dialogRef.get();
        Context context = activityRef.get();
        if(context == null){
            return;
        }
        if(progressDialog != null && progressDialog.isShowing()){
            // The dialog is dismissed only while the activity is not finishing.
            if(!((Activity)context).isFinishing()){
                progressDialog.dismiss();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // activityRef is read again when the runnable runs, after the activity check
                // above.
                RouterNavigator.shareSocialWithSaveImage(activityRef.get(), Lang.getString(R.string.product_share_title), "", null, null, "article_pic", "0", Lang.getString(R.string.product_share_title), true);
            }
        });
        final ContentHolder holder = new ContentHolder();
        // An empty path from a failed build is posted as well.
        holder.content = path;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Listeners get the path only from this event, 500 ms after the share screen is
                // requested.
                de.greenrobot.event.EventBus.getDefault().post(holder);
            }
        }, 500L);
    }
}
