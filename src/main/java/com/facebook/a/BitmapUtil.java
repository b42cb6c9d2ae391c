/*
 * Sizes Android bitmaps and reads image dimensions without decoding pixels. getSizeInBytes picks
 * the memory query the running SDK level supports. decodeDimensions borrows a shared 16 KB scratch
 * array from a pool for a bounds-only decode and always returns it to the pool. The last two
 * methods compute an expected byte size from width, height and a per-pixel cost table.
 */
package com.facebook.a;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.Pools;
import android.util.Pair;

import com.facebook.common.internal.Preconditions;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nullable;

@NBSInstrumented
public final class BitmapUtil {
    /**
     * Holds at most 12 idle scratch buffers shared across threads; decodeDimensions allocates a
     * new one when the pool is empty, and a release into a full pool drops the buffer.
     */
    private static final Pools.SynchronizedPool<ByteBuffer> DECODE_BUFFERS = new Pools.SynchronizedPool<>(12);

    @SuppressLint({"NewApi"})
    public static int getSizeInBytes(@Nullable Bitmap bitmap) {
        int byteCount;
        if (bitmap == null) {
            byteCount = 0;
        } else {
            // The allocation count is used only above KITKAT; if it throws NullPointerException,
            // the code falls through to the older queries instead of failing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                try {
                    byteCount = bitmap.getAllocationByteCount();
                    return byteCount;
                } catch (NullPointerException e) {
                    // fall back to the byte count below
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                byteCount = bitmap.getByteCount();
            } else {
                // Before HONEYCOMB_MR1 the size is row stride times height, e.g. 400 row bytes by
                // 100 rows gives 40000.
                byteCount = bitmap.getRowBytes() * bitmap.getHeight();
            }
        }

        return byteCount;
    }

    @Nullable
    public static Pair<Integer, Integer> decodeDimensions(InputStream inputStream) {
        Preconditions.checkNotNull(inputStream);
        ByteBuffer byteBuffer = DECODE_BUFFERS.acquire();
        if (byteBuffer == null) {
            byteBuffer = ByteBuffer.allocate(16384);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight; either left
        // at -1 means the stream could not be read as an image, and null is returned.
        options.inJustDecodeBounds = true;

        Pair<Integer, Integer> dimensions;
        try {
            options.inTempStorage = byteBuffer.array();
            com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
            if (options.outWidth != -1 && options.outHeight != -1) {
                dimensions = new Pair<>(Integer.valueOf(options.outWidth), Integer.valueOf(options.outHeight));
                return dimensions;
            }

            dimensions = null;
        } finally {
            DECODE_BUFFERS.release(byteBuffer);
        }

        return dimensions;
    }

    public static int getPixelSizeForBitmapConfig(Bitmap.Config config) {
        int bytesPerPixel;
        switch(config) {
            case ARGB_8888:
                bytesPerPixel = 4;
                break;
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case ARGB_4444:
            case RGB_565:
                bytesPerPixel = 2;
                break;
            default:
                throw new UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }

        return bytesPerPixel;
    }

    /**
     * Multiplies pixel count by bytes per pixel, e.g. 100 x 50 in ARGB_8888 gives 100*50*4 =
     * 20000; unsupported configs throw from the lookup.
     */
    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        return width * height * getPixelSizeForBitmapConfig(config);
    }
}
