/*
 * Pairs header titles with the FifaModel rows.
 */
package com.ralvador.news.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FifaTemplateModel implements Serializable {

    public String[] header;
    public List<FifaModel> data;
}
