/*
 * Groups thumbnail models under a name and numeric id; each constructor leaves the other fields at
 * their defaults.
 */
package com.ralvador.core.gallery;

import com.ralvador.news.model.ThumbModel;

import java.util.List;

public class ImageBucket {

  public int id;
  public String name;
  public List<ThumbModel> thumbs;

  public ImageBucket(List<ThumbModel> thumbs){
    this.thumbs = thumbs;
  }

  public ImageBucket(String name, int id){
    this.name = name;
    this.id = id;
  }

}
