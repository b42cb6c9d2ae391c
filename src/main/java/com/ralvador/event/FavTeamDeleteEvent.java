package com.ralvador.event;

/**
 * 删除关注球队的结果, 1 成功, 2 失败.
 * 它也是一个 FavouriteCancelEvent(type 即 result), 我的关注编辑页按它取消"全部关注"的标记.
 */
public class FavTeamDeleteEvent extends FavouriteCancelEvent {

    public int result;

    public FavTeamDeleteEvent() {
    }

    public FavTeamDeleteEvent(int result) {
        this.result = result;
        this.type = result;
    }
}
