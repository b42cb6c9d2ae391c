package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class ContentAggregateModel implements Serializable {

    public String name;
    public List<AggregateDataModel> data;
    public boolean vilid;

    public boolean isVilid() {
        return vilid;
    }

}
