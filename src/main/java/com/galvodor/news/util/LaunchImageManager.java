/*
 * Holds only a callback interface that signals a finished load.
 */
package com.galvodor.news.util;

public class LaunchImageManager {


    public interface OnLoadCallBack {
        void onLoadFinish();
    }


}
