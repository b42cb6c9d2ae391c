/**
 * Stand-in for the GrowingIO SDK's VdsAgent (the SDK is not served). The instrumented code makes
 * the real call (show, loadUrl, add ...) itself and then tells the agent about it; this agent
 * collects and sends nothing, so each hook only lets the app go on.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Map;

public class VdsAgent {

    /** A click on a view was handled by the listener. */
    public static void onClick(Object listener, View view) {
    }

    /** An item of an AdapterView was clicked. */
    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    /** A RadioGroup changed its checked button. */
    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    /** A CompoundButton changed its checked state. */
    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    /** A broadcast reached the receiver. */
    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    /** A WebView was asked to load a url. */
    public static void loadUrl(View webView, String url) {
    }

    /** A WebView was asked to load a url with extra headers. */
    public static void loadUrl(View webView, String url, Map<String, String> headers) {
    }

    /** A WebView got its WebChromeClient. */
    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    /** Page progress reached the WebChromeClient (before its own handling). */
    public static void onProgressChangedStart(WebView webView, int newProgress) {
    }

    /** Page progress reached the WebChromeClient (after its own handling). */
    public static void onProgressChangedEnd(WebView webView, int newProgress) {
    }

    /** A dialog was shown. */
    public static void showDialog(Dialog dialog) {
    }

    /** A toast was shown. */
    public static void showToast(Toast toast) {
    }

    /** A popup was shown under its anchor. */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
    }

    /** A popup was shown under its anchor with an offset. */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
    }

    /** A fragment resumed. */
    public static void onFragmentResume(Object fragment) {
    }

    /** A fragment paused. */
    public static void onFragmentPause(Object fragment) {
    }

    /** A fragment was hidden or shown. */
    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    /** A fragment's user-visible hint changed. */
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    /** A transaction added a fragment to a container. */
    public static void onFragmentTransactionAdd(Object transaction, int containerViewId, Object fragment, Object result) {
    }

    /** A transaction added a fragment to a container under a tag. */
    public static void onFragmentTransactionAdd(Object transaction, int containerViewId, Object fragment, String tag, Object result) {
    }

    /** A transaction replaced the fragment of a container. */
    public static void onFragmentTransactionReplace(Object transaction, int containerViewId, Object fragment, Object result) {
    }

    /** A transaction showed a fragment. */
    public static void onFragmentShow(Object transaction, Object fragment, Object result) {
    }

    /** A transaction attached a fragment. */
    public static void onFragmentAttach(Object transaction, Object fragment, Object result) {
    }

    /** A location listener got a new location. */
    public static void onLocationChanged(Object listener, Location location) {
    }

    /** A push message arrived at the push receiver. */
    public static void onXiaoMiMessageArrived(Object receiver, Context context, Object message) {
    }

    /** A push notification was clicked. */
    public static void onXiaoMiMessageClick(Object receiver, Context context, Object message) {
    }
}
