/*
 * Username and password login screen. Submit validates the two fields, then sends one form POST to
 * the login endpoint; a non-null reply goes to onLoginSuccess, which logs the user in through
 * UserCenter, sets RESULT_OK, optionally routes to the main screen and finishes. mRequesting is
 * raised before the request and lowered in both the success and the error listener, so taps during
 * a request send nothing. The WeChat, QQ and Weibo buttons only check whether the matching app is
 * installed and show a message.
 */
package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.core.UserCenter;
import com.ralvador.core.pay.PayConfig;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页：用户名密码登录，成功后交给UserCenter保存并通知各页面；
 * 微信、QQ、微博登录只检查客户端是否安装
 */
@Route(path = "/BnUserCenter/Login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /** 登录成功后是否跳转到首页，默认跳转；从其它页面唤起登录时传false，登录后回到原页面 */
    private static final String EXTRA_JUMP_WHEN_SUCCESS = "jump_when_success";

    private EditText mUsernameEdit;
    private EditText mPasswordEdit;
    private boolean mRequesting;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as the application needs a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(getIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUsernameEdit = findViewById(R.id.login_username);
        mPasswordEdit = findViewById(R.id.login_password);
        // One listener serves all four buttons, told apart by view id in onClick.
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_submit) {
            login();
        } else if (id == R.id.login_wechat) {
            // The WeChat API object is created with the configured app id only to ask whether
            // WeChat is installed.
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), PayConfig.getInstance().weixinAppId);
            socialLogin(api.isWXAppInstalled());
        } else if (id == R.id.login_qq) {
            // QQ and Weibo are detected by package name.
            socialLogin(PackageUtils.isPackageInstalled(this, "com.tencent.mobileqq"));
        } else if (id == R.id.login_weibo) {
            socialLogin(PackageUtils.isPackageInstalled(this, "com.sina.weibo"));
        }
    }

    /**
     * 第三方登录的SDK没有接入，客户端未安装时提示
     */
    private void socialLogin(boolean installed) {
        // Installed gives the general login failure message; not installed gives the missing-app
        // message.
        ToastUtils.show(this, getString(installed ? R.string.login_exception : R.string.not_install_application));
    }

    private void login() {
        // Only the username is trimmed, so spaces in or around the password are sent as typed.
        String username = mUsernameEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        // Empty fields are reported even while a request runs, since this check comes before the
        // duplicate guard.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.login_input_empty));
            return;
        }
        if (mRequesting) {
            return;
        }
        mRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // 1 = POST
        GsonRequest<UserEntity> request = new GsonRequest<>(1,
                ApiConfig.ApiUrls.apiUrl + "/v2/user/login", UserEntity.class, getHeader(), params,
                new Response.Listener<UserEntity>() {
                    @Override
                    public void onResponse(UserEntity user) {
                        mRequesting = false;
                        // A null body counts as a failure, like an error response.
                        if (user == null) {
                            ToastUtils.show(LoginActivity.this, getString(R.string.login_exception));
                            return;
                        }
                        onLoginSuccess(user);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRequesting = false;
                        // Uses the server's message when one can be parsed, otherwise the general
                        // failure text.
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtils.show(LoginActivity.this, errorEntity.getMessage());
                        } else {
                            ToastUtils.show(LoginActivity.this, getString(R.string.login_exception));
                        }
                    }
                });
        addRequest(request);
    }

    private void onLoginSuccess(UserEntity user) {
        // UserCenter gets the user before the result is set and before any screen is opened.
        UserCenter.getInstance().login(user);
        setResult(RESULT_OK);
        // With no extra, the default true routes to the main screen; either way this screen then
        // finishes.
        if (getIntent().getBooleanExtra(EXTRA_JUMP_WHEN_SUCCESS, true)) {
            ARouter.getInstance().build("/app/Main").navigation();
        }
        finish();
    }
}
