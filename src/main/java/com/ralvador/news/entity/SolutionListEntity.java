/*
 * Holds one question page: its id and content, answer and comment totals as strings, one
 * highlighted answer, ThreadEntity lists for items and answer comments, pre and next strings, and
 * whether the user has answered. Only uIList and next have setters, so they are the fields callers
 * replace after parsing.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SolutionListEntity implements Serializable {

    public String pre;
    public String question_id;
    public String answer_total;
    public List<ThreadEntity> uIList;
    public String next;
    public ThreadEntity answer;
    public List<ThreadEntity> ans_comment_list;
    public String comment_total;
    public String question_content;
    /**
     * Primitive boolean that defaults to false; its accessor uses the get prefix, not is.
     */
    public boolean has_answered;

    public String getQuestion_id() {
        return question_id;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public List<ThreadEntity> getUIList() {
        return uIList;
    }

    public void setUIList(List<ThreadEntity> uIList) {
        this.uIList = uIList;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public ThreadEntity getAnswer() {
        return answer;
    }

    public List<ThreadEntity> getAns_comment_list() {
        return ans_comment_list;
    }

    public String getComment_total() {
        return comment_total;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public boolean getHas_answered() {
        return has_answered;
    }

}
