package com.galvodor.race.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class OptionEntity implements Serializable {

    public String item;
    public String option;
    public int percent;
    public String display;
    public boolean selected;
    public boolean correct;
}
