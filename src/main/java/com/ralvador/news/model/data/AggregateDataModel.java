package com.ralvador.news.model.data;

import java.io.Serializable;

public class AggregateDataModel implements Serializable {

    public String total;
    public String match1;
    public String match2;
    public boolean vilid;

    public boolean isVilid() {
        return vilid;
    }

}
