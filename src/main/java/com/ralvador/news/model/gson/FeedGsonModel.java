/*
 * Describes one feed entry from server JSON: type, scheme, url, title, id, a list of channels and
 * match details. Setters let callers replace type and match_details, and attach an AdsModel, after
 * parsing.
 */
package com.ralvador.news.model.gson;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.entity.MatchEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedGsonModel implements Serializable {

    public String type;
    public String scheme;
    public String url;
    public String title;
    public String id;
    /**
     * Each ChannelItem carries only an id string; the list is null when the key is absent from the
     * JSON.
     */
    public List<FeedGsonModel.ChannelItem> channels;
    public List<MatchEntity> match_details;
    public AdsModel adsModel;

    public void setType(String type) {
        this.type = type;
    }

    public List<MatchEntity> getMatch_details() {
        return match_details;
    }

    public void setMatch_details(List<MatchEntity> match_details) {
        this.match_details = match_details;
    }

    public void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    /**
     * FeedGsonModel 的一部分, 字段名即 JSON 键名.
     */
    public static class ChannelItem implements Serializable {
        public String id;
    }

}
