/*
 * Answers connectivity questions: whether any network is connected, whether Wi-Fi is, which kind
 * of network is in use (as a label or a code), and whether no-image mode applies. Most checks scan
 * ConnectivityManager's per-network info for a CONNECTED entry. getWifiStatus and getNetworkClass
 * instead query the Wi-Fi and mobile entries directly, and getNetworkClass also maps the active
 * mobile subtype to 2G, 3G or 4G. isCellularOnly combines a stored picture-mode preference with
 * the Wi-Fi scan, and several public methods are thin wrappers over these.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.volley2.error.VolleyError;
import com.ralvador.core.AppCore;
import com.alvoro.core.Logger2;
import com.football.core.R;

public class NetworkUtils {

    /**
     * 返回当前是否有网络连接
     *
     * @return 有网络返回true；无网络返回false
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline and shows the please-connect prompt,
        // just like the no-connection case below.
        if (conn == null) {
            PromptUtils.showPrompt(context, context.getResources().getString(R.string.please_connect_network));
            return false;
        }
        NetworkInfo[] allNetInfo = conn.getAllNetworkInfo();
        if (allNetInfo != null) {
            // One CONNECTED entry of any type, whether Wi-Fi, mobile or other, is enough to return
            // true.
            for (int i = 0; i < allNetInfo.length; i++) {
                if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        PromptUtils.showPrompt(context, context.getResources().getString(R.string.please_connect_network));
        return false;
    }

    /**
     * 返回当前是否有网络连接,不显示toast提示
     *
     * @return 有网络返回true；无网络返回false
     */
    public static boolean isNetworkConnectedQuietly(Context context) {
        // Runs the same scan as isNetworkConnected, but returns false silently, including for a
        // null context.
        if (context == null) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
         }
        NetworkInfo[] allNetInfo = conn.getAllNetworkInfo();
        if (allNetInfo != null) {
            for (int i = 0; i < allNetInfo.length; i++) {
                if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the quiet check, this requires a non-null context, ConnectivityManager and info
     * array.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetInfo = conn.getAllNetworkInfo();
        // True only for an entry that is both CONNECTED and TYPE_WIFI; a connected mobile entry
        // leaves the result false.
        for (int i = 0; i < allNetInfo.length; i++) {
            if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                if (allNetInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }

    /**
     * Returns "WIFI" when a connected Wi-Fi entry exists. Otherwise it returns the
     * TelephonyManager network type as a decimal string, or "0" when there is no TelephonyManager.
     * The initial "NONE" is always overwritten, so an offline device also gets a telephony code.
     */
    public static String getNetworkType(Context mContext) {
        String netType = "NONE";
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetInfo = cm.getAllNetworkInfo();
        for (int i = 0; i < allNetInfo.length; i++) {
            if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                if (allNetInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                    return netType;
                }
            }
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            // The value is a TelephonyManager NETWORK_TYPE_ constant written as text; for example,
            // NETWORK_TYPE_LTE becomes its integer value.
            netType = String.valueOf(mTelephonyManager.getNetworkType());
        } else {
            netType = "0";
        }
        return netType;
    }


    /**
     * Returns the label of the first connected Wi-Fi or mobile entry in array order. If both are
     * connected, whichever is listed first wins. Connected entries of other types are skipped,
     * leading to "NONE" if nothing else matches.
     */
    public static String getNetworkTypeName(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetInfo = cm.getAllNetworkInfo();
        for (int i = 0; i < allNetInfo.length; i++) {
            if (allNetInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                if (allNetInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (allNetInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "MOBILE";
                }
            }
        }
        return "NONE";
    }

    /**
     * @return 0: WIFI，1: 移动网络，2: 无网络
     */
    public static int getWifiStatus(Context context) {
        // A null context or a missing ConnectivityManager reports 2, no network.
        if(context == null){
            return 2;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conn == null){
            return 2;
        }
        NetworkInfo mobileNetInfo = null;
        NetworkInfo wifiNetInfo = null;
        // Any exception from these lookups is logged and leaves both infos null, which falls
        // through to 2.
        try{
            mobileNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }catch (Exception e){
            Logger2.error("NewWorkUtils", "checkNetworkIsWifi", e);
        }
        // Wi-Fi is tested first, so with both connected the result is 0.
        if(wifiNetInfo != null && wifiNetInfo.isConnected()){
            return 0;
        }else if(mobileNetInfo != null && mobileNetInfo.isConnected()){
            return 1;
        }
        return 2;
    }


    public static boolean isWifi(){
        // Uses the application from AppCore, so callers need no Context of their own.
        return getWifiStatus(AppCore.getApplication()) == 0;
    }

    /** getWifiStatus 的 0 即 WIFI。 */
    public static boolean isWifi(Context context){
        return getWifiStatus(context) == 0;
    }

    /**
     * 网络异常
     */
    public static boolean isNetworkError(VolleyError error) {
        // True when VolleyErrorHelper classes the error as either a network problem or a timeout.
        return com.android.volley2.error.VolleyErrorHelper.isNetworkProblem(error) || com.android.volley2.error.VolleyErrorHelper.isTimeout(error);
    }

    /**
     * 判断用户是处于无图模式
     */
    public static boolean isCellularOnly(Context context){
        // No-image mode holds when AppSharePreferences.isPicMode is true and no Wi-Fi entry is
        // connected, for example on mobile data or offline.
        return AppSharePreferences.isPicMode(context)&&!isWifiConnected(context);
    }

    /** 网页用的网络状态："WIFI"、"2G"、"3G"、"4G"、"MOBILE"或"NONE" */
    public static String getNetworkState(Context context) {
        // Returns one of the labels produced by getNetworkClass.
        return getNetworkClass(context);
    }

    /** 无图模式：页面加载时不显示图片 */
    public static boolean isNoImageMode(Context context) {
        return isCellularOnly(context);
    }

    /**
     * Returns "NONE" with no manager or no available active network. Returns "WIFI" if the Wi-Fi
     * entry is connected or connecting. Otherwise, when the mobile entry is connected or
     * connecting, it returns a generation label from the active network's subtype.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "NONE";
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isAvailable()) {
            return "NONE";
        }

        NetworkInfo.State state;
        NetworkInfo netInfo;

        // WIFI
        netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null) {
            state = netInfo.getState();
            // CONNECTING also counts, so a Wi-Fi link still being set up already reports "WIFI".
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "WIFI";
            }
        }

        // MOBILE
        netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null) {
            state = netInfo.getState();
            // The fallback below matches this mobile entry's subtype name, while the switch uses
            // the active network's subtype number.
            String subName = netInfo.getSubtypeName();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                // For example, LTE returns "4G", HSPA+ returns "3G" and EDGE returns "2G".
                switch (activeNetwork.getSubtype()) {
                    // /< Current network is GPRS
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        // /< Current network is EDGE
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        // /< Current IDEN network type
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // /< Current CDMA network type
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        // /< Current 1xRTT network type
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    // /< Current network is UMTS
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        // /< Current network is HSDPA
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        // /< Current network is HSUPA
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        // /< Current network is HSPA
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        // /< Current network EvDo type
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        // /< Current network EvDo revision A
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        // /< Current register EvDo revision B
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // /< Current HPRD type
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        // /< Current HSPA+ type
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    // /< Current LTE network type
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    // Subtypes not listed above fall back to a case-insensitive name match. An
                    // unmatched name gives the generic "MOBILE".
                    default:
                        // /< Current TD_SCDMA network type
                        // /< Current network is WCDMA
                        // /< Current CDMA2000 network type
                        if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA") || subName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        } else {
                            return "MOBILE";
                        }
                }
            }
        }

        // Reached when an active network exists but neither Wi-Fi nor mobile is connected or
        // connecting, as with Ethernet.
        return "NONE";
    }

}
