package com.galvodor.race.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class QuestionEntity2 implements Serializable {

    public OptionEntity selectedOption;
    public int number;
    public boolean answerPublished;
    public String qid;
    public String title;
    public String periodId;
    public List<OptionEntity> options;
    public int alive;
    public boolean right;
    public String tip;

    public boolean isAnswerPublished() {
        return answerPublished;
    }

}
