package com.ralvador.core.host;

/**
 * 自定义 DNS 的记录，与 {@link com.ralvador.core.dns.HostListUtils} 相同。
 */
public class HostListUtils extends com.ralvador.core.dns.HostListUtils {
}
