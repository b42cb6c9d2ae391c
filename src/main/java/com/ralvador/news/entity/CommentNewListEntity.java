/*
 * Holds one page of comment data as plain public fields: player and article models, scoring and
 * display strings, and three lists that share the CommentEntity element type. Each getter returns
 * its field directly, so a caller sees the same list objects that were loaded, and a key missing
 * from the payload leaves its field null. The public fields can also be read or written without
 * going through the getters.
 */
package com.ralvador.news.entity;

import com.ralvador.news.model.ArticleCommentModel;
import com.ralvador.news.model.PlayerInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CommentNewListEntity implements Serializable {

    public PlayerInfoModel player_info;
    public String name;
    public String share;
    public String comment_tips_text;
    public String option_id;
    /**
     * score and total_score are Strings, not numbers, so a caller that does arithmetic on them
     * must parse them and deal with a null or non-numeric value.
     */
    public String score;
    public String font_color;
    public String total_score;
    /**
     * comment_total is also a String, so a count of zero and a missing value can only be told
     * apart by checking for null.
     */
    public String comment_total;
    /**
     * option_list, comment_list and recommend_list all use CommentEntity, so one row model can
     * serve all three lists.
     */
    public List<CommentEntity> option_list;
    /**
     * user_can_post is a whole CommentEntity, not a boolean flag, so a check on it has to test the
     * object or its fields.
     */
    public CommentEntity user_can_post;
    public String detail_scheme;
    public String comment_tips_img_url;
    public List<UserEntity> user_list;
    /**
     * next is kept as an opaque String and is not parsed by this class.
     */
    public String next;
    public List<CommentEntity> comment_list;
    public List<CommentEntity> recommend_list;
    public ArticleCommentModel article;
    public PendantEntity pendant;

    /**
     * The getters return the stored references as they are, so changing a returned list changes
     * this entity too.
     */
    public PlayerInfoModel getPlayer_info() {
        return player_info;
    }

    public String getName() {
        return name;
    }

    public String getShare() {
        return share;
    }

    public String getComment_tips_text() {
        return comment_tips_text;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getScore() {
        return score;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getComment_total() {
        return comment_total;
    }

    public List<CommentEntity> getOption_list() {
        return option_list;
    }

    public CommentEntity getUser_can_post() {
        return user_can_post;
    }

    public String getDetail_scheme() {
        return detail_scheme;
    }

    public String getComment_tips_img_url() {
        return comment_tips_img_url;
    }

    public List<UserEntity> getUser_list() {
        return user_list;
    }

    public String getNext() {
        return next;
    }

    public List<CommentEntity> getComment_list() {
        return comment_list;
    }

    public List<CommentEntity> getRecommend_list() {
        return recommend_list;
    }

    public ArticleCommentModel getArticle() {
        return article;
    }

    public PendantEntity getPendant() {
        return pendant;
    }

}
