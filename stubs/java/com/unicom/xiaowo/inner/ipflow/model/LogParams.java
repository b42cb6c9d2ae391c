/*
 * Holds the event fields of one analytics log record as strings, each read through its own getter;
 * this class has no setter or constructor for them, so every getter here returns null.
 */
package com.unicom.xiaowo.inner.ipflow.model;

/**
 * Stand-in for the part of the unicom free-flow SDK that the first commit lacks (no registry serves the SDK):
 * the event fields of one analytics log record. The SDK parts that fill it are not in this build.
 */
public class LogParams {

    private String mOpenType;
    private String mIsFirst;
    private String mPushId;
    private String mVisitType;
    private String mButtonClick;
    private String mName;
    private String mClickEvent;
    private String mMainType;
    private String mLoadingType;
    private String mIsFreePackage;
    private String mIsSuccess;
    private String mIsAutoLogin;
    private String mIsAutoGet;
    private String mExt1;
    private String mExt2;
    private String mExt3;
    private String mExt4;
    private String mExt5;
    private String mExt6;
    private String mExt7;
    private String mExt8;
    private String mIsCache;

    public String getOpenType() {
        return mOpenType;
    }

    public String getIsFirst() {
        return mIsFirst;
    }

    public String getPushId() {
        return mPushId;
    }

    public String getVisitType() {
        return mVisitType;
    }

    public String getButtonClick() {
        return mButtonClick;
    }

    public String getName() {
        return mName;
    }

    public String getClickEvent() {
        return mClickEvent;
    }

    public String getMainType() {
        return mMainType;
    }

    public String getLoadingType() {
        return mLoadingType;
    }

    public String getIsFreePackage() {
        return mIsFreePackage;
    }

    public String getIsSuccess() {
        return mIsSuccess;
    }

    public String getIsAutoLogin() {
        return mIsAutoLogin;
    }

    public String getIsAutoGet() {
        return mIsAutoGet;
    }

    public String getExt1() {
        return mExt1;
    }

    public String getExt2() {
        return mExt2;
    }

    public String getExt3() {
        return mExt3;
    }

    public String getExt4() {
        return mExt4;
    }

    public String getExt5() {
        return mExt5;
    }

    public String getExt6() {
        return mExt6;
    }

    public String getExt7() {
        return mExt7;
    }

    public String getExt8() {
        return mExt8;
    }

    public String getIsCache() {
        return mIsCache;
    }
}
