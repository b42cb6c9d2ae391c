package com.ralvador.news.util.api;

import com.ralvador.news.util.ApiConfig;

/**
 * 主接口域名，与 {@link ApiConfig.Hosts#apiHost} 相同。
 */
public class AppApi {

    public static final String HOST = ApiConfig.Hosts.apiHost;
}
