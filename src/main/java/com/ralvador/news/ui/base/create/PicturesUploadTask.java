/*
 * Runs one picture upload on an AsyncTask. startUpload builds a PicturesUploader from the url,
 * params and files and calls its upload with the listener on a background thread. The task is kept
 * so cancelUpload can cancel it; each startUpload call replaces the stored task.
 */
package com.ralvador.news.ui.base.create;

import android.content.Context;

import android.os.AsyncTask;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.upload.PicturesUploader;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PicturesUploadTask {
    private AsyncTask uploadTask;

    public void startUpload(final Context oContext, final PicturesUploader.UploadProgressListener listener, final Map<String, String> params, final List<File> pictureList, final String url) {
        uploadTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] args) {
                return uploadPictures(args);
            }

            // The result is always null; progress and outcome reach the caller only through the
            // listener.
            protected ThreadEntity uploadPictures(Object... args) {
                PicturesUploader picturesUploader = new PicturesUploader(url, params, pictureList);
                picturesUploader.upload(oContext, listener);
                return null;
            }
        };
        uploadTask.execute();
    }

    public void cancelUpload() {
        if (uploadTask != null && !uploadTask.isCancelled()) {
            // cancel(true) asks AsyncTask to interrupt the thread running doInBackground; a task
            // that is already cancelled is left alone.
            uploadTask.cancel(true);
        }
    }
}
