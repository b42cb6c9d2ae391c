/*
 * Wraps a sub-comment reply: an error message plus a Data block with the parent comment, the
 * article, reply and user lists, sort options as key/value pairs, prev and next strings and a
 * numeric comment total. Each getter returns its field as is, so lists may be null and are shared
 * with the caller.
 */
package com.ralvador.news.entity;

import com.ralvador.news.model.ArticleCommentModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SubCommentListEntity implements Serializable {

    /**
     * Null when the reply carries no data block, so check it before chaining calls such as
     * getData().getReply_list().
     */
    public SubCommentListEntity.Data data;
    public String errMesg;

    public SubCommentListEntity.Data getData() {
        return data;
    }

    public String getErrMesg() {
        return errMesg;
    }

    /**
     * SubCommentListEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Data implements Serializable {
        public String alive;
        public List<UserEntity> user_list;
        public List<SubCommentListEntity.Sort> sort;
        public CommentEntity comment_info;
        public ArticleCommentModel article;
        public String next;
        public String prev;
        /**
         * An int, unlike the string counts in the other entities, so it reads 0 when nothing sets
         * it.
         */
        public int comment_total;
        public List<CommentEntity> reply_list;
        public String pendant;

        public String getAlive() {
            return alive;
        }

        public List<UserEntity> getUser_list() {
            return user_list;
        }

        public List<SubCommentListEntity.Sort> getSort() {
            return sort;
        }

        public CommentEntity getComment_info() {
            return comment_info;
        }

        public ArticleCommentModel getArticle() {
            return article;
        }

        public String getNext() {
            return next;
        }

        public String getPrev() {
            return prev;
        }

        public int getComment_total() {
            return comment_total;
        }

        public List<CommentEntity> getReply_list() {
            return reply_list;
        }

        public String getPendant() {
            return pendant;
        }

    }

    /**
     * SubCommentListEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Sort implements Serializable {
        /**
         * One sort choice; both key and value are kept as the raw strings from the reply.
         */
        public String value;
        public String key;

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

    }

}
