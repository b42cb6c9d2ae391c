package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

public class BitmapCache {

    private static final class SingletonHolder {
        private static final BitmapCache instance = new BitmapCache();
    }

    public static BitmapCache getInstance() {
        return SingletonHolder.instance;
    }


    LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // The capacity is an eighth of the max heap in bytes. sizeOf must also report bytes so the limit
        // compares like with like.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        cache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeInBytes(key, value);
            }

            protected int sizeInBytes(String key, Bitmap value) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    return value.getAllocationByteCount();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                    return value.getByteCount();
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void putBitmap(String data, int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The key joins the parts with ':': "/a.png" with 200 and 100 gives "/a.png:200:100".
        cache.put(data + ":" + width + ":" + height, bitmap);
    }

    public Bitmap getBitmap(String data, int width, int height) {
        return cache.get(data + ":" + width + ":" + height);
    }

}
