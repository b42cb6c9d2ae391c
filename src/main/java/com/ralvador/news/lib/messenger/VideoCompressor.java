/*
 * Copies a video file unchanged into a new cache file on a background thread, posting start,
 * progress, success or error to the listener through a main-thread Handler. Call prepare first,
 * then start. cancel sets a volatile flag that the copy loop checks after each chunk, and it may
 * delete the shared target file.
 */
package com.ralvador.news.lib.messenger;

import android.os.Handler;
import android.os.Looper;

import com.ralvador.core.AppCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传前处理视频：在后台线程把视频写到缓存目录的上传文件里（不转码），
 * 过程中报告进度；可以取消。
 */
public class VideoCompressor {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mSource;
    private CompressListener mListener;
    private long mDuration;
    /**
     * Volatile because cancel runs on a different thread than the copy loop; each start resets it.
     */
    private volatile boolean mCancelled;
    private File mTarget;

    public VideoCompressor prepare(String source, CompressListener listener, long duration) {
        mSource = source;
        mListener = listener;
        mDuration = duration;
        return this;
    }

    public void start() {
        mCancelled = false;
        // A null source becomes an empty path, which fails to open and so ends in compressError.
        final File source = new File(mSource == null ? "" : mSource);
        mTarget = new File(AppCore.getApplication().getCacheDir(), "upload_video_" + System.currentTimeMillis() + ".mp4");
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.compressStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long total = source.length();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(mTarget)) {
                    byte[] buf = new byte[64 * 1024];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        // Checked after each read, so a cancel stops within one 64 KiB chunk and
                        // takes the delete path below.
                        if (mCancelled) throw new IOException("cancelled");
                        out.write(buf, 0, n);
                        done += n;
                        // Final copy of done, because the posted Runnable runs later, after done
                        // has moved on.
                        final long current = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.compressProgress(total, current);
                            }
                        });
                    }
                    final String path = mTarget.getAbsolutePath();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked on the main thread, so a cancel that comes after posting
                            // still suppresses the callback.
                            if (mListener != null && !mCancelled) mListener.compressSuccess(path);
                        }
                    });
                } catch (final IOException e) {
                    // Runs for read or write failures and for cancellation alike, removing the
                    // partial output.
                    mTarget.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null && !mCancelled) mListener.compressError(e.getMessage());
                        }
                    });
                }
            }
        }, "video-compress").start();
    }

    /** 取消；running 为 true 时删掉写了一半的文件。 */
    public void cancel(boolean running) {
        mCancelled = true;
        if (running && mTarget != null) mTarget.delete();
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }
}
