/*
 * One class serves several levels of nesting: planInfo and expertInfo are themselves
 * LotteryDataEntity objects, and list and labels hold more of them. Setters on viewType,
 * copywriter, expertInfo, experts, hideLine, status and hasRefund let callers change a loaded item
 * locally. experts points to ExpertDataEntity, a class with no fields.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LotteryDataEntity implements Serializable {

    /**
     * viewType has a setter, so callers can give each item a row type after loading. It reads 0
     * until set.
     */
    public int viewType;
    /**
     * planInfo is self-typed, so a nested plan carries the full set of fields, and most of them
     * stay null.
     */
    public LotteryDataEntity planInfo;
    public String next;
    public List<LotteryDataEntity> list;
    public String copywriter;
    public String tip_status;
    public LotteryDataEntity expertInfo;
    public ExpertDataEntity experts;
    /**
     * hideLine has a setter but no getter, so it is read through the public field.
     */
    public boolean hideLine;
    public String planId;
    public String status;
    public String introduction;
    public String price;
    public String headPortrait;
    public String expertName;
    /**
     * labels reuses LotteryDataEntity for each label entry, which gives every label the tag and
     * tag_color fields.
     */
    public List<LotteryDataEntity> labels;
    public String tag;
    public String tag_color;
    public String scheme;
    /**
     * hasRefund defaults to false and can be changed locally through setHasRefund.
     */
    public boolean hasRefund;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public LotteryDataEntity getPlanInfo() {
        return planInfo;
    }

    public String getNext() {
        return next;
    }

    public List<LotteryDataEntity> getList() {
        return list;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public String getTip_status() {
        return tip_status;
    }

    public LotteryDataEntity getExpertInfo() {
        return expertInfo;
    }

    public void setExpertInfo(LotteryDataEntity expertInfo) {
        this.expertInfo = expertInfo;
    }

    public ExpertDataEntity getExperts() {
        return experts;
    }

    public void setExperts(ExpertDataEntity experts) {
        this.experts = experts;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public String getPlanId() {
        return planId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getExpertName() {
        return expertName;
    }

    public List<LotteryDataEntity> getLabels() {
        return labels;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isHasRefund() {
        return hasRefund;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

}
