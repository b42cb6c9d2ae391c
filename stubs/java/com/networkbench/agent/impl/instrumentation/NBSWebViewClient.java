package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the WebViewClient base the agent
 * watched pages through. It adds nothing to WebViewClient.
 */
public class NBSWebViewClient extends WebViewClient {
}
