/*
 * Callback that receives a race detail together with the member entity chosen for it.
 */
package com.galvodor.race;

import com.galvodor.race.entity.RaceDetailEntity;
import com.galvodor.race.entity.RaceMemberEntity;

public interface OnRaceSelectCallback {
    void onSelect(RaceDetailEntity race_detail_entity, RaceMemberEntity member_entity);
}
