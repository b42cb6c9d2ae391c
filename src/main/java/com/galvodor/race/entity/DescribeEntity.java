package com.galvodor.race.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class DescribeEntity implements Serializable {

    public String waitWord;
    public String answerResult;
    public String answerDescribe;
}
