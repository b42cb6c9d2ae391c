package com.renbenix.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): a payment's result, read from the result json
 * (resultStatus, result).
 */
public class PayResult {

    private String mResultStatus;
    private String mResult;

    public PayResult(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            mResultStatus = object.optString("resultStatus", null);
            mResult = object.optString("result", null);
        } catch (JSONException e) {
            mResult = json;
        }
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}
