/*
 * A single-method listener that passes one FavTeamEntity to its implementer.
 */
package com.ralvador.news.callback;

import com.ralvador.news.entity.FavTeamEntity;

public interface FavTeamCallBack {

    public void favTeamCallBack(FavTeamEntity team);
}
