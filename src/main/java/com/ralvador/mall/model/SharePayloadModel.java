/*
 * Serializable share content: title, description, thumbnail URL, target URL and share title, all
 * strings.
 */
package com.ralvador.mall.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SharePayloadModel implements Serializable {

    public String title;
    public String description;
    public String share_thumb_url;
    public String url;
    public String share_title;
}
