package com.ralvador.news.model;

import com.ralvador.news.model.gson.CoterieTabModel;
import java.io.Serializable;
import java.util.List;

public class CoterieTabsModel implements Serializable {

    public List<CoterieTabModel> data;
}
