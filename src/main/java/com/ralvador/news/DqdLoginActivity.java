/*
 * An authorisation page opened by another app. On each resume it does one of three things: it
 * starts the login page once, requests the signed-in user's open id and tokens once, or finishes
 * when the user came back without logging in. The server's fields are renamed into a JSON result.
 * After the user confirms a dialog, the result goes by explicit intent to the BaseDqdEntryActivity
 * class inside the calling package named by the launching intent. A request error, a parse error
 * or a missing package name shows a toast and finishes.
 */
package com.ralvador.news;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.galvodor.news.R;
import com.ralvador.core.UserCenter;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.oauth.sdk.BaseDqdEntryActivity;
import com.ralvador.oauth.sdk.utils.DqdConstants;
import com.ralvador.usercenter.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台SDK（DQDOAuth.login）在别的应用里打开的授权登录页：未登录先登录，登录后取这个用户在开放平台的
 * open_id 和令牌，经用户确认后交给调用方应用的 BaseDqdEntryActivity（SDK 的清单登记了它），由它回调调用方。
 */
public class DqdLoginActivity extends BaseActivity {

    /**
     * Set when the login page is launched, so the next resume without a login counts as giving up.
     */
    private boolean mLoginShown;
    /**
     * Keeps the request to one per page, even though onResume runs again, for example when the
     * dialog closes.
     */
    private boolean mRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedJumpMain(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserCenter.getInstance().isLoggedIn()) {
            if (!mRequested) {
                mRequested = true;
                requestOpenId();
            }
        } else if (!mLoginShown) {
            mLoginShown = true;
            startActivity(LoginActivity.getIntent(this).putExtra("jump_when_success", false));
        } else {
            // 没有登录就回来了
            finish();
        }
    }

    private void requestOpenId() {
        StringRequest request = new StringRequest(0, AppGlobals.ApiUrls.lotteryHost + "oauth2/user", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    JSONObject result = new JSONObject();
                    // Missing server fields become empty strings through optString, so the result
                    // always has all five keys.
                    result.put("open_id", user.optString("openid"));
                    result.put("access_token", user.optString("access_token"));
                    result.put("refresh_token", user.optString("refresh_token"));
                    result.put("name", user.optString("nickname"));
                    result.put("avatar", user.optString("avatar"));
                    answerCaller(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError();
            }
        });
        request.addHeaders(getHeader());
        addRequest(request);
    }

    private void answerCaller(String result) {
        // The response can arrive after the user has left. In that case no dialog is shown on a
        // finishing activity.
        if (isFinishing()) {
            return; // 用户已离开本页，不再提示
        }
        String packageName = getIntent().getStringExtra(DqdConstants.packageNameKey);
        if (packageName == null) {
            onError();
            return;
        }
        final Intent intent = new Intent();
        // An explicit component whose class name comes from this app's copy of the entry class.
        // The caller must have an activity of that exact name, exported so another app can start
        // it.
        intent.setComponent(new ComponentName(packageName, BaseDqdEntryActivity.class.getName()));
        intent.putExtra(DqdConstants.callbackResultKey, result);
        // 令牌只在用户同意后交给调用方；关掉提示（确定或取消）都结束本页
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(DqdConstants.appNameKey) + "（" + packageName + "）请求使用您的账号登录")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller is started here, before the dismiss listener finishes this
                        // page.
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on OK, on Cancel and on back alike, so the page always ends once
                        // the dialog closes.
                        finish();
                    }
                })
                .show();
    }

    /**
     * The shared failure path for network errors, bad JSON and a missing caller package.
     */
    private void onError() {
        ToastUtils.show(this, getString(R.string.request_fail));
        finish();
    }
}
