package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class RoundsTemplateModel implements Serializable {

    public List<RoundsTemplateModel.RoundsModel> rounds;
    public String description;

    public static class RoundsModel implements Serializable {
        public String content;
        public String template;
    }

}
