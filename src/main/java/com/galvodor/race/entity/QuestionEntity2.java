package com.galvodor.race.entity;

import java.io.Serializable;
import java.util.List;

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
