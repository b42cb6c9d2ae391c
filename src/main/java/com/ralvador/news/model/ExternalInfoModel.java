/*
 * A post from an external source: author, creation time, original and translated content,
 * attachments and a related icon. AuthorModel nests the author's username, source and avatar.
 * Getters return each field unchanged, null included.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ExternalInfoModel implements Serializable {

    public String created_at;
    /**
     * auto_translation and created_at have no getters and are read as public fields.
     */
    public String auto_translation;
    public ExternalInfoModel.AuthorModel author;
    public String trans_content;
    public String content;
    /**
     * The getter returns this list itself, not a copy, so changes through it affect the model.
     */
    public List<ExternalAttachmentModel> attachments;
    public String relate_ico;

    public ExternalInfoModel.AuthorModel getAuthor() {
        return author;
    }

    public String getTrans_content() {
        return trans_content;
    }

    public String getContent() {
        return content;
    }

    public List<ExternalAttachmentModel> getAttachments() {
        return attachments;
    }

    public String getRelate_ico() {
        return relate_ico;
    }

    /**
     * ExternalInfoModel 的一部分, 字段名即 JSON 键名.
     */
    public static class AuthorModel implements Serializable {
        public String username;
        public String source;
        public String avatar;

        public String getUsername() {
            return username;
        }

        public String getSource() {
            return source;
        }

        public String getAvatar() {
            return avatar;
        }

    }

}
