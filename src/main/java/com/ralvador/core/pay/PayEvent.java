package com.ralvador.core.pay;

import com.ralvador.news.model.PayModel;

/**
 * 支付相关的事件.
 */
public class PayEvent {

    /**
     * 微信支付完成(成功或失败), 同时是 PayManager.PayEvent, 订阅支付结果的页面都能收到.
     */
    public static class PayCompleteEvent extends PayManager.PayEvent {

        public PayModel payModel;

        public PayCompleteEvent(String orderNo, PayModel payModel, boolean success) {
            super(orderNo, success);
            this.payModel = payModel;
        }
    }
}
