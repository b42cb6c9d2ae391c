/*
 * Wraps a list of ThumbModel objects, storing the list reference as given.
 */
package com.ralvador.event;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

public class ThumbsHolder {

    public List<ThumbModel> thumbs;

    public ThumbsHolder(List<ThumbModel> thumbs) {
        this.thumbs = thumbs;
    }
}
