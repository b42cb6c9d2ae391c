package com.switfpass.pay.bean;

/**
 * Stand-in for the SwiftPass pay SDK's RequestMsg (the SDK is not served): the order a payment
 * is asked for.
 */
public class RequestMsg {

    private String mTokenId;
    private String mOutTradeNo;
    private String mAppId;
    private String mTradeType;

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        mOutTradeNo = outTradeNo;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }
}
