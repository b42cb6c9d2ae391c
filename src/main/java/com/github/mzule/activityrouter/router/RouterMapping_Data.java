/*
 * Registers the Data module's route patterns with Routers and binds each to an activity; the
 * :coachId, :playerId and :teamId segments are path placeholders.
 */
package com.github.mzule.activityrouter.router;

import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.TeamInfoActivity;

/**
 * Data 模块（球员、球队、教练页）的路由表，与各页面 @Router 注解里的路由一致。
 */
public final class RouterMapping_Data {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("v1/data/coach/:coachId", CoachInfoActivity.class, null, types);
        // Each activity gets a fresh ExtraTypes. Player and team share theirs between a short path
        // and a v1/data path, while coach has only the v1/data path.
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("player/:playerId", PlayerInfoActivity.class, null, types);
        Routers.map("v1/data/player/:playerId", PlayerInfoActivity.class, null, types);
        types = new ExtraTypes();
        types.setTransfer(null);
        Routers.map("team/:teamId", TeamInfoActivity.class, null, types);
        Routers.map("v1/data/team/:teamId", TeamInfoActivity.class, null, types);
    }
}
