/*
 * One eagerly created shared instance holding pay platform settings; weixinAppId is a public,
 * writable field.
 */
package com.ralvador.core.pay;

/**
 * 支付用到的第三方平台参数。
 */
public class PayConfig {

    private static final PayConfig INSTANCE = new PayConfig();

    /** 微信开放平台的 AppId（与分享、登录用的相同） */
    public String weixinAppId = "YOUR_WECHAT_APP_ID";

    public static PayConfig getInstance() {
        return INSTANCE;
    }
}
