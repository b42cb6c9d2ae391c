package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class CollectMatch implements Serializable {

    public String message_id;
    public List<TeamScheduleEntity> matches;
}
