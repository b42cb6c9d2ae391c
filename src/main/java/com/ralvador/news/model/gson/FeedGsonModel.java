package com.ralvador.news.model.gson;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.entity.MatchEntity;
import java.io.Serializable;
import java.util.List;

public class FeedGsonModel implements Serializable {

    public String type;
    public String scheme;
    public String url;
    public String title;
    public String id;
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

    public static class ChannelItem implements Serializable {
        public String id;
    }

}
