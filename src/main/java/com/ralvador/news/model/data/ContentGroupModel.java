package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class ContentGroupModel implements Serializable {

    public List<ContentGroupDataModel> data;
    public boolean vilid;

    public boolean isVilid() {
        return vilid;
    }

}
