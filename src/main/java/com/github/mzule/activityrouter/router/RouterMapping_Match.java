/*
 * Maps four route patterns to TournamentDetailActivity, all sharing one ExtraTypes that declares
 * the TOURNAMENT_ID_KEY placeholder as a long extra.
 */
package com.github.mzule.activityrouter.router;

import com.ralvador.match.TournamentDetailActivity;

public final class RouterMapping_Match {
    public static final void map() {
        ExtraTypes types = new ExtraTypes();
        types.setTransfer(null);
        // Declared once before all four map calls, so every pattern below gets the long type for
        // its id segment.
        types.setLongExtra("TOURNAMENT_ID_KEY".split(","));
        Routers.map("match/:TOURNAMENT_ID_KEY", TournamentDetailActivity.class, null, types);
        Routers.map("v1/living/game/:TOURNAMENT_ID_KEY", TournamentDetailActivity.class, null, types);
        Routers.map("program/:TOURNAMENT_ID_KEY", TournamentDetailActivity.class, null, types);
        Routers.map("v1/main/match/:base_type/:TOURNAMENT_ID_KEY", TournamentDetailActivity.class, null, types);
    }
}
