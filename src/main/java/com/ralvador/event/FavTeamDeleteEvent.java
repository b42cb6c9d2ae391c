package com.ralvador.event;

/**
 * 删除关注球队的结果, 1 成功, 2 失败.
 */
public class FavTeamDeleteEvent {

    public int result;

    public FavTeamDeleteEvent() {
    }

    public FavTeamDeleteEvent(int result) {
        this.result = result;
    }
}
