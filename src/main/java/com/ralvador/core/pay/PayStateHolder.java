/*
 * Process-wide holder for the pending payment's model and callback, built once on first
 * getInstance through the nested holder class. startPayWithScheme overwrites the model on every
 * launch, and nothing here clears either value.
 */
package com.ralvador.core.pay;

import com.ralvador.news.model.PayModel;

/**
 * Holds the pending payment's model and callback.
 */

public class PayStateHolder {

    /**
     * Both getters return null until the matching setter runs.
     */
    private PayUtils.OnPayCallback callback;
    private PayModel payModel;

    private static final class SingletonHolder {
        private static final PayStateHolder instance = new PayStateHolder();
    }

    private PayStateHolder() {

    }

    public static PayStateHolder getInstance() {
        return SingletonHolder.instance;
    }

    public void setCallback(PayUtils.OnPayCallback callback) {
        this.callback = callback;
    }

    public PayUtils.OnPayCallback getCallback() {
        return callback;
    }

    public void setPayModel(PayModel payModel) {
        this.payModel = payModel;
    }

    public PayModel getPayModel() {
        return payModel;
    }
}
