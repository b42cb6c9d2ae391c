/*
 * Click handler that opens the team info route through ARouter, passing the team id, the refer
 * value and fixed flags.
 */
package com.ralvador.data.view;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.news.listener.CustomOnClickListener;

public class TeamOnTouchListener extends CustomOnClickListener {

    private String teamId;
    private String mRefer;

    public TeamOnTouchListener(String teamId, String refer) {
        this.teamId = teamId;
        this.mRefer = refer;
    }

    @Override
    public boolean onClicked() {
        // The id and refer are passed as given, null included; isGameround is always true and
        // locationType is always 1.
        ARouter.getInstance().build("/data/TeamInfo")
                .withString("teamId", teamId)
                .withBoolean("isGameround", true)
                .withInt("locationType", 1)
                .withString("msg_refer", mRefer)
                .navigation();
        return true;
    }
}
