/*
 * Registers group-related route patterns with Routers, mapping several patterns to the same
 * activity. Routes listed after one ExtraTypes instance share it until a new one is created, so
 * the four thread-info patterns share one set of settings and the three thread-list patterns share
 * another.
 */
package com.github.mzule.activityrouter.router;

import com.ralvador.group.AllGroupActivity;
import com.ralvador.group.CoterieChatActivity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.group.ThreadListActivity;

public final class RouterMapping_Group {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/group/circlecomment/:tid/:relocate_reply_id", ThreadInfoActivity.class, null, types);
        Routers.map("article/:tid", ThreadInfoActivity.class, null, types);
        Routers.map("article/:tid/:relocate_reply_id", ThreadInfoActivity.class, null, types);
        Routers.map("v1/group/topicinfo/:tid", ThreadInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/group/topiclist/:groupId", ThreadListActivity.class, null, types);
        Routers.map("v1/group/circlewaterfall/:groupId", ThreadListActivity.class, null, types);
        Routers.map("v1/group/circlehide/:groupId", ThreadListActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("main/group/grouplist", AllGroupActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        // split(",") on a single name yields a one-element array, so coterieId is declared int and
        // followed boolean; followed is not a segment of the pattern below.
        types.setIntExtra("coterieId".split(","));
        types.setBooleanExtra("followed".split(","));
        Routers.map("v1/group/circlechat/:coterieId", CoterieChatActivity.class, null, types);
    }
}
