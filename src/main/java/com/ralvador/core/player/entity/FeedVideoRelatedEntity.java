package com.ralvador.core.player.entity;

import com.ralvador.news.model.NewsAuthorModel;
import java.io.Serializable;
import java.util.List;

public class FeedVideoRelatedEntity implements Serializable {

    public Object data;

    public Object getData() {
        return data;
    }

    public static class EntityData implements Serializable {
        public NewsAuthorModel account;
        public List<FeedVideoRelatedEntity.Video> feeds;

        public NewsAuthorModel getAccount() {
            return account;
        }

        public List<FeedVideoRelatedEntity.Video> getFeeds() {
            return feeds;
        }

    }

    public static class Video implements Serializable {
    }

}
