/*
 * Registers five URL route patterns with Routers, each bound to an activity class, by calling map
 * once per pattern. Every route gets its own fresh ExtraTypes with a null transfer and no typed
 * extras declared.
 */
package com.github.mzule.activityrouter.router;

import com.ralvador.core.pay.PayResultActivity;
import com.ralvador.game.BattleArrayMasterEditActivity;
import com.ralvador.news.VideoActivity;
import com.ralvador.news.cordova.CordovaActivity;
import com.ralvador.news.flowpacket.FlowPacketWebViewActivity;

public final class RouterMapping_AppCore {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("pay/result", PayResultActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/other/tacticsmanager", BattleArrayMasterEditActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // Segments written as :name, such as :url and :push_type below, are path placeholders in
        // the pattern rather than literal text.
        Routers.map("v1/other/cordova/:url", CordovaActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("inappvideo/:url/:push_type", VideoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/flowpacket/entry", FlowPacketWebViewActivity.class, null, types);
    }
}
