/*
 * Calls HttpBridgePlugin.execute with a stub callback that records every PluginResult as its
 * status and message, then waits for the stub server's account body to arrive there.
 */
package com.ralvador.news.cordova.plugin;

import static org.junit.Assert.assertTrue;

import com.galvodor.news.testing.MainLooper;
import com.galvodor.news.testing.StubApiServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web pages - the Cordova http bridge sends a page's request to the API and hands the body back. */
@RunWith(RobolectricTestRunner.class)
public class HttpBridgePluginTest {

    @Rule
    public StubApiServer api = new StubApiServer();

    @Test
    public void htmlRequestReturnsTheResponseToThePage() throws Exception {
        StringBuilder answer = new StringBuilder();
        // Only sendPluginResult is overridden, so the results are collected in the answer builder
        // instead of going to a web page.
        CallbackContext page = new CallbackContext("HttpBridge1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer.append(result.getStatus()).append(' ').append(result.getMessage());
            }
        };
        JSONObject request = new JSONObject().put("method", "get").put("url", api.baseUrl() + "/account/recommend");
        // The request object is the first and only argument in the array.
        new HttpBridgePlugin().execute("htmlRequest", new JSONArray().put(request), page);

        assertTrue(MainLooper.runUntil(() -> answer.indexOf("英超速递") >= 0, 20));
        // getStatus returns an int ordinal, so the prefix is the OK ordinal followed by the space
        // appended above.
        assertTrue(answer.toString().startsWith(PluginResult.Status.OK.ordinal() + " "));
    }
}
