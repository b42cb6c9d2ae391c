package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class SubscriptionFollowModel implements Serializable {

    public SubscriptionFollowModel.FollowData data;

    /**
     * SubscriptionFollowModel 的一部分, 字段名即 JSON 键名.
     */
    public static class FollowData implements Serializable {
        public boolean ret;
    }

}
