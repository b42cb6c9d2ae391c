/*
 * Receives the login result sent back in an Intent, turns its JSON into a LoginResModel and passes
 * it to the login callback that DQDOAuth.login stored on the singleton. The activity shows nothing
 * and finishes once the result is handled. If no callback has been registered, the result is
 * dropped.
 */
package com.ralvador.oauth.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvador.oauth.sdk.model.LoginResModel;
import com.ralvador.oauth.sdk.utils.DqdConstants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BaseDqdEntryActivity extends Activity {
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        if (mIntent != null) {
            String data = mIntent.getStringExtra(DqdConstants.callbackResultKey);
            LoginResModel loginResModel = new LoginResModel();
            // Starts as the parameter error so an absent or empty extra reports CODE_PARAM_ERROR;
            // it becomes ERR_OK only after all three fields parse.
            int errCode = DQDOAuth.ErrorCode.CODE_PARAM_ERROR;
            if(!TextUtils.isEmpty(data) ){
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    // getString throws when a key is missing, so a payload lacking any of open_id,
                    // access_token or refresh_token ends as CODE_GSON_ERROR and the partly filled
                    // model is not delivered.
                    loginResModel.setOpenId(jsonObject.getString("open_id"));
                    loginResModel.setAccessToken(jsonObject.getString("access_token"));
                    loginResModel.setRefreshToken(jsonObject.getString("refresh_token"));
                    errCode = DqdConstants.ErrorCode.ERR_OK;
                } catch (JSONException e) {
                    e.printStackTrace();
                    errCode = DQDOAuth.ErrorCode.CODE_GSON_ERROR;
                }
            }
            // With no registered callback the result is discarded, but the activity still
            // finishes.
            if (DQDOAuth.getInstance().getLoginCallBack() != null) {
                if (errCode == DqdConstants.ErrorCode.ERR_OK) {
                    DQDOAuth.getInstance().getLoginCallBack().onSuccess(loginResModel);
                } else {
                    DQDOAuth.getInstance().getLoginCallBack().onFail(errCode);
                }
            }
            finish();
        }
    }
}
