package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RoundsTemplateModel implements Serializable {

    public List<RoundsTemplateModel.RoundsModel> rounds;
    public String description;

    /**
     * RoundsTemplateModel 的一部分, 字段名即 JSON 键名.
     */
    public static class RoundsModel implements Serializable {
        public String content;
        public String template;
    }

}
