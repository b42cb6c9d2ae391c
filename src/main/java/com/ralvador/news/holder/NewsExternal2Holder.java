/*
 * Only holds a callback interface that receives an int position.
 */
package com.ralvador.news.holder;

public class NewsExternal2Holder {
    public interface ViewHolderCallback {
        void callback(int position);
    }
}
