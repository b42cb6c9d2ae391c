/*
 * Describes the ad slot for one request; it is Serializable, so it can be stored or passed
 * wherever Java serialization is used.
 */
package com.ralvador.ads.sdk.model;

import java.io.Serializable;

/**
 * 一次广告请求的广告位参数.
 */
public class AdsRequestModel implements Serializable {

    public int idType;
    public String typeId;
    public String id;
    public String type;
    public String fullTime;
    public String vpduration;

    public AdsRequestModel() {
    }

    /**
     * type 是广告位类型, typeId 和 id 拼成请求的广告 key, 见 DQDAds.getAdsKey.
     */
    public AdsRequestModel(String type, String typeId, String id) {
        this.type = type;
        this.typeId = typeId;
        this.id = id;
    }

    public AdsRequestModel(String type, String typeId, String id, int idType) {
        // Reuses the three-argument constructor and adds idType, which otherwise stays 0.
        this(type, typeId, id);
        this.idType = idType;
    }
}
