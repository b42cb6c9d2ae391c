package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the BitmapFactory hook. It makes the
 * call it wraps.
 */
public class NBSBitmapFactoryInstrumentation {

    /** Decodes the image file. */
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(pathName, options);
    }
}
