/*
 * Supplies fastjson TypeReference objects for deserializing JSON arrays into typed lists. Each
 * anonymous subclass records its full generic type, such as List<MatchEntity>, which erasure would
 * otherwise lose. Each call creates a new instance.
 */
package com.ralvador.news.util;

import com.alibaba.fastjson.TypeReference;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.PlayerMatchDataModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.model.gson.SubscriptionTabListGsonModel;

import java.util.List;

public class JsonTypeReferences {

    public static TypeReference<List<MatchEntity>> matchListType() {
        return new TypeReference<List<MatchEntity>>() {};
    }

    public static TypeReference<List<SubscriptionTabListGsonModel>> subscriptionTabListType() {
        return new TypeReference<List<SubscriptionTabListGsonModel>>() {};
    }

    public static TypeReference<List<PlayerMatchDataModel>> playerMatchDataListType() {
        return new TypeReference<List<PlayerMatchDataModel>>() {};
    }
    /**
     * Returns the same list type as playerMatchDataListType.
     */
    public static TypeReference<List<PlayerMatchDataModel>> playerMatchDataListTypeAlt() {
        return new TypeReference<List<PlayerMatchDataModel>>() {};
    }
    public static TypeReference<java.util.List<RankingGsonModel>> rankingListType() {
        return new TypeReference<List<RankingGsonModel>>() {};
    }

}
