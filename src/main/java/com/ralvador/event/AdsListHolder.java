/*
 * Carries a list of ad models together with a title and subtitle as one object.
 */
package com.ralvador.event;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

public class AdsListHolder {

    public List<AdsModel> adList;
    public String title;
    public String subtitle;

    public AdsListHolder(List<AdsModel> adList, String title, String subtitle) {
        this.adList = adList;
        this.title = title;
        this.subtitle = subtitle;
    }
}
