/*
 * Wraps one LotteryDataEntity under the data key; getData returns it unchanged, or null when the
 * key is absent.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CommonData2Entity implements Serializable {

    public LotteryDataEntity data;

    public LotteryDataEntity getData() {
        return data;
    }

}
