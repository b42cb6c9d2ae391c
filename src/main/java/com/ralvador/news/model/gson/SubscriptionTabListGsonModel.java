package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SubscriptionTabListGsonModel implements Serializable {


}
