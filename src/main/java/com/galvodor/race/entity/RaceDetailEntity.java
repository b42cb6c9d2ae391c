/*
 * Holds one race's data as public mutable fields, including a member list and a single member;
 * finished starts false, and isFinished and isLive only read the two flags.
 */
package com.galvodor.race.entity;

import java.util.List;

public class RaceDetailEntity {

    public String id;
    public String title;
    public int count;
    public String url;
    public String label;
    public int level;
    public List<RaceMemberEntity> items;
    public RaceMemberEntity item;
    public boolean live;

    public boolean finished = false;

    public boolean isFinished() {
        return finished;
    }

    public boolean isLive() {
        return live;
    }
}
