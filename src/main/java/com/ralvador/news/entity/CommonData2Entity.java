package com.ralvador.news.entity;

import java.io.Serializable;

public class CommonData2Entity implements Serializable {

    public LotteryDataEntity data;

    public LotteryDataEntity getData() {
        return data;
    }

}
