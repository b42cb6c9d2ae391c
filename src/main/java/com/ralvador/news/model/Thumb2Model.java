/*
 * Describes one media entry with thumb, id, url, image, length and source strings, plus a playing
 * flag. Every field is read through a getter, and only playing can also be changed through a
 * setter.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class Thumb2Model implements Serializable {

    public String thumb;
    public boolean playing;
    public String id;
    public String url;
    public String image;
    public String length;
    public String source;

    public String getThumb() {
        return thumb;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * playing starts false, and this is the only setter in the class.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getLength() {
        return length;
    }

    public String getSource() {
        return source;
    }

}
