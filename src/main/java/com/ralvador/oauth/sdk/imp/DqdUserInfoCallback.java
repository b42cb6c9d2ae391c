/*
 * Receives user information as a UserResModel in a single call.
 */
package com.ralvador.oauth.sdk.imp;

import com.ralvador.oauth.sdk.model.UserResModel;

public interface DqdUserInfoCallback {
    void callback(UserResModel userInfo);
}
