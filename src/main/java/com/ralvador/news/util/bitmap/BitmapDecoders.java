/*
 * Decodes bitmaps from a file path or an app resource in two passes. SizeReader reads only the
 * image bounds and derives a sample size from them, and Decoder then decodes the pixels at that
 * sample size. File decodes go through an instrumentation wrapper around BitmapFactory, while
 * resource decodes call BitmapFactory directly with the application's resources from AppCore.
 */
package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvador.core.AppCore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class BitmapDecoders {


    @NBSInstrumented
    public static final class SizeReader {

        public static int[] readSizeFile(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set no pixels are allocated and only outWidth and outHeight
            // are filled in; the returned array always has two elements, width first.
            options.inJustDecodeBounds = true;
            com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation.decodeFile(path, options);
            return new int[]{options.outWidth, options.outHeight};
        }

        public static int[] readSizeResource(int id) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(AppCore.getApplication().getResources(), id, options);
            return new int[]{options.outWidth, options.outHeight};
        }

        /**
         * Example: a 1000x500 image with reqWidth 250 and reqHeight 400. 1000 exceeds 250 and
         * height is not larger, so the result is round(1000/250) = 4. Rounding can give 0, which
         * BitmapFactory treats as 1. A zero request size yields Integer.MAX_VALUE.
         */
        public static int calcInSampleSize(int width, int height,
                                           int reqWidth, int reqHeight) {

            int inSampleSize = 1;

            if (width > reqWidth || height > reqHeight) {

                // Only the ratio of the longer side is used: a 400x800 image with a 200x200
                // request takes the height branch and gives round(800/200) = 4.
                if (height > width) {
                    inSampleSize = Math.round((float) height / (float) reqHeight);
                } else {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }
            }

            return inSampleSize;
        }

    }

    @NBSInstrumented
    public static final class Decoder {

        public static Bitmap decodeFile(String path, int sampleSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // BitmapFactory shrinks each side by this factor, so 4 decodes a 1000x500 image at
            // about 250x125; a value of 1 or less decodes at full size.
            options.inSampleSize = sampleSize;
            return com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        }

        public static Bitmap decodeResource(int id, int sampleSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeResource(AppCore.getApplication().getResources(), id, options);
        }
    }


}
