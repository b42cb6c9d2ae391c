/*
 * A feed album: its list of pictures and a total count.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedAlbumModel implements Serializable {

    public List<FeedAbumPicModel> pics;
    /**
     * Set on its own and not derived from pics, so the two can differ. It has a setter but no
     * getter.
     */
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
