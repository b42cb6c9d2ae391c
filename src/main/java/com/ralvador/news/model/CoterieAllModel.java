/*
 * One page of coteries: data holds the next-page cursor and the list of CoterieModel items.
 */
package com.ralvador.news.model;

import com.ralvador.news.model.gson.CoterieModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieAllModel implements Serializable {

    public CoterieAllModel.CoterieData data;

    /**
     * CoterieAllModel 的一部分, 字段名即 JSON 键名.
     */
    public static class CoterieData implements Serializable {
        public String next;
        /**
         * Shares the name data with the outer field, so the item list is reached as data.data.
         */
        public List<CoterieModel> data;

        public String getNext() {
            return next;
        }

        public List<CoterieModel> getData() {
            return data;
        }

    }

}
