/*
 * Compresses a batch of image paths with Luban and reports start, progress and the final file list
 * to an ImageCompressListener. compress skips empty paths and GIFs and counts each onStart
 * callback. On every per-image success or error, it reports progress as that count over the number
 * of paths. Once the count equals the number of paths, it compresses the whole list again
 * synchronously with get() and passes that list to the listener. cancel sets a flag that silences
 * later progress and result callbacks; nothing resets it, so the instance stays silent afterwards.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.news.listener.ImageCompressListener;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {

    /**
     * A single builder shared by all calls; each compress call reloads it with the new paths.
     */
    private Luban.Builder compressor;
    private Context context;
    private ImageCompressListener listener;
    /**
     * Counts the onStart callbacks of the current batch and is reset at the start of every
     * compress call.
     */
    private int compressedCount = 0;
    private List<File> compressedFiles;
    /**
     * Volatile so that a write from cancel is seen by whichever thread runs the callbacks.
     */
    private volatile boolean mCanceled;

    public ImageCompressor(Context context, ImageCompressListener listener) {
        this.listener = listener;
        this.context = context;
        this.compressor = Luban.with(this.context);
        this.compressedFiles = new ArrayList<File>();
    }

    public void compress(final List<String> paths) {
        // A null or empty list reports a null result at once, without ImageCompressStart.
        if(Lang.isEmpty(paths)){
            this.listener.ImageCompressResult(null);
        }else{
            this.listener.ImageCompressStart();
            this.compressedCount = 0;
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed.
            this.compressor.load(paths).ignoreBy(100).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    Logger2.log("压缩", "path is " + path);
                    // Paths rejected here are not compressed. The check ignores case, so .GIF is
                    // also skipped.
                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    Logger2.log("压缩", "图片压缩开始onStart()");
                    // Progress counts starts, not completions, so a reported figure can run ahead
                    // of the images actually finished.
                    ImageCompressor.this.compressedCount++;
                }

                @Override
                public void onSuccess(File file) {
                    Logger2.log("压缩", "图片压缩开始onSuccess() " + file.getPath());
                    if (mCanceled) {
                        return;
                    }
                    // For example, 3 paths and 2 starts give (2/3)*100 = 66.67, truncated to 66.
                    ImageCompressor.this.listener.ImageCompressProgress((int) ((double) compressedCount / paths.size() * 100.0));
                    // Completion means the start count has reached the list size. An error on the
                    // last image therefore still produces the final result through onError.
                    if (ImageCompressor.this.compressedCount == paths.size()) {
                        try {
                            // get() compresses every path again on this thread, and its list
                            // becomes the result. An IOException reports null instead.
                            ImageCompressor.this.compressedFiles = ImageCompressor.this.compressor.load(paths).get();
                            ImageCompressor.this.listener.ImageCompressResult(ImageCompressor.this.compressedFiles);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ImageCompressor.this.listener.ImageCompressResult(null);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.log("压缩", "图片压缩开始onError()");
                    if (mCanceled) {
                        return;
                    }
                    // Handled the same as onSuccess, so a failed image still counts toward the
                    // total and can trigger the final result.
                    ImageCompressor.this.listener.ImageCompressProgress((int) ((double) compressedCount / paths.size() * 100.0));
                    if (ImageCompressor.this.compressedCount == paths.size()) {
                        try {
                            ImageCompressor.this.compressedFiles = ImageCompressor.this.compressor.load(paths).get();
                            ImageCompressor.this.listener.ImageCompressResult(ImageCompressor.this.compressedFiles);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            ImageCompressor.this.listener.ImageCompressResult(null);
                        }
                    }
                }
            }).launch();
        }
    }

    /**
     * 取消：还在压缩的图片不再回调进度和结果。
     */
    public void cancel() {
        mCanceled = true;
    }

    public void clearCache(){
        // Deletes Luban's disk cache folder under the external cache directory.
        StorageUtils.deleteFile(this.context.getExternalCacheDir() + "/luban_disk_cache");
    }
}
