/*
 * Supplies a fastjson TypeReference so a JSON array can be parsed into List<MatchEntity> despite
 * generic type erasure.
 */
package com.ralvador.news.util;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.news.entity.MatchEntity;

import java.util.List;

/**
 * 接口返回的列表类型。
 */
public class JsonParser {

    public static TypeReference<List<MatchEntity>> getMatchListType() {
        // The anonymous subclass is what captures the generic argument; each call creates a new
        // instance.
        return new TypeReference<List<MatchEntity>>() {
        };
    }
}
