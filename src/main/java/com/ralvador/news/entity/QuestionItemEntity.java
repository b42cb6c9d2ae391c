/*
 * Describes one question or answer row. It carries a viewType for adapter layout, author and medal
 * details, content, attachments, and a self-typed feed_account for nested account data. Setters on
 * viewType, medal_desc, comment, username, medal_scheme, answer_total and up_total let callers
 * adjust a loaded row.
 */
package com.ralvador.news.entity;

import com.ralvador.news.model.AttachmentEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class QuestionItemEntity implements Serializable {

    /**
     * viewType has a setter but no getter, so it is read through the public field. It reads 0
     * until set.
     */
    public int viewType;
    public String id;
    public String medal_desc;
    public String comment;
    public String username;
    public String medal_scheme;
    public String title;
    public String content;
    /**
     * answer_total is a String, while up_total and ans_reply_total are ints that read 0 when
     * absent.
     */
    public String answer_total;
    /**
     * Elements are AttachmentEntity objects, and the list stays null when the key is missing.
     */
    public List<AttachmentEntity> attachments;
    /**
     * feed_account is self-typed, so account details such as name and avatar are read from that
     * nested row.
     */
    public QuestionItemEntity feed_account;
    public String icon;
    public String avatar;
    public String name;
    public String medal_url;
    public String time;
    public String show_lines;
    public String note;
    public int up_total;
    public int ans_reply_total;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    /**
     * These setters change only this object, so an edit made on the client does not reach any
     * other copy of the same row.
     */
    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMedal_scheme() {
        return medal_scheme;
    }

    public void setMedal_scheme(String medal_scheme) {
        this.medal_scheme = medal_scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public QuestionItemEntity getFeed_account() {
        return feed_account;
    }

    public String getIcon() {
        return icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public String getTime() {
        return time;
    }

    public String getShow_lines() {
        return show_lines;
    }

    public String getNote() {
        return note;
    }

    public int getUp_total() {
        return up_total;
    }

    /**
     * Lets callers change the count locally, for example after a like, without reloading the row.
     */
    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int getAns_reply_total() {
        return ans_reply_total;
    }

}
