/*
 * Holds a total and two match strings, with isVilid reporting whether all three are set.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class AggregateDataModel implements Serializable {

    public String total;
    public String match1;
    public String match2;

    /**
     * 总比分和两回合比分都有时才有效.
     */
    public boolean isVilid() {
        // Only null fails, and an empty string counts as set; total and match1 set with match2
        // null gives false.
        return total != null && match1 != null && match2 != null;
    }

}
