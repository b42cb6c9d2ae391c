/*
 * Opens the player info route through ARouter when clicked, passing the stored player id and an
 * index that stays 0 when the one-argument constructor is used.
 */
package com.ralvador.news.listener;

import com.alibaba.android.arouter.launcher.ARouter;

public class PlayerClick extends CustomOnClickListener {

    public static final int TYPE_POSITION_FIRST = 1;
    private String playerId;
    private int index = 0;

    public PlayerClick(String playerId) {
        this.playerId = playerId;
    }


    public PlayerClick(String playerId,int index) {
        this.playerId = playerId;
        this.index = index;
    }

    @Override
    public boolean onClicked() {
        ARouter.getInstance().build("/data/PlayerInfo")
                .withString("playerId",playerId)
                .withInt("index",index).navigation();
        return true;
    }
}
