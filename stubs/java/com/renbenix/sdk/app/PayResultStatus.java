package com.renbenix.sdk.app;

/**
 * Stand-in for the part of the renbenix pay SDK that the first commit lacks (no registry serves the SDK): the result codes of a payment.
 */
public enum PayResultStatus {
    REQ_SUCCESS_CODE("0000"),
    REQ_FAIL_CODE("0001"),
    REQ_CANCEL_CODE("0002"),
    REQ_PAY_TIMEOUT("1001"),
    REQ_CONNECT_TIMEOUT("1002"),
    /** The payment went on to the wap page; its result comes later. */
    REQ_WAP_CODE("1004");

    private final String mText;

    PayResultStatus(String text) {
        mText = text;
    }

    /** The code as sent in the result json. */
    public String getText() {
        return mText;
    }
}
