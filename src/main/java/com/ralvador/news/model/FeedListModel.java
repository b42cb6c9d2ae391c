/*
 * One entry of a feed list, shown in a multi-type list through MultiItemEntity. It carries either
 * server data, such as account, note, original and translated text, publish time and album, or an
 * ad, flagged by isAd and held in adsModel. getItemType returns itemType, which picks the row
 * layout. Most fields have a plain getter and setter with no checks, and those getters can return
 * null.
 */
package com.ralvador.news.model;

import com.ralvador.ads.sdk.model.AdsModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedListModel implements Serializable, MultiItemEntity {

    /**
     * Written through setAd; this class has no getter for it, so it is read as a public field.
     */
    public boolean isAd;
    /**
     * A string field separate from the adsModel object below; nothing in this class keeps the two
     * in step.
     */
    public String mAdsModel;
    public String auto_translation_img;
    public AdsModel adsModel;
    public String id;
    public String scheme;
    /**
     * Stays 0 until setItemType runs or the parser sets it, and 0 then selects the view type for
     * 0.
     */
    public int itemType;
    public int comments_total;
    public String account;
    public String note;
    public String avatar;
    public String relate_ico;
    /**
     * original_text and translation_text hold the two texts, while has_translate marks whether a
     * translation exists.
     */
    public String original_text;
    public String translation_text;
    public String auto_translation;
    public boolean has_translate;
    public String published_at;
    /**
     * Album pictures and their count live in FeedAlbumModel; getAlbum can return null.
     */
    public FeedAlbumModel album;

    public void setAd(boolean ad) {
        this.isAd = ad;
    }

    public void setAuto_translation_img(String auto_translation_img) {
        this.auto_translation_img = auto_translation_img;
    }

    public void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setComments_total(int comments_total) {
        this.comments_total = comments_total;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelate_ico() {
        return relate_ico;
    }

    public String getOriginal_text() {
        return original_text;
    }

    public void setOriginal_text(String original_text) {
        this.original_text = original_text;
    }

    public String getTranslation_text() {
        return translation_text;
    }

    public void setTranslation_text(String translation_text) {
        this.translation_text = translation_text;
    }

    public String getAuto_translation() {
        return auto_translation;
    }

    public void setAuto_translation(String auto_translation) {
        this.auto_translation = auto_translation;
    }

    public boolean isHas_translate() {
        return has_translate;
    }

    public void setHas_translate(boolean has_translate) {
        this.has_translate = has_translate;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public FeedAlbumModel getAlbum() {
        return album;
    }

    public void setAlbum(FeedAlbumModel album) {
        this.album = album;
    }

}
