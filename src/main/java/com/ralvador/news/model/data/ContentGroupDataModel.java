package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class ContentGroupDataModel implements Serializable {

    public String[] header;
    public String name;
    public String top;
    public String end;
    public List<DataModel> data;
    public boolean vilid;

    public boolean isVilid() {
        return vilid;
    }

}
