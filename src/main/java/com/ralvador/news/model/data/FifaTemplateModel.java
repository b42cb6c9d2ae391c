package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

public class FifaTemplateModel implements Serializable {

    public FifaModel header;
    public List<FifaModel> data;
}
