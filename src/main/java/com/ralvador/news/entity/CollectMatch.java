/*
 * Server record pairing a message id with a list of team schedule matches.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CollectMatch implements Serializable {

    public String message_id;
    public List<TeamScheduleEntity> matches;
}
