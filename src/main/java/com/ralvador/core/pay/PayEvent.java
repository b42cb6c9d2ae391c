/*
 * Container for pay events; its nested event adds nothing and passes order number, pay model and
 * success flag to PayLauncher.PayResultEvent.
 */
package com.ralvador.core.pay;

import com.ralvador.news.model.PayModel;

/**
 * 支付相关的事件.
 */
public class PayEvent {

    /**
     * 微信支付完成(成功或失败), 同时是 PayLauncher.PayResultEvent, 订阅支付结果的页面都能收到.
     */
    public static class PayCompleteEvent extends PayLauncher.PayResultEvent {

        public PayCompleteEvent(String orderNo, PayModel payModel, boolean success) {
            super(orderNo, payModel, success);
        }
    }
}
