/*
 * Phone number verification screen whose send and submit buttons share one click handler. Both
 * need a phone number: send posts it with a bind or verify type to request a code, and submit adds
 * the typed code and posts to the verify endpoint. send() routes both through one GsonRequest, and
 * its verify flag picks how the reply is handled: a send reply only shows a message, while a
 * successful verify updates the saved user's phone in bind mode, returns RESULT_OK and finishes.
 */
package com.ralvador.usercenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.db.LoginStateHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.usercenter.model.VerifyCodeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证手机号：发送验证码后提交验证，通过后返回RESULT_OK。type为2时是绑定手机号
 */
public class SmsVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared with the int extra "type"; a missing extra reads as 0, which means plain
     * verification.
     */
    private static final int TYPE_BIND = 2;

    private EditText mPhoneEdit;
    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        mPhoneEdit = findViewById(R.id.sms_verify_phone);
        mCodeEdit = findViewById(R.id.sms_verify_code);
        findViewById(R.id.sms_verify_send).setOnClickListener(this);
        findViewById(R.id.sms_verify_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the button is identified, so both buttons need a number.
        String phone = mPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.sms_verify_phone_hint));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone);
        // The country code is always CN.
        params.put("country_code", "CN");
        if (v.getId() == R.id.sms_verify_send) {
            params.put("type", isBind() ? "bind" : "verify");
            send("/v2/sms/send", params, false);
        } else if (v.getId() == R.id.sms_verify_submit) {
            String code = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, getString(R.string.sms_verify_code_hint));
                return;
            }
            params.put("code", code);
            send("/v2/sms/verify", params, true);
        }
    }

    private boolean isBind() {
        return getIntent().getIntExtra("type", 0) == TYPE_BIND;
    }

    /**
     * Both endpoints reply with VerifyCodeModel, and only its success flag is read.
     */
    private void send(String path, Map<String, String> params, final boolean verify) {
        // 1 = POST
        addRequest(new GsonRequest<>(1, AppGlobals.ApiUrls.bkbApiHost + path, VerifyCodeModel.class, getHeader(), params,
                new Response.Listener<VerifyCodeModel>() {
                    @Override
                    public void onResponse(VerifyCodeModel response) {
                        // A null reply counts as failure.
                        boolean success = response != null && response.isSuccess();
                        if (!verify) {
                            ToastUtils.show(SmsVerifyActivity.this, getString(success ? R.string.verify_code_send : R.string.request_fail));
                        } else if (success) {
                            // a bound number is the user's from now on: the pages it returns to read it from the saved user
                            UserEntity user = LoginStateHelper.getUser(SmsVerifyActivity.this);
                            // The phone is written back only in bind mode and when a saved user
                            // exists; plain verification still returns RESULT_OK.
                            if (user != null && isBind()) {
                                // Uses the number as it was posted, not what the field holds now.
                                user.setPhone_number(params.get("phone_number"));
                                LoginStateHelper.updateUser(SmsVerifyActivity.this, user);
                            }
                            ToastUtils.show(SmsVerifyActivity.this, getString(R.string.phone_number_verify_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(SmsVerifyActivity.this, getString(R.string.phone_number_verify_fail));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors give the same message for both requests and
                        // keep the screen open.
                        ToastUtils.show(SmsVerifyActivity.this, getString(R.string.request_fail));
                    }
                }));
    }
}
