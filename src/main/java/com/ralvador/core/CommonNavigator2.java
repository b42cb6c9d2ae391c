/*
 * Navigator whose extra setAdjustMode overload applies adjust mode only when there are at most six
 * tabs.
 */
package com.ralvador.core;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CommonNavigator2 extends CommonNavigator {

    private static final int TABS_SIZE = 6;

    public CommonNavigator2(Context context) {
        super(context);
    }

    /**
     * With more than TABS_SIZE tabs the call does nothing and adjust mode keeps its previous
     * value; e.g. 7 tabs with adjust true leaves it unchanged.
     */
    public void setAdjustMode(boolean adjust , int tabs_size) {
        // Tab个数不超过TABS_SIZE时才开启AdjustMode
        if(tabs_size <= TABS_SIZE){
            super.setAdjustMode(adjust);
        }
    }
}
