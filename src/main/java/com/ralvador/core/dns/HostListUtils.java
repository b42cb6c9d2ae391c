package com.ralvador.core.dns;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义 DNS 的开关和解析记录。默认关闭（使用系统 DNS），也没有内置的备用 IP。
 */
public class HostListUtils {

    /** 是否启用自定义解析。 */
    public static boolean dnsEnabled = false;
    /** 两个图片域名是否走自定义解析。 */
    public static boolean imgDnsEnabled = false;
    public static boolean img1DnsEnabled = false;
    /** 域名 → 备用 IP（解析失败时使用，由服务器配置下发）。 */
    public static final Map<String, String> backupIps = new ConcurrentHashMap<>();
    /** 自定义解析得到的 域名 → IP。 */
    public static final Map<String, String> resolvedHosts = new ConcurrentHashMap<>();

    /** 解析记录的 JSON（给网页看）。 */
    public static String getHostsList() {
        return JSON.toJSONString(resolvedHosts);
    }
}
