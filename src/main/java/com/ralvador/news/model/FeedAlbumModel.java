package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class FeedAlbumModel implements Serializable {

    public List<FeedAbumPicModel> pics;
    public int total;

    public List<FeedAbumPicModel> getPics() {
        return pics;
    }

    public void setPics(List<FeedAbumPicModel> pics) {
        this.pics = pics;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
