package com.galvodor.race.entity;

import java.io.Serializable;

public class DescribeEntity implements Serializable {

    public String waitWord;
    public String answerResult;
    public String answerDescribe;
}
