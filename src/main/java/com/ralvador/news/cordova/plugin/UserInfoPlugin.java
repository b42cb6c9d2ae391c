/*
 * Answers the page's "getUserInfo" call with the cached user's token and profile fields plus the
 * device UUID. When the page asks for login and the user is not logged in, it opens the login
 * screen for a result and keeps the callback in a field until onActivityResult answers it. Any
 * other action returns false, which makes Cordova report the action as invalid.
 */
package com.ralvador.news.cordova.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPlugin extends CordovaPlugin {

    private Context appContext;

    public UserInfoPlugin(Context context) {
        appContext = context;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws org.json.JSONException {
        if ("getUserInfo".equals(action)) {
            // The first argument is an optional boolean that defaults to false, so a call without
            // arguments never opens the login screen.
            boolean needLogin = args.optBoolean(0, false);
            JSONObject userInfo = new JSONObject();
            if (needLogin && !AppUtils.isLogin(appContext)) {
                Intent intent = new Intent(appContext, RouterNavigator.getLoginClass());
                intent.putExtra("jump_when_success", false);
                intent.putExtra("msg_refer", appContext instanceof BaseDqdActivity ? ((BaseDqdActivity) appContext).getScheme() : "");
                // Only one pending callback is kept; a second login request before the result
                // arrives replaces the first, and only the second gets an answer.
                callback = callbackContext;
                cordova.startActivityForResult(this, intent, 12100);
            } else {
                putUserInfo(userInfo);
                callbackContext.success(userInfo);
            }
            return true;
        }
        return false;
    }

    public CallbackContext callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 12100 matches the one used to start the login screen; any other code is
        // ignored.
        if (requestCode == 12100) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject userInfo = new JSONObject();
                try {
                    putUserInfo(userInfo);
                    callback.success(userInfo);
                } catch (JSONException e) {
                    callback.error("login failed");
                }
            } else {
                // Any result other than RESULT_OK, including the user backing out, is reported as
                // a login failure.
                callback.error("login failed");
            }
        }
    }

    private void putUserInfo(JSONObject userInfo) throws JSONException {
        UserEntity userEntity = com.ralvador.news.db.UserDbHelper.getCachedUser(appContext);
        // Without a cached user or access token, Authorization is an empty string and the profile
        // fields are left out, but UUID is still added below.
        if (userEntity == null || userEntity.getAccess_token() == null) {
            userInfo.put("Authorization", "");
        } else {
            userInfo.put("Authorization", userEntity.getAccess_token());
            userInfo.put("id", userEntity.getId());
            // username is filled with the user id, the same value as id.
            userInfo.put("username", userEntity.getId());
            userInfo.put("avatar", userEntity.getAvatar());
            userInfo.put("nickname", userEntity.getNickname());
        }
        String uuid = AppUtils.getUuid(appContext);
        userInfo.put("UUID", uuid);
    }
}
