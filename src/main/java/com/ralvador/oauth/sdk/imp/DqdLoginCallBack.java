/*
 * Gets the login result: parsed tokens on success, or an error code otherwise.
 */
package com.ralvador.oauth.sdk.imp;

import com.ralvador.oauth.sdk.model.LoginResModel;

public interface DqdLoginCallBack {
    /*
    登陆成功时返回相关信息
     */
    void onSuccess(LoginResModel loginModel);

    /*
    登陆失败时会返回详细的错误信息
     */
    void onFail(int errCode);
}
