package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class StatisticTemplateModel implements Serializable {

    public StatisticDataModel header;
    public String top;
    public List<StatisticDataModel> data;
    public boolean vilid;
    public String next_url;
    public String description;

    public boolean isVilid() {
        return vilid;
    }

    public String getNext_url() {
        return next_url;
    }

    public String getDescription() {
        return description;
    }

}
