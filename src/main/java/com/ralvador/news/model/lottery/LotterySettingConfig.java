/*
 * Holds one server flag, _attention_top_open, read through is_attention_top_open.
 */
package com.ralvador.news.model.lottery;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LotterySettingConfig implements Serializable {

    public boolean _attention_top_open;

    public boolean is_attention_top_open() {
        return _attention_top_open;
    }

}
