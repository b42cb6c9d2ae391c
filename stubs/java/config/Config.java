// Stand-in for the payment plugin's Config (config.Config, shipped inside a payment SDK no registry serves): the WeChat app id of the current payment.
package config;

/**
 * 支付配置。
 */
public class Config {
    /** 当前微信支付使用的 app id */
    public static String APP_ID;
}
