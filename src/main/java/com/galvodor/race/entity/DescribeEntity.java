/*
 * Holds the server's wait and result text; toRaceText copies it into the inherited display fields
 * of this same object.
 */
package com.galvodor.race.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名. 答题卡按 RaceTextEntity 显示等待提示.
 */
public class DescribeEntity extends RaceTextEntity implements Serializable {

    public String waitWord;
    public String answerResult;
    public String answerDescribe;

    /**
     * 把提示填入答题卡读取的字段: 等待语、答题结果、说明.
     */
    public RaceTextEntity toRaceText() {
        text = waitWord;
        hint = answerResult;
        caption = answerDescribe;
        return this;
    }
}
