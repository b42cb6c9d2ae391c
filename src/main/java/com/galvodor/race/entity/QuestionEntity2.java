/*
 * Holds one question's server fields. toRaceDetail copies them onto the inherited display fields
 * of this object, converting the chosen option and each listed option in turn, and returns it.
 */
package com.galvodor.race.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名. 答题卡按 RaceDetailEntity 显示一道题.
 */
public class QuestionEntity2 extends RaceDetailEntity implements Serializable {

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

    /**
     * 把题目数据填入答题卡读取的字段 (题号、题目、选项、是否已公布答案、对错、自动复活、提示),
     * 每次显示前调用, 公布答案后再次调用即带上比例和对错.
     */
    public RaceDetailEntity toRaceDetail() {
        id = qid;
        // The right-hand title is this class's own field, which hides the inherited one being set.
        super.title = title;
        count = number;
        url = title;
        label = tip;
        level = alive;
        live = right;
        finished = answerPublished;
        // With no chosen option, item is null.
        item = selectedOption == null ? null : selectedOption.toRaceMember();
        // A fresh list on each call, so repeated calls never add the options twice.
        items = new ArrayList<>();
        if (options != null) {
            for (OptionEntity option : options) {
                items.add(option.toRaceMember());
            }
        }
        return this;
    }
}
