/*
 * Receives a key and two flags when a detail item is clicked.
 */
package com.ralvador.oauth.sdk.imp;

public interface DqdClickDetailCallBack {
    public void onClickDetailCallBack(String key, boolean booleanExtra, boolean isHot);
}
