/*
 * Share content: image, link, title and body text.
 */
package com.ralvador.core.social.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ShareInfo implements Serializable {

    public String imageUrl;
    public String url;
    public String title;
    public String content;
}
