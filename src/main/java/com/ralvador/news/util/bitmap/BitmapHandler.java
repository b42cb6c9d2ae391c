package com.ralvador.news.util.bitmap;

/**
 * 按需要的尺寸加载网络图片，交给 {@link ImageLoader#loadUrlBitmap}。
 */
public class BitmapHandler {

    public static void load(String url, int width, int height, OnImageHandleCallback callback) {
        ImageLoader.loadUrlBitmap(url, width, height, callback);
    }
}
