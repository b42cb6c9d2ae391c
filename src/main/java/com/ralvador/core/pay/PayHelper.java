package com.ralvador.core.pay;

/**
 * 视频付费的支付结果事件。
 */
public class PayHelper {

    public static class PayResultEvent extends PayManager.PayEvent {
        public PayResultEvent(String orderId, boolean success) {
            super(orderId, success);
        }
    }
}
