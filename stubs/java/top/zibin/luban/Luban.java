// Stand-in for Luban (top.zibin.luban, not served by any registry): compresses images to JPEG in the cache folder, skipping small files.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：缩到长边不超过 1280 像素附近，按 JPEG 质量 60 写入 外部缓存/luban_disk_cache。
 * 小于 ignoreBy KB 的文件和 filter 不接受的路径原样返回。
 */
public class Luban {
    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    /** 开始一次压缩的设置。 */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * 压缩设置。
     */
    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<String>();
        private int mLeastCompressSize = 100;
        private CompressionPredicate mCompressionPredicate;
        private OnCompressListener mCompressListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            mContext = context;
        }

        /** 要压缩的图片路径，替换之前的。 */
        public Builder load(List<String> paths) {
            mPaths.clear();
            if (paths != null) {
                mPaths.addAll(paths);
            }
            return this;
        }

        /** 不压缩小于等于 size KB 的文件。 */
        public Builder ignoreBy(int size) {
            mLeastCompressSize = size;
            return this;
        }

        public Builder filter(CompressionPredicate compressionPredicate) {
            mCompressionPredicate = compressionPredicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mCompressListener = listener;
            return this;
        }

        /** 在后台逐个压缩，回调在主线程。 */
        public void launch() {
            for (final String path : new ArrayList<String>(mPaths)) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCompressListener != null) {
                                    mCompressListener.onStart();
                                }
                            }
                        });
                        try {
                            final File result = compress(path);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCompressListener != null) {
                                        mCompressListener.onSuccess(result);
                                    }
                                }
                            });
                        } catch (final IOException e) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCompressListener != null) {
                                        mCompressListener.onError(e);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        /** 同步压缩全部图片，结果与路径一一对应。 */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<File>();
            for (String path : mPaths) {
                results.add(compress(path));
            }
            return results;
        }

        private void post(Runnable runnable) {
            mHandler.post(runnable);
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if ((mCompressionPredicate != null && !mCompressionPredicate.apply(path))
                    || source.length() <= mLeastCompressSize * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            // The decoded image is written as it is, with no EXIF orientation applied, while Luban
            // rotates JPEG sources to match their orientation tag.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("decode failed: " + path);
            }
            File dir = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
                    : mContext.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        /** 长边缩到 1280 左右所需的采样率。 */
        private static int computeSampleSize(int width, int height) {
            // This stub halves until the long side would drop below 1280, unlike Luban, whose rate
            // depends on the aspect ratio and the size of the long side. For 4000 by 3000, 4000/2
            // = 2000 still passes and 4000/4 = 1000 stops the loop, giving 2.
            int longSide = Math.max(width, height);
            int sampleSize = 1;
            while (longSide / (sampleSize * 2) >= 1280) {
                sampleSize *= 2;
            }
            return sampleSize;
        }
    }
}
