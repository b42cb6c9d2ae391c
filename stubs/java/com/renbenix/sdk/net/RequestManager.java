package com.renbenix.sdk.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renbenix.sdk.core.SdkContext;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK):
 * the one request queue of the SDK.
 */
public class RequestManager {

    private static final RequestManager sInstance = new RequestManager();

    private RequestQueue mQueue;

    public static RequestManager getInstance() {
        return sInstance;
    }

    /** Sends the request, tagged with its maker; a null request is skipped. */
    public synchronized void addRequest(Request<?> request, Object tag) {
        if (request == null) {
            return;
        }
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(SdkContext.getInstance().context);
        }
        request.setTag(tag);
        mQueue.add(request);
    }
}
