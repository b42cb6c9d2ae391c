/*
 * One class is used at several levels: data and user_info are themselves QuestionEntity objects,
 * while list and answer_list hold QuestionItemEntity rows. So a wrapper's data field can be a
 * question carrying title and content, and its user_info can be a further QuestionEntity carrying
 * username and medal fields. All members are exposed through getters, and none have setters.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class QuestionEntity implements Serializable {

    /**
     * data is self-typed, so the outer object and the inner question share the same fields; on any
     * given object most of them are null.
     */
    public QuestionEntity data;
    public String title;
    public String content;
    public String next;
    public String scheme;
    /**
     * user_info reuses this class as well, so user fields such as username and medal_desc are read
     * from that nested object.
     */
    public QuestionEntity user_info;
    public String username;
    /**
     * answer_total is a String, while up_total is an int that reads 0 when absent.
     */
    public String answer_total;
    public int up_total;
    public String medal_desc;
    public String comment;
    public String medal_scheme;
    /**
     * list and answer_list hold separate QuestionItemEntity lists, and either one can be null.
     */
    public List<QuestionItemEntity> list;
    public List<QuestionItemEntity> answer_list;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public QuestionEntity getData() {
        return data;
    }

    public String getNext() {
        return next;
    }

    public String getScheme() {
        return scheme;
    }

    public QuestionEntity getUser_info() {
        return user_info;
    }

    public String getUsername() {
        return username;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public int getUp_total() {
        return up_total;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public String getComment() {
        return comment;
    }

    public String getMedal_scheme() {
        return medal_scheme;
    }

    public List<QuestionItemEntity> getList() {
        return list;
    }

    public List<QuestionItemEntity> getAnswer_list() {
        return answer_list;
    }

}
