/*
 * One comment from the server. It is also reused as a list row, where the (type, content)
 * constructor builds a label row and the AdsModel constructor an ad row. It nests itself through
 * quote, reply_list, option_list and left_score_info, so one object can carry a reply thread or an
 * option list. The accessors only read or write the public fields, and several fields have just
 * one accessor or neither.
 */
package com.ralvador.news.entity;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import java.io.Serializable;
import java.util.List;

/**
 * 一条评论(也用作评论列表里的标题行和广告行); 字段名即 JSON 键名.
 */
public class CommentEntity implements Serializable {

    /**
     * No accessor, so it is set and read through the field alone.
     */
    public int position;
    public int openStatus;
    /**
     * Non-null only on rows built by the AdsModel constructor, unless assigned directly.
     */
    public AdsModel adsModel;
    /**
     * Defaults to 0, and ad rows keep that 0, so type alone cannot tell an ad row from a plain
     * comment; check adsModel.
     */
    public int type;
    public List<Thumb2Model> video_info;
    public String scheme;
    public boolean is_root;
    public String id;
    public String player_id;
    public String option_id;
    public String name;
    public String player_name;
    public boolean has_option;
    public List<AttachmentEntity> attachments;
    public String content;
    public ExtModel ext;
    public boolean reward;
    public String reward_tips;
    /**
     * Same type as this class, so a quoted comment can quote another in turn.
     */
    public CommentEntity quote;
    public UserEntity user;
    public String created_at;
    public boolean recommend;
    /**
     * Kept as a string, not a number.
     */
    public String up;
    public boolean is_host;
    public String level;
    public String font_color;
    public String comment_tips_text;
    public String comment_tips_img_url;
    public String user_id;
    public String post_tips;
    /**
     * Replies use this class again, each with its own reply_list.
     */
    public List<CommentEntity> reply_list;
    /**
     * Text, while attachments_total is an int.
     */
    public String reply_total;
    public boolean publish;
    public String status;
    public String tips;
    /**
     * A nested CommentEntity rather than a score type, so score fields come from that object's
     * total_score, score and color.
     */
    public CommentEntity left_score_info;
    /**
     * A second int next to type; the two are stored and set separately.
     */
    public int commentType;
    public String total_score;
    public String score;
    public String color;
    public String comment_total;
    /**
     * Options are CommentEntity objects too, so an option has the same fields as a comment.
     */
    public List<CommentEntity> option_list;
    public ArticleEntity article;
    public UserEntity user_info;
    public String selfonly;
    /**
     * A primitive, so it is 0 when not set.
     */
    public int attachments_total;
    public UserEntity sender;
    public ArticleEntity wenda_question;
    public String jump;
    public String location_id;
    public String comment_id;
    public String answer_id;
    /**
     * Has a setter but no getter.
     */
    public boolean agreed;

    /**
     * Leaves every field at its default: null objects, 0 ints and false booleans.
     */
    public CommentEntity() {
    }

    /**
     * 列表里的非评论行(分组标题等): type 是行类型, content 是显示的文字.
     */
    public CommentEntity(int type, String content) {
        // Sets only type and content; every other field stays at its default, including a null id
        // and user.
        this.type = type;
        this.content = content;
    }

    /**
     * 插在评论列表里的广告行, type 保持 0.
     */
    public CommentEntity(AdsModel adsModel) {
        // Sets only adsModel, so type stays 0 and content stays null.
        this.adsModel = adsModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Thumb2Model> getVideo_info() {
        return video_info;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getId() {
        return id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    /**
     * Boolean fields named is_ or has_ get an "is" prefix on top, as in isIs_host.
     */
    public boolean isHas_option() {
        return has_option;
    }

    public void setHas_option(boolean has_option) {
        this.has_option = has_option;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public String getContent() {
        return content;
    }

    public ExtModel getExt() {
        return ext;
    }

    public boolean isReward() {
        return reward;
    }

    public String getReward_tips() {
        return reward_tips;
    }

    public CommentEntity getQuote() {
        return quote;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getComment_tips_text() {
        return comment_tips_text;
    }

    public void setComment_tips_text(String comment_tips_text) {
        this.comment_tips_text = comment_tips_text;
    }

    public String getComment_tips_img_url() {
        return comment_tips_img_url;
    }

    public void setComment_tips_img_url(String comment_tips_img_url) {
        this.comment_tips_img_url = comment_tips_img_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPost_tips() {
        return post_tips;
    }

    public List<CommentEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<CommentEntity> reply_list) {
        this.reply_list = reply_list;
    }

    public String getReply_total() {
        return reply_total;
    }

    public void setReply_total(String reply_total) {
        this.reply_total = reply_total;
    }

    /**
     * Write-only: publish has no getter.
     */
    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public CommentEntity getLeft_score_info() {
        return left_score_info;
    }

    public void setLeft_score_info(CommentEntity left_score_info) {
        this.left_score_info = left_score_info;
    }

    /**
     * Returns the second type field, not the type read by getType.
     */
    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public List<CommentEntity> getOption_list() {
        return option_list;
    }

    public void setOption_list(List<CommentEntity> option_list) {
        this.option_list = option_list;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    public UserEntity getUser_info() {
        return user_info;
    }

    public String getSelfonly() {
        return selfonly;
    }

    /**
     * Paired with a setter, unlike the text count reply_total, which has its own setter.
     */
    public int getAttachments_total() {
        return attachments_total;
    }

    public void setAttachments_total(int attachments_total) {
        this.attachments_total = attachments_total;
    }

    public UserEntity getSender() {
        return sender;
    }

    public ArticleEntity getWenda_question() {
        return wenda_question;
    }

    public String getJump() {
        return jump;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    /**
     * Write-only: agreed has no getter, so callers read the field directly.
     */
    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

}
