/*
 * Holds one option's server fields; toRaceMember copies them onto the inherited display fields of
 * this same object and returns it.
 */
package com.galvodor.race.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名. 答题卡按 RaceMemberEntity 显示一个选项.
 */
public class OptionEntity extends RaceMemberEntity implements Serializable {

    public String item;
    public String option;
    public int percent;
    public String display;
    public boolean selected;
    public boolean correct;

    /**
     * 把选项数据填入答题卡读取的字段: 选项文字、比例文字、比例、正确答案、自己的选择.
     */
    public RaceMemberEntity toRaceMember() {
        name = item;
        avatar = option;
        nickname = display;
        score = percent;
        super.selected = correct;
        // The unqualified selected is this class's own field, which hides the inherited one set
        // just above.
        enabled = selected;
        return this;
    }
}
