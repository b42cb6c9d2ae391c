/*
 * Groups three SocialsEntity slots for qq, weibo and wechat; UserEntity's binding checks read
 * these public fields directly, and any of them may be null.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SocialsListEntity implements Serializable {

    public SocialsEntity qq;
    public SocialsEntity weibo;
    public SocialsEntity wechat;

    public SocialsEntity getQq() {
        return qq;
    }

    public void setQq(SocialsEntity qq) {
        this.qq = qq;
    }

    public SocialsEntity getWeibo() {
        return weibo;
    }

    public void setWeibo(SocialsEntity weibo) {
        this.weibo = weibo;
    }

    public void setWechat(SocialsEntity wechat) {
        this.wechat = wechat;
    }

}
