/*
 * Handles an incoming Intent using an IDqdHandler and returns a boolean result.
 */
package com.ralvador.oauth.sdk.imp;

import android.content.Intent;

/**
 * 彩票用户体系授权登录接口
 */
public interface IDqdLotterySdkAPI {

    boolean handleIntent(Intent intent, IDqdHandler dqdHandler);
}
