/*
 * Reports whether DQDOAuth.init passed validation and the server check.
 */
package com.ralvador.oauth.sdk.imp;

public interface DqdInitCallBack {

    void onSuccess();//初始化成功

    void onFail(int errCode);//初始化失败
}
