/*
 * Plain holder for the source type and the order number. The empty constructor leaves them 0 and
 * null.
 */
package com.ralvador.event;

/**
 * 订单取消, 带来源类型和订单号.
 */
public class OrderCancelEvent {

    public int type;
    public String orderNo;

    public OrderCancelEvent() {
    }

    public OrderCancelEvent(int type, String orderNo) {
        this.type = type;
        this.orderNo = orderNo;
    }
}
