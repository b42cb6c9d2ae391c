/*
 * Runs a create screen's picture upload in two stages. compress() compresses the view's picture
 * paths, and when compression reports its result the compressed files are uploaded with the view's
 * request parameters and URL. Progress from both stages goes to the view as one value: compression
 * below 50 and upload from 50 upward. The compressor's cache is cleared once the upload either
 * fails or answers, so compress() must have created the compressor before any upload callback
 * arrives.
 */
package com.ralvador.news.ui.base.create;

import android.content.Context;

import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.listener.ImageCompressListener;
import com.ralvador.news.util.ImageCompressor;
import com.ralvador.news.util.upload.PicturesUploader;

import java.io.File;
import java.util.List;

public class CreatePresenter2 implements ImageCompressListener {

    private Context context;
    private ICreateActivityUI view;
    /**
     * Created once in the constructor, so cancelUpload can be called even before compress().
     */
    private PicturesUploadTask uploader;
    /**
     * Null until compress() runs; the upload callbacks call clearCache on it.
     */
    private ImageCompressor compressor;

    public CreatePresenter2(Context context, ICreateActivityUI view) {
        this.context = context;
        this.view = view;
        uploader = new PicturesUploadTask();
    }

    public void compress() {
        // A new compressor is built on each call, and this presenter receives its callbacks.
        compressor = new ImageCompressor(context, this);
        compressor.compress(view.getPicturePaths());
    }

    public void cancelUpload() {
        uploader.cancelUpload();
    }

    @Override
    public void ImageCompressStart() {
        view.onUploadStart();
    }

    @Override
    public void ImageCompressProgress(int progess) {
        // compression only fills the first half of the progress
        view.onUploadProgress(progess / 2);
    }

    @Override
    public void ImageCompressResult(List<File> compressedImages) {
        uploader.startUpload(context, new PicturesUploader.UploadProgressListener() {
            // With 4 compressed files and 2 sent, 50 + 2*50/4 = 75. Multiplying before dividing
            // keeps integer division from giving 2/4 = 0, which would leave every partial count at
            // 50.
            @Override
            public void onProgress(int progess) {
                // the upload reports pictures sent so far and fills the second half
                view.onUploadProgress(50 + progess * 50 / compressedImages.size());
            }

            @Override
            public void onError(ErrorEntity error) {
                view.onUploadError(error);
                // The cache is cleared on both error and response, so compressed files are dropped
                // however the upload ends.
                compressor.clearCache();
            }

            @Override
            public void onResponse(String response) {
                view.onUploadResponse(response);
                compressor.clearCache();
            }
        }, view.getRequestParams(), compressedImages, view.getUrl());
    }

}
