package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class EuroScoreTemplateModel implements Serializable {

    public EuroScoreModel header;
    public List<EuroScoreModel> data;
}
