package com.tm.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the free-flow account (token, order and SIM state, server settings), kept in the SDK's
 * preferences.
 */
public class UserInfo {

    private final SharedPreferences mPrefs;

    public UserInfo(Context context) {
        mPrefs = context.getSharedPreferences("tm_sdk_account", Context.MODE_PRIVATE);
    }

    private String str(String key, String def) {
        return mPrefs.getString(key, def);
    }

    private int num(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    private void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public String getAccountId() { return str("accountId", ""); }

    public String getToken() { return str("token", ""); }

    public void setToken(String token) { put("token", token); }

    public int getOrderStatus() { return num("orderStatus", 0); }

    public void setOrderStatus(int status) { put("orderStatus", status); }

    public int getOrderType() { return num("orderType", 1001); }

    public void setOrderType(int type) { put("orderType", type); }

    public String getOrderUrl() { return str("orderUrl", ""); }

    public void setOrderUrl(String url) { put("orderUrl", url); }

    public void setOrderParams(String params) { put("orderParams", params); }

    public void setFlowQueryUrl(String url) { put("flowQueryUrl", url); }

    public int getServiceStatus() { return num("serviceStatus", 0); }

    public void setServiceStatus(int status) { put("serviceStatus", status); }

    public int getSimStatus() { return num("simStatus", 1); }

    public void setSimStatus(int status) { put("simStatus", status); }

    public int getIsXiaowo() { return num("isXiaowo", 0); }

    public void setIsXiaowo(int isXiaowo) { put("isXiaowo", isXiaowo); }

    /** Whether the SIM is a xiaowo (unicom free-flow) user. */
    public boolean isXiaowo() { return getIsXiaowo() == 1; }

    public String getAppId() { return str("appId", ""); }

    public void setAppId(String appId) { put("appId", appId); }

    public void setAppKey(String appKey) { put("appKey", appKey); }

    public void setCpId(String cpId) { put("cpId", cpId); }

    public void setCpOrderUrl(String url) { put("cpOrderUrl", url); }

    public void setDsHost(String host) { put("dsHost", host); }

    public String getPmsHost() { return str("pmsHost", ""); }

    public void setPmsHost(String host) { put("pmsHost", host); }

    public void setIspCode(String code) { put("ispCode", code); }

    public void setRegionCode(String code) { put("regionCode", code); }

    public void setMicroIspCode(String code) { put("microIspCode", code); }

    public void setMicroRegCode(String code) { put("microRegCode", code); }

    public void setPId(String pId) { put("pId", pId); }

    public void setPackageId(long packageId) { put("packageId", packageId); }

    public void setPhoneNumber(String phoneNumber) { put("phoneNumber", phoneNumber); }

    public void setProxyNodes(String nodes) { put("proxyNodes", nodes); }

    public void setSysBlackList(String list) { put("sysBlackList", list); }

    public void setResultCode(int code) { put("resultCode", code); }

    public void setAddFlowCode(int code) { put("addFlowCode", code); }

    /** Android API levels the proxy must not run on, as json array text. */
    public String getBlockedVersions() { return str("blockedVersions", "[]"); }

    public int getCarrierType() { return num("carrierType", 0); }

    public String getExtraParams() { return str("extraParams", ""); }

    public int getIllegalFlag() { return num("illegalFlag", 0); }

    /** Minutes between real-time traffic queries; 0 for none. */
    public long getRealTimeTrafficInterval() { return mPrefs.getLong("realTimeTrafficInterval", 0L); }

    public int getWspxFlag() { return num("wspxFlag", 0); }

    public int getWoFlag() { return num("woFlag", 0); }

    public void setWoFlag(int flag) { put("woFlag", flag); }

    public void setWoType(int type) { put("woType", type); }

    public void setWoStatus(int status) { put("woStatus", status); }

    public void setWoPhoneNumber(String phoneNumber) { put("woPhoneNumber", phoneNumber); }

    public void setWoIdkey(String idkey) { put("woIdkey", idkey); }

    public int getXiaowoAuthAlways() { return num("xiaowoAuthAlways", 0); }

    public void setXiaowoAuthAlways(int always) { put("xiaowoAuthAlways", always); }

    public void setXiaowoAuthFreq(long freq) { put("xiaowoAuthFreq", freq); }

    public String getXiaowoAuthResult() { return str("xiaowoAuthResult", ""); }

    public int getXiaowoOrderStatus() { return num("xiaowoOrderStatus", 0); }

    public void setXiaowoOrderUrl(String url) { put("xiaowoOrderUrl", url); }

    public void setXiaowoFlowUrl(String url) { put("xiaowoFlowUrl", url); }

    public String getXiaowoUrl() { return str("xiaowoUrl", ""); }

    public String getXiaowoProxyUrl() { return str("xiaowoProxyUrl", ""); }
}
